/*
 * Serializable run settings; stage and per-stage game counts default to five.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class RunConfig(
    val patStrikeLimit: Int,
    val stagesPerRun: Int = 5,
    val gamesPerStage: Int = 5,
)
