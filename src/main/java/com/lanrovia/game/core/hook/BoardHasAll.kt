package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import kotlinx.serialization.Serializable

/** Every listed type is matched by at least one of the side's pieces on the board. */
@Serializable
data class BoardHasAll(val side: Side, val types: List<PieceType>) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // An empty list passes even when the side has no pieces.
        if (types.isEmpty()) return true
        // Matching goes through hooks.countsAs, not the piece's own type.
        return types.all { t ->
            view.board.pieces.values.any { p ->
                p.side == side && view.hooks.countsAs(p, t, event.type)
            }
        }
    }
}
