/*
 * Serializable formation: an id plus pieces with start coordinates, checked on construction to be
 * non-empty and without shared tiles.
 */
package com.lanrovia.game.core.formation

import kotlinx.serialization.Serializable

/** Формация — набор фигур со стартовыми координатами. */
@Serializable
data class FormationDef(
    val id: String,
    val pieces: List<FormationPiece>,
) {
    init {
        require(pieces.isNotEmpty()) { "Формация $id пуста" }
        // Duplicate coordinates shrink the distinct() list, so [(0,0),(0,0)] gives 2 versus 1 and
        // throws IllegalArgumentException.
        require(pieces.map { it.x to it.y }.size == pieces.map { it.x to it.y }.distinct().size) {
            "Формация $id ставит две фигуры на одну клетку"
        }
    }
}
