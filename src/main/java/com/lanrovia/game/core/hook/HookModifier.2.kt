package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import kotlinx.serialization.Serializable

@Serializable
sealed interface HookModifier {

    /** A piece of [side] counts as [asType]. */
    @Serializable
    data class CountsAs(
        val side: Side,
        val pieceType: PieceType?,
        val asType: PieceType,
        val promotedOnly: Boolean = false,
        val onEvent: HookEventType? = null,
        val instead: Boolean = false,
    ) : HookModifier

    /**
     * Has no parameters, so one shared instance serves every use.
     */
    @Serializable
    data object DoubleChances : HookModifier

    @Serializable
    data class EconomyAdjust(val value: EconomyValue, val delta: Int) : HookModifier
}
