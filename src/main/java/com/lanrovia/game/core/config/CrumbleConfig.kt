/*
 * Serializable crumble settings whose per-round tile count may grow with the rounds spent in the
 * mode.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class CrumbleConfig(
    val startsAfterRounds: Int,
    val captureDelayRounds: Int,
    val tilesPerRound: Int,
    val compression: Boolean = false,
    // Every N rounds, crumble one more tile, capped by maxTilesPerRound when positive.
    val escalateEveryRounds: Int = 0,
    val maxTilesPerRound: Int = 0,
) {
    fun tilesForRound(roundsInMode: Int): Int {
        // A non-positive interval turns escalation off.
        if (escalateEveryRounds <= 0) return tilesPerRound
        // Integer division adds one tile per full interval, e.g. 2 + 7 / 3 = 4.
        val crumble = tilesPerRound + roundsInMode / escalateEveryRounds
        // A non-positive cap leaves the count unlimited.
        return if (maxTilesPerRound > 0) crumble.coerceAtMost(maxTilesPerRound) else crumble
    }
}
