package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.orthogonal
import com.lanrovia.game.core.piece.Side

import kotlinx.serialization.Serializable

/** True if the event's position has no orthogonally-adjacent piece, optionally of a given [side]. */
@Serializable
data class NoAdjacentPieces(val side: Side? = null) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // An event without a position never counts as isolated.
        val pos = event.pos ?: return false
        return orthogonal(pos).none { p ->
            val piece = view.board.pieceAt(p) ?: return@none false
            // Empty squares never block; with no side given, any neighboring piece does.
            side == null || piece.side == side
        }
    }
}
