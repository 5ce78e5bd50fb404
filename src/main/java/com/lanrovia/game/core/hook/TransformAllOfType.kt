/*
 * Serializable hook effect holding settings for a type-wide transformation; every field has a
 * default, so serialized data may omit any of them.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType

import kotlinx.serialization.Serializable

@Serializable
data class TransformAllOfType(
    val from: PieceType? = null,
    val to: PieceType? = null,
    val sameRoll: Boolean = false,
    /** Weighted selection of target types. */
    val weights: Map<PieceType, Int> = emptyMap(),
) : HookEffect
