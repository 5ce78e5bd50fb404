package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import kotlinx.serialization.Serializable

/** The side has at least one piece on the board, and all of them are `pieceType`. */
@Serializable
data class BoardOnlyType(val side: Side, val pieceType: PieceType) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        val pieces = view.board.pieces.values.filter { it.side == side }
        // all() is true on an empty list, hence the non-empty check; the raw type is compared, not
        // countsAs.
        return pieces.isNotEmpty() && pieces.all { it.type == pieceType }
    }
}
