/*
 * Holds five required integer economy settings, from starting money to golden-piece reward,
 * decoded via kotlinx.serialization.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class EconomyConfig(
    val startingMoney: Int,
    val interestPerDollars: Int,
    val interestCap: Int,
    val gameWinBonus: Int,
    val goldenPieceReward: Int,
)
