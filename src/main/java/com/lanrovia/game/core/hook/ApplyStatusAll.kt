package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

/**
 * Apply a status effect to all pieces of a side.
 */
@Serializable
data class ApplyStatusAll(
    val side: Side,
    val pieceType: PieceType?,
    val status: StatusType,
    val remainingEnemyTurns: Int?,
) : HookEffect
