package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/** Add money per adjacent piece of a specific type. */
@Serializable
data class AddMoneyPerAdjacentToType(
    val amount: Int,
    val anchorType: PieceType
) : HookEffect
