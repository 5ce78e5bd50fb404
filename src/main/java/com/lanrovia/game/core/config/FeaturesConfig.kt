package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

/**
 * Feature flags. Every flag defaults to false, so the related behaviour stays off
 * unless it is explicitly enabled.
 */
@Serializable
data class FeaturesConfig(
    val bossTelegraph: Boolean = false,
    val collection: Boolean = false,
    val synergyTags: Boolean = false,
    val dailyRun: Boolean = false,
    val contracts: Boolean = false,
    val events: Boolean = false,
    val undoToken: Boolean = false,
    val seedSharing: Boolean = false,
)
