package com.lanrovia.game.core.hook

/** Which zone(s) the event targets. */
enum class PieceZone {
    /** Pieces on the board only. */
    BOARD,
    /** Pieces in stock (unplaced) only. */
    STOCK,
    /** Pieces on the board or in stock. */
    BOARD_AND_STOCK,
}
