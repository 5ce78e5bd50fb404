package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos

/** A selected piece, staged or on the board, as the UI tracks it. */
sealed interface Selection {
    /**
     * Index into the staged stock, while OnBoard tracks a board cell.
     */
    data class InStock(val index: Int) : Selection
    data class OnBoard(val pos: Pos) : Selection
}
