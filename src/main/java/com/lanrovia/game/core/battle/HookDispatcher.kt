/*
 * Applies configured hooks to battle events and returns a new BattleState rather than changing the
 * one passed in. dispatch runs events in rounds, and each round collects the events its effects
 * emit into a list that becomes the next round's queue. For each event, handleEvent first arms a
 * temporary colour overlay, then runs every hook through applyHook, which checks the trigger,
 * updates a per-hook counter and fires effects. Effects are routed through applyEffect, then
 * applyGambitEffect, then CounterAndMoneyEffects. Every random choice seeds a fresh Random from
 * state.rngSeed and stores its next Long back, so the same state always gives the same outcome.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.Constants
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

import kotlin.random.Random

/**
 * Hook dispatch. Pure rules: (event, state)->state + emitted events.
 *
 * Emitted events are dispatched in further rounds; at most
 * [Constants.HOOK_CASCADE_LIMIT] rounds run, which guards against cascade blow-ups.
 */
object HookDispatcher {

    /**
     * State threads through events in queue order. For example, if A emits B and C, round one
     * handles A and round two handles B and then C, each seeing the state left by the one before.
     */
    fun dispatch(state: BattleState, events: List<HookEvent>): BattleState {
        var s = state
        var queue = events
        var depth = 0
        // Rounds run breadth-first: every event of one round is handled before anything it
        // emitted. Events emitted during the last round are never dispatched.
        while (queue.isNotEmpty() && depth < Constants.HOOK_CASCADE_LIMIT) {
            // A fresh list each round keeps newly emitted events out of the round that is running.
            val emitted = mutableListOf<HookEvent>()
            for (event in queue) {
                s = handleEvent(s, event, emitted)
            }
            queue = emitted
            // depth counts rounds, not events, so one round may handle any number of events.
            depth += 1
        }
        return s
    }

    /**
     * Hooks run in list order, each on the state the previous hook produced, and all of them share
     * one emitted list.
     */
    private fun handleEvent(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Color overlay for the duration of exactly this event.
        var s = armColorOverlay(state, event)
        // s.hooks.hooks is read once, after the overlay is armed, so hooks added by effects during
        // this event are not visited for it.
        for (hook in s.hooks.hooks) {
            s = applyHook(s, hook, event, emitted)
        }
        // The overlay is cleared after all hooks ran so it cannot carry over to the next event;
        // the check skips a copy when nothing was armed.
        if (s.hooks.colorOverlay.isNotEmpty()) {
            s = s.copy(hooks = s.hooks.copy(colorOverlay = emptySet()))
        }
        return s
    }

    /**
     * Only events with a position can arm an overlay, and ColorBleed modifiers are gathered from
     * every hook whatever its trigger.
     */
    private fun armColorOverlay(state: BattleState, event: HookEvent): BattleState {
        val pos = event.pos ?: return state
        val mods = state.hooks.hooks.flatMap { it.modifiers }
        val bleeds = mods.filterIsInstance<HookModifier.ColorBleed>()
        if (bleeds.isEmpty()) return state
        // Color-swap inverts the tile reading.
        var reading = TileColor.at(pos)
        if (state.hooks.hooks.any { hook ->
            hook.modifiers.any { it is HookModifier.InvertTileColors }
        }
        ) {
            reading = reading.opposite
        }
        var s = state
        var overlay = emptySet<TileColor>()
        // Each matching bleed rolls separately and advances the seed even after an earlier hit;
        // since overlay is a set, repeated hits add the same colour once.
        for (bleed in bleeds) {
            if (bleed.from != reading) continue
            val roll = rollChance(s, bleed.oneIn)
            s = roll.first
            if (roll.second) overlay = overlay + reading.opposite
        }
        return if (overlay.isEmpty()) s else s.copy(hooks = s.hooks.copy(colorOverlay = overlay))
    }

    /** Returns (state-with-advanced-rng, success). Doubled odds on lucky turns or DoubleChances. */
    internal fun rollChance(state: BattleState, oneIn: Int): Pair<BattleState, Boolean> {
        // oneIn must be positive for nextInt. The outcome depends only on rngSeed, lucky turns and
        // hook modifiers.
        val random = Random(state.rngSeed)
        val doubled = state.luckyTurns > 0 ||
            state.hooks.hooks.any { hook ->
                hook.modifiers.any { it is HookModifier.DoubleChances }
            }
        val hits = if (doubled) 2 else 1
        // nextInt(oneIn) yields 0 until oneIn. With oneIn = 4, only 0 hits normally (1 in 4),
        // while 0 and 1 hit when doubled (2 in 4); oneIn = 1 always hits.
        val hit = random.nextInt(oneIn) < hits
        return state.copy(rngSeed = random.nextLong()) to hit
    }

    private fun applyHook(
        state: BattleState,
        hook: Hook,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Hooks without a trigger never react, and the condition is checked against the state
        // before the counter changes.
        val trigger = hook.trigger ?: return state
        if (trigger.on != event.type) return state
        val condition = trigger.condition
        if (condition != null && !condition.eval(event, state)) return state

        // Counts every matching dispatch; effects fire once per game or on every N-th count.
        val count = state.hooks.counter(hook.id) + 1
        val s = state.copy(hooks = state.hooks.withCounter(hook.id, count))
        if (trigger.oncePerGame) {
            if (count != 1) return s
        } else if (count % trigger.everyN != 0) {
            return s
        }
        return applyEffects(s, hook, event, emitted)
    }

    private fun applyEffects(
        state: BattleState,
        hook: Hook,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        var s = state
        // Effects run in declared order, and each sees the state left by the previous one.
        for (effect in hook.effects) {
            s = applyEffect(s, effect, event, emitted)
        }
        return s
    }

    /**
     * Effects not matched here fall to applyGambitEffect and then to CounterAndMoneyEffects.
     * AddMoney clamps at zero, so money 3 with amount -5 gives 0.
     */
    private fun applyEffect(
        state: BattleState,
        effect: HookEffect,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState = when (effect) {

        is HookEffect.AddMoney -> state.copy(
            money = (state.money + effect.amount).coerceAtLeast(0),
        )

        is HookEffect.ApplyStatus -> applyStatus(state, effect, event, emitted)

        is HookEffect.MakeGolden -> makeGoldenEvent(state, event, emitted)

        is HookEffect.SetType -> transformEventPiece(state, event) {
            // Changing type drops promotedFrom.
            it.copy(type = effect.newType, promotedFrom = null)
        }

        is HookEffect.SpawnPhantomCopy -> spawnPhantomCopy(state, event, emitted)

        is HookEffect.EmitTileTrigger -> {
            // Tile-effect hint: the originating tile now emits a Tile Trigger.
            val moved = event as? HookEvent.TileStepped
            // Only TileStepped events can produce a TileTriggered; for any other event this effect
            // leaves state and emitted untouched.
            if (moved != null) {
                emitted += HookEvent.TileTriggered(moved.mod, moved.at, moved.stepped)
            }
            state
        }

        is HookEffect.SetTypeById -> setTypeById(state, effect)

        is HookEffect.SpawnBoardCopy -> spawnBoardCopy(state, effect, emitted)

        is HookEffect.CrumbleRandomTile -> crumbleRandomTile(state, effect, emitted)

        else -> applyGambitEffect(state, effect, event, emitted)
    }

    /** Gambit effects; anything else is handed to [CounterAndMoneyEffects]. */
    private fun applyGambitEffect(
        state: BattleState,
        effect: HookEffect,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState = when (effect) {

        is HookEffect.Chance -> chance(state, effect, event, emitted)

        is HookEffect.GrantPiece -> GambitEffects.grantPiece(
            state, effect.type, effect.phantom, effect.golden, emitted,
        )

        is HookEffect.GrantEventTypeCopy -> {
            // A missing victim or piece makes this a no-op. The copy is never golden, and
            // promotedFrom is passed only when keepPromotion is set.
            val source = if (effect.fromVictim) event.victim else event.piece
            when (source) {
                null -> state
                else -> GambitEffects.grantPiece(
                    state,
                    source.type,
                    effect.phantom,
                    false,
                    emitted,
                    if (effect.keepPromotion) source.promotedFrom else null,
                )
            }
        }

        is HookEffect.ApplyStatusRandom -> GambitEffects.applyStatusRandom(state, effect, emitted)

        is HookEffect.MakeGoldenRandom -> GambitEffects.makeGoldenRandom(state, effect, emitted)

        is HookEffect.MakeGoldenAll -> GambitEffects.makeGoldenAll(state, effect, emitted)

        is HookEffect.ClearPhantom -> transformEventPiece(state, event) { it.copy(phantom = false) }

        is HookEffect.SkipEnemyTurn -> state.copy(skipNextEnemyTurn = true)

        is HookEffect.PlaceTileMod -> GambitEffects.placeTileMod(state, effect, event)

        is HookEffect.AddMoneyPerPiece -> GambitEffects.addMoneyPerPiece(state, effect)

        is HookEffect.SkipPlayerTurn -> state.copy(
            pendingPlayerSkips = state.pendingPlayerSkips + 1,
        )

        is HookEffect.DestroyRandomStockPiece -> {
            // An empty stock is a no-op; otherwise one stock index is picked at random and
            // removed, and the seed advances.
            if (state.stock.isEmpty) state else {
                val random = Random(state.rngSeed)
                val idx = random.nextInt(state.stock.pieces.size)
                state.copy(
                    stock = state.stock.removeAt(idx).first,
                    rngSeed = random.nextLong(),
                )
            }
        }

        is HookEffect.MarkDelayedCrumble -> DelayedCrumbles.mark(state)

        else -> CounterAndMoneyEffects.apply(state, effect, event, emitted)
    }

    /** Statuses apply to the bearer's current board piece. */
    private fun applyStatus(
        state: BattleState,
        effect: HookEffect.ApplyStatus,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // The bearer must be on the board, so an event piece that is in stock or gone changes
        // nothing.
        val bearer = event.piece?.id ?: return state
        val pos = state.board.posOf(bearer) ?: return state
        // posOf and pieceAt are expected to agree; if they do not, requireNotNull throws.
        val piece = requireNotNull(state.board.pieceAt(pos))
        val durationOverride = effect.remainingEnemyTurns?.let {
            state.hooks.statusDuration(effect.status, it)
        }
        // StatusApplied carries the board piece as it stands, not the copy held by the event.
        emitted += HookEvent.StatusApplied(piece, effect.status)
        return state.copy(
            statuses = state.statuses.with(bearer, effect.status, durationOverride),
        )
    }

    private fun chance(
        state: BattleState,
        effect: HookEffect.Chance,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // The seed advances before either branch runs, so nested effects draw from the updated
        // seed.
        val (s0, hit) = rollChance(state, effect.oneIn)
        var s = s0
        // A 1-in-1 roll always hits, so it runs its effects without emitting ChanceHit.
        if (hit && effect.oneIn >= 2) emitted += HookEvent.ChanceHit
        val branch = if (hit) effect.effects else effect.elseEffects
        // Sub-effects go back through applyEffect, so a branch may hold any effect, including
        // another Chance.
        for (sub in branch) s = applyEffect(s, sub, event, emitted)
        return s
    }

    /** Transform the piece that produced the event (board or stock). */
    private fun transformEventPiece(
        state: BattleState,
        event: HookEvent,
        transform: (Piece) -> Piece,
    ): BattleState {
        // Events without a piece do nothing.
        val id = event.piece?.id ?: return state
        return CounterAndMoneyEffects.transformAnywhere(state, id, transform)
    }

    /** Makes the piece that produced the event golden. */
    private fun makeGoldenEvent(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val piece = event.piece ?: return state
        val after = CounterAndMoneyEffects.transformAnywhere(state, piece.id) { it.asGolden() }
        // Reference inequality marks whether transformAnywhere produced a new state; if it
        // returned the same instance, no PieceGilded is emitted.
        if (after !== state) emitted += HookEvent.PieceGilded(piece.asGolden())
        return after
    }

    private fun spawnPhantomCopy(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val source = event.piece ?: return state
        // When the stock is full, nothing is spawned and nextPieceId is unchanged.
        if (state.stock.isFull) return state
        // The copy keeps the source's type and other fields, but takes a new id, becomes a phantom
        // and loses golden.
        val copy = source.copy(id = state.nextPieceId, phantom = true, golden = false)
        emitted += HookEvent.PieceGained(copy)
        return state.copy(stock = state.stock.add(copy), nextPieceId = state.nextPieceId + 1)
    }

    private fun setTypeById(
        state: BattleState,
        effect: HookEffect.SetTypeById,
    ): BattleState {
        // Only a piece on the board is retyped.
        val pos = state.board.posOf(effect.pieceId) ?: return state // off/stock → no-op
        val piece = requireNotNull(state.board.pieceAt(pos))
        val changed = piece.copy(type = effect.newType, promotedFrom = null)
        // The piece is removed and put back on the same tile so the board holds the changed copy.
        return state.copy(
            board = state.board.withoutPiece(pos).withPiece(pos, changed),
        )
    }

    private fun spawnBoardCopy(
        state: BattleState,
        effect: HookEffect.SpawnBoardCopy,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Nothing happens if the source piece is not on the board or no tile is free, and then the
        // seed does not advance.
        val sourcePos = state.board.posOf(effect.sourcePieceId) ?: return state
        val source = requireNotNull(state.board.pieceAt(sourcePos))
        val freeTiles = allPositions(state).filter { state.board.isFree(it) }
        if (freeTiles.isEmpty()) return state
        val random = Random(state.rngSeed)
        val pos = freeTiles[random.nextInt(freeTiles.size)]
        // The copy keeps every field of the source except its id and enemyMods, and it starts
        // TRAPPED with a duration of 1.
        val copy = source.copy(
            id = state.nextPieceId,
            enemyMods = emptySet(),
        )
        emitted += HookEvent.StatusApplied(copy, StatusType.TRAPPED)
        return state.copy(
            board = state.board.withPiece(pos, copy),
            statuses = state.statuses.with(copy.id, StatusType.TRAPPED, 1),
            rngSeed = random.nextLong(),
            nextPieceId = state.nextPieceId + 1,
        )
    }

    private fun crumbleRandomTile(
        state: BattleState,
        effect: HookEffect.CrumbleRandomTile,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // The whilePieceOnBoard guard applies only when it is set; if that piece is off the board,
        // the effect is skipped.
        if (effect.whilePieceOnBoard != null &&
            state.board.posOf(effect.whilePieceOnBoard) == null
        ) {
            return state
        }
        // Occupied tiles are eligible too, as is any tile whose state is not COLLAPSED.
        val eligible = allPositions(state).filter {
            state.board.stateAt(it) != TileState.COLLAPSED
        }
        if (eligible.isEmpty()) return state
        val random = Random(state.rngSeed)
        val pos = eligible[random.nextInt(eligible.size)]
        var board = state.board
        var statuses = state.statuses
        val piece = board.pieceAt(pos)
        // An occupant falls with the tile and loses its statuses. Fell is emitted for any side,
        // but Loss only for a player piece.
        if (piece != null) {
            statuses = statuses.withoutPiece(piece.id)
            board = board.withoutPiece(pos)
            emitted += HookEvent.Fell(piece, pos)
            if (piece.side == Side.PLAYER) {
                emitted += HookEvent.Loss(piece, pos)
            }
        }
        return state.copy(
            board = board.withTileState(pos, TileState.COLLAPSED),
            statuses = statuses,
            rngSeed = random.nextLong(),
        )
    }
}

/**
 * Positions are listed row by row, so a 2x2 board yields (0,0), (1,0), (0,1), (1,1). Random index
 * picks depend on this order, so changing it changes which tile a given seed selects.
 */
internal fun allPositions(state: BattleState): List<Pos> = buildList {
    for (y in 0 until state.board.height) {
        for (x in 0 until state.board.width) add(Pos(x, y))
    }
}
