/*
 * Applies gambit hook effects to an immutable BattleState, and each function returns a new state
 * built with copy instead of changing the one passed in. Randomness comes from state.rngSeed: a
 * Random is built from the seed, drawn from once, and r.nextLong() is stored as the next seed, so
 * a given state always gives the same outcome. Piece candidates are sorted by id before a pick, so
 * the same seed picks the same piece whatever the map order. Most functions also append HookEvents
 * to the caller's emitted list.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.PieceZone
import com.lanrovia.game.core.hook.TilePlacement
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import kotlin.random.Random
import kotlin.ranges.coerceAtLeast

object GambitEffects {

    fun grantPiece(
        state: BattleState, type: PieceType?, phantom: Boolean, golden: Boolean, emitted: MutableList<HookEvent>,
        promotedFrom: PieceType? = null,
    ): BattleState {
        // A full stock drops the grant silently: no event is emitted, no id is used and the seed
        // is not advanced.
        if (state.stock.isFull) return state
        var rng = state.rngSeed
        // A null type means a random one, which advances the seed
        val t = type ?: Random(rng).let { r ->
            PieceType.entries[r.nextInt(PieceType.entries.size)].also { rng = r.nextLong() }
        }
        // The piece takes nextPieceId, which the returned state bumps by one, so the next grant
        // gets a new id.
        val piece = Piece(state.nextPieceId, t, Side.PLAYER, phantom, golden, promotedFrom)
        emitted.add(HookEvent.PieceGained(piece))
        return state.copy(stock = state.stock.add(piece), rngSeed = rng, nextPieceId = state.nextPieceId + 1)
    }

    fun applyStatusRandom(state: BattleState, e: HookEffect.ApplyStatusRandom, emitted: MutableList<HookEvent>): BattleState {
        var s = state
        // Candidates are rebuilt from the updated state on each pass, so a piece that got the
        // status is left out later. For example, a count of 3 with two eligible pieces gives both
        // the status and the third pass finds nothing.
        repeat(e.count) {
            val candidates = s.board.pieces.values.filter {
                it.side == e.side && s.statuses.has(it.id, e.status).not() &&
                    it.enemyMods.none { m -> m in e.excludeMods }
            }.sortedBy { it.id }
            // return@repeat ends only this pass, and a skipped pass leaves the seed unchanged.
            if (candidates.isEmpty()) return@repeat
            val r = Random(s.rngSeed); val pick = candidates[r.nextInt(candidates.size)]
            // A null remainingEnemyTurns gives a null duration; otherwise the duration comes from
            // hooks.statusDuration for this status and turn count.
            val dur = e.remainingEnemyTurns?.let { s.hooks.statusDuration(e.status, it) }
            emitted.add(HookEvent.StatusApplied(pick, e.status))
            s = s.copy(statuses = s.statuses.with(pick.id, e.status, dur), rngSeed = r.nextLong())
        }
        return s
    }

    fun makeGoldenRandom(state: BattleState, e: HookEffect.MakeGoldenRandom, emitted: MutableList<HookEvent>): BattleState {
        // Non-golden board pieces are merged with non-golden stock pieces, where stock counts only
        // for the player side with includeStock, and kings are dropped when excludeKing is set.
        val candidates = state.board.pieces.values.filter { it.side == e.side && !it.golden }
            .let { boardList ->
                val stockList = if (e.includeStock && e.side == Side.PLAYER) state.stock.pieces.filter { !it.golden } else emptyList()
                (boardList + stockList).filter { !e.excludeKing || it.type != PieceType.KING }.sortedBy { it.id }
            }
        if (candidates.isEmpty()) return state
        val r = Random(state.rngSeed); val pick = candidates[r.nextInt(candidates.size)]
        emitted.add(HookEvent.PieceGilded(pick.asGolden()))
        // transformAnywhere gets the picked id and a gilding transform, because the pick may come
        // from the board or from the stock.
        return CounterAndMoneyEffects.transformAnywhere(state.copy(rngSeed = r.nextLong()), pick.id) { it.asGolden() }
    }

    private fun HookEffect.MakeGoldenAll.matches(p: Piece) = p.side == side && (pieceType == null || p.type == pieceType)

    fun makeGoldenAll(state: BattleState, e: HookEffect.MakeGoldenAll, emitted: MutableList<HookEvent>): BattleState {
        var board = state.board
        state.board.pieces.forEach { (id, p) ->
            if (e.matches(p) && !p.golden) {
                // The golden copy replaces the piece under the same id; board is a local copy, so
                // the loop still walks the unchanged state.board.
                board = board.withoutPiece(id).withPiece(id, p.asGolden())
                emitted.add(HookEvent.PieceGilded(p.asGolden()))
            }
        }
        // Stock pieces are gilded only for the player side, and the list keeps its order.
        val stock = if (e.includeStock && e.side == Side.PLAYER) {
            state.stock.copy(pieces = state.stock.pieces.map {
                if (e.matches(it) && !it.golden) { emitted.add(HookEvent.PieceGilded(it.asGolden())); it.asGolden() } else it
            })
        } else state.stock
        return state.copy(board = board, stock = stock)
    }

    fun placeTileMod(state: BattleState, e: HookEffect.PlaceTileMod, event: HookEvent): BattleState {
        var s = state
        // The mod is the event's mod when fromEventMod is set, and a missing event mod leaves the
        // state unchanged; otherwise it is e.mod, or, if that is null, a random mod other than
        // HEX, which advances the seed.
        val mod = if (e.fromEventMod) {
            event.tileMod ?: return state
        } else e.mod ?: run {
            val pool = TileMod.entries.filter { it != TileMod.HEX }
            val r = Random(s.rngSeed)
            pool[r.nextInt(pool.size)].also { s = s.copy(rngSeed = r.nextLong()) }
        }
        val candidates = when (e.at) {
            TilePlacement.EVENT_POS -> {
                val p = event.pos ?: return s
                // EVENT_POS places the mod straight at the event position unless that tile has
                // collapsed, and it keeps any seed change from a random mod.
                return if (s.board.stateAt(p) == TileState.COLLAPSED) s
                       else s.copy(board = s.board.withTileModifier(p, mod))
            }
            TilePlacement.RANDOM,
            TilePlacement.RANDOM_IN_COLUMN -> {
                val column = if (e.at == TilePlacement.RANDOM_IN_COLUMN) (event.pos?.x ?: return state) else null
                // A tile qualifies if it has not collapsed, does not already carry this mod, is
                // unmodified when requireUnmodified is set, and matches the colour and column
                // filters when those are given.
                allPositions(s).filter { pos ->
                    s.board.stateAt(pos) != TileState.COLLAPSED &&
                        s.board.tileModAt(pos) != mod &&
                        (!e.requireUnmodified || s.board.tileModAt(pos) == null) &&
                        (e.color == null || TileColor.at(pos) == e.color) &&
                        (column == null || pos.x == column)
                }
            }
        }
        if (candidates.isEmpty()) return s
        val r = Random(s.rngSeed); val pick = candidates[r.nextInt(candidates.size)]
        return s.copy(board = s.board.withTileModifier(pick, mod), rngSeed = r.nextLong())
    }

    private fun HookEffect.AddMoneyPerPiece.matches(p: Piece) =
        p.side == side && (pieceType == null || p.type == pieceType) && (!goldenOnly || p.golden)

    fun addMoneyPerPiece(state: BattleState, e: HookEffect.AddMoneyPerPiece): BattleState {
        val boardCount = state.board.pieces.values.count { e.matches(it) }
        val stockCount = if (e.side == Side.PLAYER) state.stock.pieces.count { e.matches(it) } else 0
        val n = when (e.zone) {
            PieceZone.BOARD -> boardCount
            PieceZone.STOCK -> stockCount
            PieceZone.BOARD_AND_STOCK -> boardCount + stockCount
        }
        // Negative amounts can lower money, but never below zero; for example, money 5, amount -3
        // and four matches give -7, clamped to 0.
        return state.copy(money = (state.money + e.amount * n).coerceAtLeast(0))
    }
}
