package com.lanrovia.game.ui.screens.run

import androidx.compose.ui.geometry.Offset
import com.lanrovia.game.core.piece.Piece

/**
 * Visible in this module; instances equal when piece and pos match.
 */
internal data class DragUi(
    val piece: Piece,
    val pos: Offset
)
