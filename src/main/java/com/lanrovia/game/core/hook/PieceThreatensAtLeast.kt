package com.lanrovia.game.core.hook

import com.lanrovia.game.core.moves.MoveGen
import kotlinx.serialization.Serializable

/** Legal moves of the piece at the event position reach at least [min] enemy-occupied squares. */
@Serializable
data class PieceThreatensAtLeast(val min: Int) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        val pos = event.pos ?: return false
        val piece = view.board.pieceAt(pos) ?: return false
        val moves = MoveGen.legalMoves(view.board, pos, view.statuses, view.hooks)
        // With min at zero or below this is true whenever the square holds a piece, even with no
        // threats.
        return moves.count { target ->
            val t = view.board.pieceAt(target)
            // Empty targets never count as threatened.
            t != null && t.side != piece.side
        } >= min
    }
}
