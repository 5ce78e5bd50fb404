/*
 * Serializable hunted settings; construction throws IllegalArgumentException unless skipEvery is
 * at least 2.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class HuntedConfig(val skipEvery: Int) {
    init {
        require(skipEvery >= 2) { "hunted.skipEvery должен быть ≥2: $skipEvery" }
    }
}
