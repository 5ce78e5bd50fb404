/*
 * Stores a player's lasting progress as an immutable serializable value; every field defaults to
 * zero, false or empty, so changes need copy().
 */
package com.lanrovia.game.core.meta

import kotlinx.serialization.Serializable

@Serializable
data class PlayerProfile(
    val runsStarted: Int = 0,
    val runsWon: Int = 0,
    val bestStage: Int = 0,
    val presetWins: Map<String, Int> = emptyMap(),
    val bossesDefeated: List<String> = emptyList(),
    val stats: Map<String, Int> = emptyMap(),
    val seenGambits: List<String> = emptyList(),
    val unlockedSecrets: List<String> = emptyList(),
    val achievements: List<String> = emptyList(),
    val eggCounters: Map<String, Int> = emptyMap(),
    val dailies: Map<String, DailyEntry> = emptyMap(),
    val undoTokenOwned: Boolean = false,
) {
    companion object {
        /**
         * Shared all-default profile, standing for a player with no progress yet.
         */
        val EMPTY = PlayerProfile()
    }
}
