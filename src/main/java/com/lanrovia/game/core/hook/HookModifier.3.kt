package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import kotlinx.serialization.Serializable

@Serializable
sealed interface HookModifier {

    /** Lets pieces of [side] move through holes. */
    @Serializable
    data class MoveThroughHoles(val side: Side) : HookModifier

    /** Pass through squares occupied by [side]'s own pieces. */
    @Serializable
    data class MoveThroughOwn(val side: Side) : HookModifier

    /** Grant movement using [movesAs] rules. */
    @Serializable
    data class MovementGrant(
        val side: Side,
        val pieceType: PieceType?,
        val movesAs: PieceType,
        val whileCounterZero: String? = null,
    ) : HookModifier
}
