/*
 * Runs the game's random events over an immutable RunState: it lays out which games carry an
 * event, draws an event id, checks whether an option is affordable and applies the chosen option's
 * effects. When the run starts, plan fixes the slots. slotPlanned then tests the current stage and
 * game against them, and draw picks the id that becomes the pending event. choose folds the
 * option's effects over the state in order. Each random effect seeds a new Random from rngSeed and
 * stores gen.nextLong() back into rngSeed, so results can be replayed from the seed and
 * consecutive effects draw different values.
 */
package com.lanrovia.game.core.event

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.EventSlot
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunGambitLedger
import com.lanrovia.game.core.run.RunHookBridge
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.shop.Shop
import kotlin.random.Random

/**
 * Движок событий: жребий, условия доступности и применение сделок.
 * Случайность берётся из ГПСЧ рана (`RunState.rngSeed`) либо из
 * переданного [Random].
 */
object Events {
    /** 100% — точка отсчёта для `MoneyPercent`. */
    private const val PERCENT_BASE = 100

    /**
     * Раскладка слотов событий: на каждую стадию 1..[stages] — [perStage]
     * случайных игр из середины 2 until [gamesPerStage], по возрастанию.
     * Если середины нет или [perStage] <= 0 — пустой список.
     */
    fun plan(stages: Int, gamesPerStage: Int, perStage: Int, random: Random): List<EventSlot> {
        // The range excludes games 0 and 1 and the game numbered gamesPerStage itself. For
        // example, gamesPerStage = 5 gives [2, 3, 4].
        val middle = (2 until gamesPerStage).toList()
        // If gamesPerStage <= 2, the middle range is empty.
        if (middle.isEmpty() || perStage <= 0) return emptyList()
        return buildList {
            // If stages <= 0, the loop does not run and the list stays empty.
            for (stage in 1..stages) {
                // With middle [2, 3, 4] and perStage 2, each stage gets two distinct games, such
                // as (1,2), (1,4) and then (2,3), (2,4). If perStage exceeds middle.size, every
                // middle game is taken.
                middle.shuffled(random).take(perStage).sorted().forEach { game ->
                    add(EventSlot(stage, game))
                }
            }
        }
    }

    /** Запланировано ли событие на текущую игру ([RunState.eventPlan]). */
    fun slotPlanned(run: RunState): Boolean = EventSlot(run.stage, run.game) in run.eventPlan

    /**
     * Тянет id события: предпочтение ещё не виденным, иначе — весь
     * каталог. Ран не меняется.
     */
    fun draw(run: RunState, content: EventsContent, random: Random): String {
        require(content.events.isNotEmpty()) { "Каталог событий пуст — розыгрыш невозможен" }
        // Once every event has been seen, fresh is empty and the whole catalog becomes the pool
        // again.
        val fresh = content.events.filter { it.id !in run.seenEvents }
        return (fresh.ifEmpty { content.events }).let { pool -> pool[random.nextInt(pool.size)].id }
    }

    /**
     * Доступна ли сделка: хватает денег на списание, есть место под
     * фигуру/гамбит, есть что отнять.
     */
    fun canChoose(run: RunState, option: EventOption): Boolean =
        option.effects.all { e ->
            when (e) {
                is EventEffect.Money -> e.amount >= 0 || run.bank >= -e.amount
                is EventEffect.GainPiece -> run.pieces.size < run.boardPieceLimit + run.config.battle.stockCapacity
                is EventEffect.LoseRandomPiece -> run.pieces.size >= 2
                is EventEffect.GainRandomGambit -> run.gambits.size < Shop.effectiveGambitLimit(run)
                is EventEffect.LoseRandomGambit -> run.gambits.isNotEmpty()
                is EventEffect.MoneyPercent, is EventEffect.PlaceRandomTile,
                is EventEffect.HealPatStrike, is EventEffect.BoardLimitPlus -> true
            }
        }

    /**
     * Выбрать сделку события: сбрасывает [RunState.pendingEvent] и применяет
     * эффекты сделки по порядку. Нарушение условий —
     * [IllegalArgumentException].
     */
    fun choose(run: RunState, optionIndex: Int, content: RunContent): RunState {
        require(run.config.features.events) { "События выключены (features.events)" }
        require(run.outcome == RunOutcome.RUN_ONGOING) {
            "Забег завершён: ${run.outcome}"
        }
        // Reading pendingEvent here makes choose fail unless an event is currently waiting for a
        // choice.
        val eventId = requireNotNull(run.pendingEvent) { "Нет незавершённого события" }
        val def = content.events.defOf(eventId)
        require(optionIndex in def.options.indices) { "Нет сделки $optionIndex у события $eventId" }
        val option = def.options[optionIndex]
        // Affordability is checked once, against the state before any effect is applied.
        require(canChoose(run, option)) { "Сделка недоступна: не хватает денег или места" }
        // The fold starts from a state with pendingEvent cleared. Each effect sees the bank,
        // pieces and rngSeed left by the previous effect, so the order of effects in the option
        // matters.
        return option.effects.fold(run.copy(pendingEvent = null)) { acc, effect ->
            apply(acc, effect, content)
        }
    }

    /** Применить один эффект сделки. */
    private fun apply(run: RunState, effect: EventEffect, content: RunContent): RunState = when (effect) {
        is EventEffect.Money -> run.copy(bank = (run.bank + effect.amount).coerceAtLeast(0))
        is EventEffect.MoneyPercent -> run.copy(
            bank = (run.bank * (PERCENT_BASE + effect.percent) / PERCENT_BASE).coerceAtLeast(0),
        )
        is EventEffect.GainPiece -> gainPiece(run, effect)
        is EventEffect.LoseRandomPiece -> loseRandomPiece(run)
        is EventEffect.GainRandomGambit -> gainRandomGambit(run, effect, content)
        is EventEffect.LoseRandomGambit -> loseRandomGambit(run)
        is EventEffect.PlaceRandomTile -> placeRandomTile(run, effect)
        is EventEffect.HealPatStrike -> run.copy(patStrikes = (run.patStrikes - 1).coerceAtLeast(0))
        is EventEffect.BoardLimitPlus -> run.copy(boardPieceLimit = run.boardPieceLimit + effect.delta)
    }

    private fun gainPiece(run: RunState, effect: EventEffect.GainPiece): RunState {
        // `pieceType == null` — тип фигуры выбирается случайно ГПСЧ рана.
        var seed = run.rngSeed
        // A fixed type does not touch the generator, so rngSeed stays unchanged.
        val type = if (effect.pieceType != null) {
            effect.pieceType
        } else {
            val gen = Random(seed)
            val picked = PieceType.entries[gen.nextInt(PieceType.entries.size)]
            // The seed advances only when a type was actually drawn.
            seed = gen.nextLong()
            picked
        }
        // The new piece takes the next free id, and nextPieceId is incremented alongside it so ids
        // stay distinct.
        val piece = Piece(run.nextPieceId, type, Side.PLAYER, phantom = effect.phantom, golden = effect.golden)
        return run.copy(rngSeed = seed, pieces = run.pieces + piece, nextPieceId = run.nextPieceId + 1)
    }

    private fun loseRandomPiece(run: RunState): RunState {
        val gen = Random(run.rngSeed)
        // This requires at least one piece. canChoose requires two, so at least one piece
        // survives.
        val index = gen.nextInt(run.pieces.size)
        return run.copy(
            rngSeed = gen.nextLong(),
            pieces = run.pieces.filterIndexed { i, _ -> i != index },
        )
    }

    private fun gainRandomGambit(run: RunState, effect: EventEffect.GainRandomGambit, content: RunContent): RunState {
        // This set holds the ids of gambits the run already owns, so they are left out of the
        // pool.
        val owned = run.gambits.mapTo(HashSet()) { it.id }
        val pool = content.gambits.cards.filter { card ->
            card.id !in owned &&
                card.id !in run.lockedGambits &&
                (effect.rarity == null || card.rarity == effect.rarity)
        }
        // When no card qualifies, the run is returned as is: the seed does not advance and no hook
        // fires.
        if (pool.isEmpty()) return run
        val gen = Random(run.rngSeed)
        val card = pool[gen.nextInt(pool.size)]
        val state = run.copy(rngSeed = gen.nextLong(), gambits = run.gambits + card)
        // Hooks are built from the state that already holds the new card, so the card's own hooks
        // also receive GambitGained.
        return RunHookBridge.dispatch(
            state,
            RunEngine.runHooks(state, content.gambits),
            listOf(HookEvent.GambitGained(card.id)),
        )
    }

    private fun loseRandomGambit(run: RunState): RunState {
        val gen = Random(run.rngSeed)
        // This requires a non-empty gambit list, which canChoose guarantees.
        val index = gen.nextInt(run.gambits.size)
        val removed = run.gambits[index]
        // Вместе с гамбитом уходят его счётчики (id хука и память mem:/memg:).
        return run.copy(
            rngSeed = gen.nextLong(),
            gambits = run.gambits.filter { it.id != removed.id },
            gambitCounters = run.gambitCounters.filterKeys { !RunGambitLedger.ownsCounter(removed.id, it) },
        )
    }

    private fun placeRandomTile(run: RunState, effect: EventEffect.PlaceRandomTile): RunState {
        val gen = Random(run.rngSeed)
        // x falls in [0, width) and y in [0, height), drawn in that order from the same generator.
        // The position is not checked against tiles already on the board.
        val pos = Pos(gen.nextInt(run.boardWidth()), gen.nextInt(run.boardHeight()))
        return run.copy(
            rngSeed = gen.nextLong(),
            tileLayout = run.withTilePlaced(pos, effect.mod),
        )
    }
}
