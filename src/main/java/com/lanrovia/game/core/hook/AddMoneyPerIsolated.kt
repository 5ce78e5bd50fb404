package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/** Add money for each isolated piece of a given type. */
@Serializable
data class AddMoneyPerIsolated(
    val amount: Int,
    val pieceType: PieceType
) : HookEffect
