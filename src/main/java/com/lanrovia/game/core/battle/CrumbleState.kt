package com.lanrovia.game.core.battle

import kotlinx.serialization.Serializable

/**
 * Crumble clock state: the clock value, the current mode flag, the number of rounds spent in that mode, and the
 * golden count lost with the last enemy.
 */
@Serializable
data class CrumbleState(
    val clock: Int = 0,
    val mode: Boolean = false,
    val roundsInMode: Int = 0,
    val goldenLostWithLastEnemy: Int = 0,
) {
    /**
     * Default-constructed, so clock and counters are zero and mode is false.
     */
    companion object {
        val START = CrumbleState()
    }
}
