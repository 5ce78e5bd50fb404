package com.lanrovia.game.ui.screens.battle

import androidx.compose.ui.unit.Dp

/**
 * @param cell размер одной клетки
 * @param frame размер рамки
 */
data class BoardCellGeom(
    val cell: Dp,
    val frame: Dp,
)
