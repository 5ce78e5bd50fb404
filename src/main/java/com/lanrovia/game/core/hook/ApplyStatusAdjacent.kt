/*
 * Serializable hook effect carrying a status, a nullable remaining-enemy-turns count, and optional
 * side and target-type values.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

/**
 * Because side and targetType have defaults, serialized input may omit them; status and
 * remainingEnemyTurns have no defaults.
 */
@Serializable
data class ApplyStatusAdjacent(
    val status: StatusType,
    val remainingEnemyTurns: Int?,
    val side: Side? = null,
    val targetType: PieceType? = null,
) : HookEffect
