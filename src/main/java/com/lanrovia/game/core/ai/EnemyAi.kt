package com.lanrovia.game.core.ai

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.config.AiConfig
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlin.random.Random

/**
 * Enemy move selection. Pure: derives all choices from the state and
 * its injected [Random] only.
 *
 * Strategy: enumerate legal moves of every enemy piece (deterministic
 * scan order), score each, play the best (ties → seeded choice). Respects
 * HUNTED rest turns by passing (returns null). Returns `null` when no enemy
 * move is available (caller then passes the turn).
 */
object EnemyAi {

    data class Choice(val from: Pos, val to: Pos)

    /** Score of a capture that wins the battle; dwarfs any other term. */
    private const val WIN_SCORE = 1000

    fun chooseMove(
        state: BattleState,
        values: AiConfig,
        random: Random,
    ): Choice? {
        // Precondition: this is called only on the enemy's turn; otherwise an
        // IllegalArgumentException is thrown.
        require(state.turn == Side.ENEMY) { "Сейчас ход игрока — ИИ врага не выбирает" }

        // HUNTED enemy rests this turn → pass.
        if (state.config.hunted != null) {
            // Only the first HUNTED enemy found in board order is checked for a rest turn.
            val huntedEnemy = state.board.pieces.values
                .firstOrNull { it.side == Side.ENEMY && state.statuses.has(it.id, StatusType.HUNTED) }
            if (huntedEnemy != null && state.huntedRestsNow(huntedEnemy.id)) return null
        }

        val candidates = state.board.pieces
            .filterValues { it.side == Side.ENEMY }
            .keys
            .flatMap { from ->
                MoveGen.legalMoves(state.board, from, state.statuses, state.hooks).map { Choice(from, it) }
            }
            // Deterministic base order so the seeded tie-pick is reproducible.
            .sortedWith(compareBy({ it.from.y }, { it.from.x }, { it.to.y }, { it.to.x }))

        // No enemy has a legal move.
        if (candidates.isEmpty()) return null

        val scored = candidates.map { it to score(state, values, it) }
        // Safe on a non-empty list. Every move sharing the top score goes into the tie pool, e.g.
        // scores [3, 5, 5] give a pool of two and nextInt(2).
        val best = scored.maxOf { it.second }
        val pool = scored.filter { it.second == best }
        return pool[random.nextInt(pool.size)].first
    }

    private fun score(state: BattleState, values: AiConfig, c: Choice): Int {
        val piece = requireNotNull(state.board.pieceAt(c.from))
        val target = state.board.pieceAt(c.to)
        val moved: PieceType = piece.type
        // Enemy pawns promote on row 0.
        val promotes = moved == PieceType.PAWN && c.to.y == 0     // pawn reaching the last row…
        val effective =
            if (promotes) piece.copy(type = PieceType.QUEEN, promotedFrom = PieceType.PAWN) else piece  // → queen value

        // A capture that wins the battle dwarfs any positional term.
        if (target != null && winningCapture(state, target)) return WIN_SCORE

        // Promotion scores the queen's gain.
        val promotionBonus =
            if (promotes) values.valueOf(PieceType.QUEEN) - values.valueOf(PieceType.PAWN) else 0

        // With pawn 1, rook 5 and queen 9, taking a rook while promoting gains 5 + (9 - 1) = 13.
        val captureGain = (target?.let { values.valueOf(it.type) } ?: 0) + promotionBonus

        // The moved piece counts as lost on a cracked tile or when a player reply can take it.
        val exposedPenalty =
            if (state.board.stateAt(c.to) == TileState.CRACKED || attackedAfter(state, c, effective))
                // Uses the promoted type, so an exposed promotion loses a queen's value: 8 - 9 =
                // -1.
                values.valueOf(effective.type)
            else 0
        // Can be negative; a plain exposed move scores minus its own value.
        val base = captureGain - exposedPenalty

        // Trap tile right at the destination → discount.
        return if (stepGetsTrapped(state, effective, c.to)) base - values.trapPenalty else base
    }

    /** Capturing this piece ends the battle (player's last piece; reserve empty). */
    private fun winningCapture(state: BattleState, victim: Piece): Boolean {
        if (victim.side != Side.PLAYER) return false
        if (!state.stock.isEmpty) return false
        val playerPieces = state.board.pieces.values.count { it.side == Side.PLAYER }
        return playerPieces == 1  // only this one, which is about to be captured
    }

    /**
     * After the move, can any of the player's pieces reach the destination
     * with a legal move (i.e. capture `moved`)?
     */
    private fun attackedAfter(state: BattleState, c: Choice, moved: Piece): Boolean {
        // Statuses and hooks are the pre-move ones; only the board reflects the move, with the
        // promoted piece if any.
        val after = state.board.withoutPiece(c.from).withPiece(c.to, moved)
        if (after.pieces.isEmpty()) return false
        for ((from, p) in after.pieces) {
            if (p.side != Side.PLAYER) continue
            val attacks = MoveGen.legalMoves(after, from, state.statuses, state.hooks)
            if (c.to in attacks) return true
        }
        return false
    }

    /**
     * Pure prediction: would `piece` stepping onto `at` (now) receive a
     * TRAPPED status from the tile-stepped hooks? Checks for a
     * [HookEffect.ApplyStatus] TRAPPED against a snapshot event — no hook bus,
     * no side effects.
     */
    private fun stepGetsTrapped(state: BattleState, piece: Piece, at: Pos): Boolean {
        // A tile without a modifier never traps.
        val mod = state.board.tileModAt(at) ?: return false
        val event = HookEvent.TileStepped(mod, at, piece)
        for (hook in state.hooks.hooks) {
            if (hook.trigger?.on != HookEventType.TILE_STEPPED) continue
            // A missing condition counts as met; only an explicit false skips the hook.
            if (hook.trigger?.condition?.eval(event, state) == false) continue
            for (effect in hook.effects) {
                // The first matching hook carrying a TRAPPED status decides, whatever else it
                // applies.
                if (effect is HookEffect.ApplyStatus && effect.status == StatusType.TRAPPED) return true
            }
        }
        return false
    }
}
