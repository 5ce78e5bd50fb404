/*
 * Closed set of board effect variants, so a when over BoardFx can be exhaustive with no else
 * branch.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.status.StatusType

/** Transient visual effects played on the board. */
sealed interface BoardFx {
    data class Crack(val at: Pos) : BoardFx
    data class Collapse(val at: Pos, val lost: Piece?) : BoardFx
    data class Shatter(val victim: Piece, val at: Pos) : BoardFx
    /**
     * Slide and StatusRing refer to a piece by its id, while Shatter holds the Piece itself.
     */
    data class Slide(val pieceId: Int, val from: Pos, val to: Pos, val knight: Boolean) : BoardFx
    data class StatusRing(val pieceId: Int, val type: StatusType) : BoardFx
    data object Reset : BoardFx
}
