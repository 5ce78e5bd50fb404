package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.orthogonal
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/** True if any orthogonally adjacent square holds a piece (any side) of this type. */
@Serializable
data class AdjacentAnyType(val pieceType: PieceType) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // Events without a position never match.
        val pos = event.pos ?: return false
        // Matches the exact type only, with no countsAs lookup.
        return orthogonal(pos).any { view.board.pieceAt(it)?.type == pieceType }
    }
}
