package com.lanrovia.game.ui.battle

/** Highlight state of a board square. */
enum class CellHighlight { NONE, SELECTED, MOVE, CAPTURE, LANDING }
