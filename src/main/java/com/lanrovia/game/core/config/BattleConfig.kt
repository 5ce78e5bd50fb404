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
     * Odměna za chycení. Volitelné; default 0.
     */
    val captureReward: Int = 0,
    /**
     * Parametry rozpadu. Volitelné; chybí-li blok, je null.
     */
    val crumble: CrumbleConfig? = null,
    /**
     * Parametry Lovu. Volitelné; chybí-li blok, je null.
     */
    val hunted: HuntedConfig? = null,
)
