/*
 * Decides whether the event's piece shares a row or column with a same-side piece that counts as
 * the given type, with only empty tiles between them; eval filters board pieces by side, self and
 * countsAs, then asks clearOrthogonalLine.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * True if any orthogonally-collinear friendly counts as `[pieceType]`,
 * with a clear line between this piece and that one.
 */
@Serializable
data class AlignedWithFriendlyType(val pieceType: PieceType) : HookCondition {

    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // Events lacking a position or piece never satisfy the condition.
        val pos = event.pos ?: return false
        val piece = event.piece ?: return false
        val side = piece.side
        val pieces = view.board.pieces
        for ((p, other) in pieces) {
            if (other.side != side) continue
            if (p == pos) continue
            if (!view.hooks.countsAs(other, pieceType, event.type)) continue
            if (clearOrthogonalLine(view, p, pos)) return true
        }
        return false
    }

    private fun clearOrthogonalLine(view: BattleView, from: Pos, to: Pos): Boolean {
        if (from.x != to.x && from.y != to.y) return false
        // Unit step toward the target; from (2,5) to (2,1) gives dx 0, dy -1, checking (2,4),
        // (2,3), (2,2).
        val dx = (to.x - from.x).coerceIn(-1, 1)
        val dy = (to.y - from.y).coerceIn(-1, 1)
        var cur = Pos(from.x + dx, from.y + dy)
        // Both endpoints are skipped, so adjacent pieces always have a clear line.
        while (cur != to) {
            if (view.board.pieceAt(cur) != null) return false
            cur = Pos(cur.x + dx, cur.y + dy)
        }
        return true
    }
}
