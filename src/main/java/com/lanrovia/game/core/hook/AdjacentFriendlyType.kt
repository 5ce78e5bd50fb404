package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.orthogonal
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/** True if any orthogonally adjacent square holds a same-side piece that counts as this type. */
@Serializable
data class AdjacentFriendlyType(val pieceType: PieceType) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        val pos = event.pos ?: return false
        // Without an acting piece there is no side to compare, so this fails.
        val side = event.piece?.side ?: return false
        return orthogonal(pos).any { p ->
            val near = view.board.pieceAt(p)
            // Side is checked first, so enemy pieces never reach countsAs, which also gets the
            // event type.
            near != null && near.side == side && view.hooks.countsAs(near, pieceType, event.type)
        }
    }
}
