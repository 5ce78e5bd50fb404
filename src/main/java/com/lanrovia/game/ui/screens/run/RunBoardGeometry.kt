package com.lanrovia.game.ui.screens.run

import androidx.compose.ui.geometry.Offset
import com.lanrovia.game.core.board.Pos
import kotlin.math.floor

/** Board draw rect — maps a point to the board cell under it, with row 0 at the bottom. */
data class RunBoardGeometry(val origin: Offset, val cellPx: Float, val width: Int, val height: Int) {
    fun cellAt(local: Offset): Pos? {
        // Guards against dividing by a zero or negative cell size.
        if (cellPx <= 0f) return null
        // floor, not truncation, so -0.5 becomes -1 and points left of the board are rejected.
        val col = floor((local.x - origin.x) / cellPx).toInt()
        val rowFromTop = floor((local.y - origin.y) / cellPx).toInt()
        if (col !in 0 until width || rowFromTop !in 0 until height) return null
        // Flips rows so row 0 is the bottom. With height 8, rowFromTop 0 gives y = 7.
        return Pos(x = col, y = height - 1 - rowFromTop)
    }
}
