package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/** Transform a random piece in [zone]; [from] and [to] are optional. */
@Serializable
data class TransformRandomPiece(
    val zone: TransformZone,
    val from: PieceType? = null,
    val to: PieceType? = null,
) : HookEffect
