package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.piece.Side

/**
 * Delayed tile collapses.
 *
 *  - **[mark]** — draw 1 random non-collapsed tile and append it to `delayedCrumbles`.
 *  - **[resolve]** — flip every marked tile still pending (not already collapsed) to COLLAPSED. A piece standing on such a
 *    tile is removed: a player piece emits [HookEvent.Fell] + [HookEvent.Loss]; an enemy piece emits just [HookEvent.Fell].
 *
 * Deterministic given the seed: [mark] carries the RNG forward via `copy(rngSeed = ...)`.
 */
object DelayedCrumbles {

    /** Append one random non-collapsed tile to `delayedCrumbles`, advancing the seed. No-op (seed unchanged) if none left. */
    fun mark(state: BattleState): BattleState {
        // Row-major scan (y outer, x inner) fixes candidate order, so a given seed always picks
        // the same tile.
        val candidates = ArrayList<Pos>()
        for (y in 0 until state.board.height) for (x in 0 until state.board.width) {
            val p = Pos(x, y)
            if (state.board.stateAt(p) != TileState.COLLAPSED) candidates.add(p)
        }
        // Returns before building the Random, so rngSeed stays unchanged when every tile is
        // collapsed.
        if (candidates.isEmpty()) return state
        val rng = kotlin.random.Random(state.rngSeed)
        // Tiles already marked remain candidates, so a tile can be appended twice; resolve skips
        // the repeat as collapsed.
        val tile = candidates[rng.nextInt(candidates.size)]
        return state.copy(
            delayedCrumbles = state.delayedCrumbles + tile,
            rngSeed = rng.nextLong(),
        )
    }

    /**
     * Collapse every marked tile still pending and dispatch the resulting fall events. The returned state's
     * `delayedCrumbles` is cleared. Pieces on collapsing tiles leave the board + statuses and emit fall events.
     */
    fun resolve(state: BattleState): BattleState {
        if (state.delayedCrumbles.isEmpty()) return state
        var s = state
        var board = s.board
        var statuses = s.statuses
        val events = ArrayList<HookEvent>()

        for (pos in s.delayedCrumbles) {
            // Already collapsed: nothing left to do for this tile.
            if (board.stateAt(pos) == TileState.COLLAPSED) continue
            val piece = board.pieceAt(pos)
            if (piece != null) {
                // The tile goes away this collapse, so the piece falls.
                statuses = statuses.withoutPiece(piece.id)
                board = board.withoutPiece(pos)
                events.add(HookEvent.Fell(piece, pos))
                // Fell always precedes Loss for the same piece.
                if (piece.side == Side.PLAYER) events.add(HookEvent.Loss(piece, pos))
            }
            board = board.withTileState(pos, TileState.COLLAPSED)
        }

        // Cleared even when no piece fell; dispatch sees the fully collapsed board.
        s = s.copy(board = board, statuses = statuses, delayedCrumbles = emptyList())
        if (events.isEmpty()) return s
        // All events go out in one batch, in marking order.
        return HookDispatcher.dispatch(s, events)
    }
}
