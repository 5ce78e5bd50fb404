package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side

import kotlinx.serialization.Serializable

/**
 * Golden effect anchored on a piece of [anchorType] owned by [side].
 * [side] defaults to [Side.PLAYER].
 */
@Serializable
data class MakeGoldenAdjacentToType(
    val anchorType: PieceType,
    val side: Side = Side.PLAYER,
) : HookEffect
