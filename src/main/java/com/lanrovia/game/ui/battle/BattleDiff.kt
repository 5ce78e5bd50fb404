/*
 * Compares the state before and after one step and returns animations plus log lines. Pieces are
 * matched by id across both boards, so the same id at two squares is a slide. The passes run in
 * order: arrivals and moves, then removals, then tile changes, then new statuses, and finally a
 * wait check that only runs if no effect was produced.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Diffs two consecutive [BattleState]s into board effects + a turn log. Tracks
 * pieces by id so a slide is a slide (not despawn+spawn).
 */
object BattleDiff {

    data class Result(val fx: List<BoardFx>, val log: List<LogEntry>)

    fun diff(old: BattleState, new: BattleState): Result {
        /**
         * If two pieces shared an id, `associate` would keep only the last one.
         */
        val oldPosById = old.board.pieces.entries.associate { it.value.id to it.key }
        val newPosById = new.board.pieces.entries.associate { it.value.id to it.key }
        val fx = mutableListOf<BoardFx>()
        val log = mutableListOf<LogEntry>()

        // Moves / lands / promotions.
        for ((id, to) in newPosById) {
            val piece = new.board.pieceAt(to) ?: continue
            val from = oldPosById[id]
            // A piece new to the board is logged as landed only if it sat in the old stock; any
            // other newcomer produces nothing.
            if (from == null) {
                if (old.stock.pieces.any { it.id == id }) log.add(LogEntry.Landed(piece.side, piece.type, to))
                continue
            }
            val before = old.board.pieceAt(from)
            // A promotion needs both a type change and a set `promotedFrom`, so a type change
            // without that link is treated as a plain move.
            val promoted = before != null && before.type != piece.type && piece.promotedFrom != null
            if (from != to) {
                // For example, id 7 moving from (2,3) to (2,5) adds one Slide and a Moved entry,
                // or a Promoted entry if it also changed type.
                fx.add(BoardFx.Slide(id, from, to, piece.countsAs(PieceType.KNIGHT)))
                if (promoted) log.add(LogEntry.Promoted(piece.type, to))
                else log.add(LogEntry.Moved(piece.side, piece.type, from, to))
            } else if (promoted) {
                log.add(LogEntry.Promoted(piece.type, to))
            }
        }

        // Captures (or hazard kills).
        for ((id, from) in oldPosById) {
            if (id in newPosById) continue
            val piece = old.board.pieceAt(from) ?: continue
            // A piece lost on a freshly collapsed tile is left to the tile pass, which emits
            // Collapse with the lost piece.
            if (new.board.stateAt(from) == TileState.COLLAPSED && old.board.stateAt(from) != TileState.COLLAPSED) {
                continue // already reported as part of the collapse
            }
            fx.add(BoardFx.Shatter(piece, from))
            // The capturer is whoever now stands on the square; if none does but the piece
            // returned to stock, the opponent is credited; otherwise only the Shatter effect is
            // shown.
            val attacker = new.board.pieceAt(from)
            if (attacker != null) log.add(LogEntry.Captured(attacker.side, attacker.type, piece.type, from))
            else if (new.stock.pieces.any { it.id == id }) log.add(LogEntry.Captured(piece.side.opponent, piece.type, piece.type, from))
        }

        // Tiles: cracks and collapses.
        for (y in 0 until new.board.height) for (x in 0 until new.board.width) {
            val pos = Pos(x, y)
            val before = old.board.stateAt(pos)
            val after = new.board.stateAt(pos)
            if (before == after) continue
            // Cracks are animated but not logged.
            if (after == TileState.CRACKED) fx.add(BoardFx.Crack(pos))
            if (after == TileState.COLLAPSED) {
                // The lost piece counts only if its id is gone from the new board, so a piece that
                // left before the collapse is not reported.
                val lost = old.board.pieceAt(pos)?.takeIf { it.id !in newPosById }
                fx.add(BoardFx.Collapse(pos, lost))
                log.add(LogEntry.Collapsed(pos, lost?.type))
            }
        }

        // Status marks.
        for (id in newPosById.keys) for (type in StatusType.entries) {
            // Only newly gained statuses get a ring; removed ones produce nothing.
            if (new.statuses.has(id, type) && !old.statuses.has(id, type)) {
                fx.add(BoardFx.StatusRing(id, type))
            }
        }

        // Wait (nothing else changed and the turn passed) — covers both the
        // player's deliberate wait and a board-quiescent enemy turn.
        if (fx.isEmpty()) {
            // A player wait is seen as a rise in `waitsUsed`; an enemy wait needs the enemy's
            // turn, a completed-turn count increase and an unchanged board.
            if (new.waitsUsed > old.waitsUsed) log.add(LogEntry.Waited(Side.PLAYER))
            else if (old.turn == Side.ENEMY &&
                new.enemyTurnsCompleted > old.enemyTurnsCompleted &&
                new.board.pieces == old.board.pieces
            ) log.add(LogEntry.Waited(Side.ENEMY))
        }

        return Result(fx, log)
    }
}
