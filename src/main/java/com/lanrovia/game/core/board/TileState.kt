package com.lanrovia.game.core.board

/** Состояние клетки. */
enum class TileState {
    /**
     * Never stored in Board.tileStates; a missing key means NORMAL.
     */
    NORMAL,     // обычная
    CRACKED,    // хрупкая
    COLLAPSED;  // обвалившаяся — на неё нельзя поставить фигуру
}
