package com.lanrovia.game.core.gambit

import kotlinx.serialization.Serializable

/**
 * Карта гамбита.
 */
@Serializable
data class GambitCard(
    val id: String,
    val rarity: Rarity,
    val sellValue: Int,
    /** Возраст карты. 0 = свежая. */
    val age: Int = 0,
)
