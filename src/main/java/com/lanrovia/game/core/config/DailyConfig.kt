/*
 * Holds four required integer daily scoring settings, decoded via kotlinx.serialization with no
 * defaults.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class DailyConfig(
    val scorePerStage: Int,
    val scorePerGame: Int,
    val scorePerDollar: Int,
    val winBonus: Int,
)
