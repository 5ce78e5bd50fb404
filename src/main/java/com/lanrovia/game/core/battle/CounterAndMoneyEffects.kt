/*
 * Applies hook effects that deal with gambit-grant counters, remembered piece types, piece grants
 * and money, and hands every other effect to BoardEffects. Each branch returns a new BattleState
 * built with copy, so callers must keep the returned value. Every random choice builds a Random
 * from state.rngSeed and writes the next long back as the new seed, so the same state always gives
 * the same result while later draws differ. Remembered types live in hook counters as type index
 * plus one, which typeFromMemory decodes. The internal helpers at the end find, rewrite or list
 * pieces across board and stock.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.orthogonal
import com.lanrovia.game.core.gambit.GambitHooks
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.hook.AddMoneyEventPieceValue
import com.lanrovia.game.core.hook.AddMoneyPerAdjacentToType
import com.lanrovia.game.core.hook.AddMoneyPerIsolated
import com.lanrovia.game.core.hook.AddMoneyThreatenedValue
import com.lanrovia.game.core.hook.CounterAdd
import com.lanrovia.game.core.hook.CounterSet
import com.lanrovia.game.core.hook.DestroyGambit
import com.lanrovia.game.core.hook.GrantPieceFromMemory
import com.lanrovia.game.core.hook.GrantPieceOneOfMemories
import com.lanrovia.game.core.hook.GrantRandomGambit
import com.lanrovia.game.core.hook.GrantStockTypePiece
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.MakePhantom
import com.lanrovia.game.core.hook.MarkPieceCounter
import com.lanrovia.game.core.hook.RememberEventPieceType
import com.lanrovia.game.core.hook.TransformZone
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side

/**
 * Hook-engine effect cases for meta-gambit, memory, generation and economy
 * verbs. Effects not handled here are passed on to [BoardEffects].
 */
object CounterAndMoneyEffects {
    /**
     * CounterAdd clamps at zero, but CounterSet writes its value unchanged. MakePhantom also
     * clears golden, and it does nothing when the event has no piece.
     */
    fun apply(state: BattleState, effect: HookEffect, event: HookEvent, emitted: MutableList<HookEvent>): BattleState =
        when (effect) {
            is GrantRandomGambit -> grantGambitFlag(state, effect)
            is DestroyGambit -> bumpCounter(
                state, GambitHooks.destroyKey(effect.gambitId), 1,
            )
            is RememberEventPieceType ->
                remember(state, effect, event)
            is GrantPieceFromMemory ->
                grantFromMemory(state, effect, emitted)
            is GrantPieceOneOfMemories ->
                grantOneOfMemories(state, effect, emitted)
            is CounterSet -> state.copy(
                hooks = state.hooks.withCounter(effect.key, effect.value),
            )
            is CounterAdd -> state.copy(
                hooks = state.hooks.withCounter(
                    effect.key, (state.hooks.counter(effect.key) + effect.delta).coerceAtLeast(0),
                ),
            )
            is GrantStockTypePiece -> grantStockType(state, effect, emitted)
            is AddMoneyEventPieceValue ->
                moneyEventValue(state, effect, event)
            is AddMoneyThreatenedValue ->
                moneyThreatenedValue(state, effect)
            is AddMoneyPerIsolated ->
                moneyPerIsolated(state, effect)
            is AddMoneyPerAdjacentToType ->
                moneyPerAdjacent(state, effect)
            is MarkPieceCounter ->
                markPieceCounter(state, effect, event)
            is MakePhantom ->
                event.piece?.let { piece ->
                    transformAnywhere(state, piece.id) { it.copy(phantom = true, golden = false) }
                } ?: state
            else -> BoardEffects.apply(state, effect, event, emitted)
        }

    // Grants are recorded as counters keyed by rolled tag, rarity or "any".
    private fun grantGambitFlag(state: BattleState, e: GrantRandomGambit): BattleState {
        // Branches are checked in priority order: tagFromRoll wins over cycleKey, which wins over
        // a fixed rarity, with GRANT_ANY as the fallback. Only the rolled-tag branch advances
        // rngSeed.
        val (seeded, key) = when {
            e.tagFromRoll -> {
                val rng = kotlin.random.Random(state.rngSeed)
                val type = PieceType.entries[rng.nextInt(PieceType.entries.size)]
                state.copy(rngSeed = rng.nextLong()) to (GambitHooks.GRANT_TAG_PREFIX + type.name)
            }
            e.cycleKey != null -> {
                val games = state.hooks.counter(e.cycleKey)
                // Integer division turns games played into a step, and the modulo wraps it through
                // the rarities. For example, 7 games with 3 games per step gives step 2, so the
                // rarity is Rarity.entries[2 % size].
                val step = games / e.cycleGamesPerStep
                state to (GambitHooks.GRANT_RARITY_PREFIX +
                    Rarity.entries[step % Rarity.entries.size].name)
            }
            e.rarity != null -> state to (GambitHooks.GRANT_RARITY_PREFIX + e.rarity.name)
            else -> state to GambitHooks.GRANT_ANY
        }
        // The counter grows by count for each grant.
        return bumpCounter(seeded, key, e.count)
    }

    /**
     * Unlike CounterAdd, this adds delta without clamping at zero.
     */
    private fun bumpCounter(state: BattleState, key: String, delta: Int): BattleState =
        state.copy(hooks = state.hooks.withCounter(key, state.hooks.counter(key) + delta))

    /** Stores the type of the event's victim or of its acting piece.
     *  Encoding is type index + 1 (0 = unset). */
    private fun remember(state: BattleState, e: RememberEventPieceType, event: HookEvent): BattleState {
        // If the requested piece is absent from the event, the memory keeps its old value.
        val type = if (e.fromVictim) event.victim?.type else event.piece?.type
        return if (type != null) {
            state.copy(
                hooks = state.hooks.withCounter(e.key, 1 + type.ordinal),
            )
        } else state
    }

    /**
     * Reverses remember: a stored 3 gives PieceType.entries[2]. A stored 0, or any value outside
     * 1..size, for example one written by CounterSet, gives null.
     */
    private fun typeFromMemory(state: BattleState, key: String): PieceType? =
        state.hooks.counter(key).let { stored ->
            if (stored in 1..PieceType.entries.size) PieceType.entries[stored - 1] else null
        }

    private fun grantFromMemory(
        state: BattleState,
        e: GrantPieceFromMemory,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // An unset memory grants nothing and emits nothing.
        val type = typeFromMemory(state, e.key) ?: return state
        val granted = GambitEffects.grantPiece(state, type, e.phantom, false, emitted)
        // Resetting the counter to 0 marks the memory unset, so a repeat grant does nothing until
        // the type is remembered again.
        return if (e.clear) {
            granted.copy(hooks = granted.hooks.withCounter(e.key, 0))
        } else granted
    }

    /** Uniform pick among the remembered types; does nothing unless every
     *  memory is set. All memories are cleared afterwards. */
    private fun grantOneOfMemories(
        state: BattleState,
        e: GrantPieceOneOfMemories,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val available = e.keys.mapNotNull { typeFromMemory(state, it) }
        // An unset key drops out of available. For example, keys [a, b] with b unset give size 1,
        // not 2, so the state is returned unchanged.
        if (available.size != e.keys.size) return state
        val rng = kotlin.random.Random(state.rngSeed)
        val type = available[rng.nextInt(available.size)]
        // The seed is advanced before the grant, so grantPiece receives the updated seed.
        var s = state.copy(rngSeed = rng.nextLong())
        s = GambitEffects.grantPiece(s, type, false, false, emitted)
        // Every listed key is cleared, including the ones whose type was not picked.
        for (key in e.keys) s = s.copy(hooks = s.hooks.withCounter(key, 0))
        return s
    }

    /** Grants a piece of the stock's most common type, or of a uniform-random
     *  stock piece's type. The random pick re-seeds [BattleState.rngSeed]. */
    private fun grantStockType(
        state: BattleState,
        e: GrantStockTypePiece,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val stock = state.stock.pieces
        if (stock.isEmpty()) return state
        if (e.mostCommon) {
            // Counts stock pieces per type.
            val counts = stock.groupingBy { it.type }.eachCount()
            // Tie-break toward the type heading the stock order.
            val type = counts.entries.maxWithOrNull(
                compareBy({ it.value }, { -stock.indexOfFirst { p -> p.type == it.key } }),
            )?.key ?: return state
            // This path uses no randomness and leaves rngSeed untouched. For example, stock X, Y,
            // Y, X ties at 2 each, and X's key -0 beats Y's -1, so X is granted.
            return GambitEffects.grantPiece(state, type, e.phantom, false, emitted)
        }
        // The pick is over pieces rather than types, so a type held three times is three times as
        // likely.
        val rng = kotlin.random.Random(state.rngSeed)
        val type = stock[rng.nextInt(stock.size)].type
        val seeded = state.copy(rngSeed = rng.nextLong())
        return GambitEffects.grantPiece(seeded, type, e.phantom, false, emitted)
    }

    /** Adds the listed value of the event piece's type; a phantom grants
     *  nothing. */
    private fun moneyEventValue(state: BattleState, e: AddMoneyEventPieceValue, event: HookEvent): BattleState {
        val piece = event.piece ?: return state
        // A type missing from values also gives 0.
        val gain = if (piece.phantom) 0 else e.values[piece.type] ?: 0
        // Clamping keeps money at zero or above when the listed values are negative.
        return state.copy(money = (state.money + gain).coerceAtLeast(0))
    }

    /** Adds the listed value of a uniform-random threatened player piece; a
     *  phantom grants nothing. RNG re-seeds through [BattleState.rngSeed]. */
    private fun moneyThreatenedValue(state: BattleState, e: AddMoneyThreatenedValue): BattleState {
        // The list is sorted by id, so the same seed always picks the same piece.
        val threatened = threatenedPlayerPieces(state)
        if (threatened.isEmpty()) return state
        val rng = kotlin.random.Random(state.rngSeed)
        // The seed only advances when some piece is threatened.
        val piece = threatened[rng.nextInt(threatened.size)]
        val gain = if (piece.phantom) 0 else e.values[piece.type] ?: 0
        return state.copy(
            money = (state.money + gain).coerceAtLeast(0),
            rngSeed = rng.nextLong(),
        )
    }

    private fun moneyPerIsolated(state: BattleState, e: AddMoneyPerIsolated): BattleState {
        // A piece counts as isolated only if no piece of either side occupies any orthogonal
        // neighbour. For example, two isolated pieces with amount 3 add 6.
        val isolated = state.board.pieces.count { (pos, p) ->
            p.side == Side.PLAYER && p.type == e.pieceType &&
                orthogonal(pos).none { state.board.pieceAt(it) != null }
        }
        return state.copy(money = (state.money + e.amount * isolated).coerceAtLeast(0))
    }

    private fun moneyPerAdjacent(state: BattleState, e: AddMoneyPerAdjacentToType): BattleState {
        // Positions of player pieces of the anchor type.
        val anchors = state.board.pieces
            .filterValues { it.side == Side.PLAYER && it.type == e.anchorType }.keys
        // Each player piece counts once, however many anchors touch it, and an anchor counts too
        // if it sits next to another anchor.
        val guarded = state.board.pieces.count { (pos, p) ->
            p.side == Side.PLAYER && anchors.any { pos in orthogonal(it) }
        }
        return state.copy(money = (state.money + e.amount * guarded).coerceAtLeast(0))
    }

    /** Marks [prefix] + the actor's id with 1. */
    private fun markPieceCounter(state: BattleState, e: MarkPieceCounter, event: HookEvent): BattleState {
        // Without an actor nothing is marked. The value is always 1, so marking twice is the same
        // as marking once.
        val piece = event.piece ?: return state
        return state.copy(
            hooks = state.hooks.withCounter(e.prefix + piece.id, 1),
        )
    }

    /**
     * Looks on the board first and then in stock, returning null when the id is in neither.
     */
    internal fun pieceAnywhere(state: BattleState, id: Int): Piece? {
        val pos = state.board.posOf(id)
        if (pos != null) state.board.pieceAt(pos)?.let { return it }
        return state.stock.pieces.firstOrNull { it.id == id }
    }

    /**
     * Rewrites the piece wherever it lives. A board piece stays at its position, and a stock piece
     * keeps its place in the list.
     */
    internal fun transformAnywhere(
        state: BattleState,
        id: Int,
        transform: (Piece) -> Piece,
    ): BattleState {
        val pos = state.board.posOf(id)
        if (pos != null) {
            // Assumes posOf and pieceAt agree; requireNotNull throws if the position is empty.
            val next = transform(requireNotNull(state.board.pieceAt(pos)))
            return state.copy(board = state.board.withoutPiece(pos).withPiece(pos, next))
        }
        val stock = state.stock.pieces
        if (stock.isEmpty()) return state
        // An id found in neither place leaves the state unchanged.
        val index = stock.indexOfFirst { it.id == id }
        if (index < 0) return state
        return state.copy(
            stock = state.stock.copy(
                pieces = stock.map { p -> if (p.id == id) transform(p) else p },
            ),
        )
    }

    internal fun zonePieces(state: BattleState, zone: TransformZone): List<Piece> = when (zone) {
        TransformZone.BOARD -> state.board.pieces.values.toList()
        TransformZone.STOCK -> state.stock.pieces
        // Board pieces come first, in the map's iteration order, followed by stock pieces.
        TransformZone.BOARD_AND_STOCK -> state.board.pieces.values + state.stock.pieces
    }

    /** Player pieces that some enemy has a legal move onto, id-ascending for
     *  determinism. */
    internal fun threatenedPlayerPieces(state: BattleState): List<Piece> {
        // The set records each target once, even when several enemies can reach it.
        val hit = linkedSetOf<Int>()
        for ((from, enemy) in state.board.pieces) {
            if (enemy.side != Side.ENEMY) continue
            // Moves take statuses and hook state into account, so effects that change movement
            // also change which pieces count as threatened.
            for (to in MoveGen.legalMoves(state.board, from, state.statuses, state.hooks)) {
                val target = state.board.pieceAt(to)
                if (target != null && target.side == Side.PLAYER) hit += target.id
            }
        }
        // Pieces are re-read from the board by id and sorted, so the order does not depend on the
        // order in which enemies were scanned.
        return state.board.pieces.values
            .filter { it.id in hit }
            .sortedBy { it.id }
    }

}
