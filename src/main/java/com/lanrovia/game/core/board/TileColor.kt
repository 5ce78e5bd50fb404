package com.lanrovia.game.core.board

/** Цвет поля по шахматной раскраске. */
enum class TileColor {
    BLACK, WHITE;

    val opposite: TileColor get() = if (this == BLACK) WHITE else BLACK

    /**
     * Kotlin's % keeps the sign: (-1,0) gives -1, not 0, so WHITE, as the pattern requires.
     */
    companion object {
        /** Цвет клетки по правилу шахматной раскраски: (0,0) — чёрная. */
        fun at(pos: Pos): TileColor =
            if ((pos.x + pos.y) % 2 == 0) BLACK else WHITE
    }
}
