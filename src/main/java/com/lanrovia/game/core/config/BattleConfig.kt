package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

/**
 * The first four fields have no defaults, so decoding fails if any of them is absent.
 */
@Serializable
data class BattleConfig(
    val stockCapacity: Int,
    val waitLimitPerGame: Int,
    val landingRows: Int,
    val stasisWaitsToRemove: Int,
    /**
     * Reward for a capture. Optional; default 0.
     */
    val captureReward: Int = 0,
    /**
     * Crumble parameters. Optional; null when the block is missing.
     */
    val crumble: CrumbleConfig? = null,
    /**
     * Hunted parameters. Optional; null when the block is missing.
     */
    val hunted: HuntedConfig? = null,
)
