package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType

import kotlinx.serialization.Serializable

/**
 * Transforms the event's piece into another type, given either by `to`
 * or by a weighted selection from `weights`.
 */
@Serializable
data class TransformEventPiece(
    val to: PieceType? = null,
    val weights: Map<PieceType, Int> = emptyMap(),
) : HookEffect
