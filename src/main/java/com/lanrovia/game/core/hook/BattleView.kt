/*
 * Read-only battle state handed to hook conditions, which scan the board's pieces and ask the
 * hooks whether a piece counts as a type.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.status.StatusMap

/** Read-only view of a live battle. */
interface BattleView {
    val board: Board
    val statuses: StatusMap
    val hooks: Hooks
    val stockPieces: List<Piece>
    val placementUnchanged: Boolean
    val crumbleActive: Boolean
}
