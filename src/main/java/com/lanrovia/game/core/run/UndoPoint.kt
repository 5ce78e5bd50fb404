package com.lanrovia.game.core.run

import com.lanrovia.game.core.battle.BattleState
import kotlinx.serialization.Serializable

/**
 * Снимок отмены: полное состояние боя и сид ИИ.
 */
@Serializable
data class UndoPoint(
    val battle: BattleState,
    val aiSeed: Long,
)
