/*
 * Holds the outcome figures of a finished battle for display.
 */
package com.lanrovia.game.ui.battle

data class BattleResults(
    val bank: Int, val nextStage: Int, val nextGame: Int, val bossDefeated: Boolean,
)
