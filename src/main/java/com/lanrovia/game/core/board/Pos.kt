package com.lanrovia.game.core.board

import kotlinx.serialization.Serializable

/**
 * Позиция на доске.
 */
@Serializable
data class Pos(val x: Int, val y: Int) {
    operator fun plus(other: Pos): Pos = Pos(x + other.x, y + other.y)

    /** Позиции с общей стороной. */
    fun isAdjacentTo(other: Pos): Boolean {
        val dx = x - other.x
        val dy = y - other.y
        // Only one orthogonal step gives 1; a diagonal gives 2, the same position 0.
        return dx * dx + dy * dy == 1
    }

    override fun toString(): String = "($x,$y)"
}

/**
 * The four side-sharing squares in the order +x, -x, +y, -y. No bounds check is done, so
 * positions may lie off the board.
 */
fun orthogonal(pos: Pos): List<Pos> = listOf(
    Pos(pos.x + 1, pos.y), Pos(pos.x - 1, pos.y),
    Pos(pos.x, pos.y + 1), Pos(pos.x, pos.y - 1),
)
