package com.lanrovia.game.core.formation

import kotlinx.serialization.Serializable

/**
 * Пул доступных формаций на текущую игру текущей стадии.
 */
@Serializable
data class GameFormations(
    val stage: Int,
    val game: Int,
    val pool: List<FormationDef>
) {
    /**
     * An empty pool throws IllegalArgumentException, also when decoding from serialized data.
     */
    init { require(pool.isNotEmpty()) { "Пустой пул формаций: стадия=$stage, игра=$game" } }
}
