package com.lanrovia.game.ui.screens.run

import androidx.compose.ui.geometry.Offset
import com.lanrovia.game.core.piece.Piece

/**
 * Visible only in this file; instances equal when piece and pos match.
 */
private data class DragUi(
    val piece: Piece,
    val pos: Offset
)
