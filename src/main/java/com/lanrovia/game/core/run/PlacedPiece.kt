/*
 * Pairs a piece id with the board position it occupies, serializable through
 * kotlinx.serialization.
 */
package com.lanrovia.game.core.run

import com.lanrovia.game.core.board.Pos
import kotlinx.serialization.Serializable

@Serializable
data class PlacedPiece(val pieceId: Int, val pos: Pos)
