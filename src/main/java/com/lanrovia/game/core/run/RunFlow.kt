/*
 * Runs the steps between battles: strain start bonuses, event planning, contract rolls and
 * rewards, and opening an event or the shop. Each random step seeds a Random from run.rngSeed,
 * uses it, and then stores rng.nextLong() as the new seed. The same state therefore replays the
 * same results, while later steps draw fresh numbers. Every function returns a copied RunState.
 * Null or empty content makes a step leave the run unchanged or return zero.
 */
package com.lanrovia.game.core.run

import com.lanrovia.game.core.battle.EndOfGame
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.contract.Contracts
import com.lanrovia.game.core.event.Events
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.startGambitCount
import com.lanrovia.game.core.hook.startTilesCount
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.shop.Shop
import kotlin.random.Random

object RunFlow {

    /**
     * Стартовые бонусы штамма:
     *
     *  • дополнительные тайлы из пула магазина на случайные клетки стартовой
     *    раскладки (занятая клетка перезаписывается);
     *  • дополнительные гамбиты в стартовую руку — без заблокированных и
     *    не сверх лимита гамбитов.
     */
    fun applyStartBonuses(run: RunState, content: RunContent): RunState {
        val hooks = RunEngine.strainHooks(run, content.strains)
        var current = run

        // Cells are drawn from the whole board after a shuffle, so each one is distinct. Any tile
        // already on a chosen cell is dropped before the new tile is appended.
        val extraTiles = hooks.startTilesCount()
        if (extraTiles > 0) {
            val shopConfig = requireNotNull(current.config.shop) {
                "Бонусу стартовых клеток нужна секция shop"
            }
            val rng = Random(current.rngSeed)
            val emptyPositions = (0 until current.boardHeight()).flatMap { y ->
                (0 until current.boardWidth()).map { x -> Pos(x, y) }
            }.shuffled(rng).take(extraTiles)
            var layout = current.tileLayout
            val pool = shopConfig.tilePool.shuffled(rng)
            // Pool tiles are handed out in a cycle. With 5 cells and a pool of 2, the indices run
            // 0,1,0,1,0, so tiles repeat once the pool runs out.
            emptyPositions.forEachIndexed { idx, pos ->
                layout = layout.filterNot { it.pos == pos } +
                    PlacedTile(pos, pool[idx % pool.size])
            }
            // Advancing the seed here keeps the gambit step below from replaying the same shuffle.
            current = current.copy(rngSeed = rng.nextLong(), tileLayout = layout)
        }

        val extraGambits = hooks.startGambitCount()
        if (extraGambits > 0 && content.gambits.gambits.isNotEmpty()) {
            val rng = Random(current.rngSeed)
            val limit = Shop.effectiveGambitLimit(current)
            // Locked cards are removed after the shuffle, and the grant is then capped twice: by
            // the strain bonus and by the free hand space. With a limit of 5, a hand of 4 and a
            // bonus of 3, only 1 card is granted. A hand already at or over the limit gets 0.
            val granted = content.gambits.cards
                .shuffled(rng)
                .filterNot { it.id in current.lockedGambits }
                .take(extraGambits)
                .take((limit - current.gambits.size).coerceAtLeast(0))
            val newGambits = current.gambits + granted
            current = current.copy(rngSeed = rng.nextLong(), gambits = newGambits)
        }
        return current
    }

    /**
     * Раскладка ивентов на весь ран плюс первый контракт. Без
     * features.events / features.contracts соответствующий шаг — no-op.
     */
    fun planEventsAndContract(run: RunState, content: RunContent): RunState {
        var current = run
        if (current.config.features.events && content.events.eventsPerStage > 0) {
            val rng = Random(current.rngSeed)
            // Extra stages earned during the run are counted, so the plan covers the stretched
            // length of the run.
            val slots = Events.plan(
                stages = current.config.run.stagesPerRun + current.extraStages,
                gamesPerStage = current.config.run.gamesPerStage,
                perStage = content.events.eventsPerStage,
                random = rng,
            )
            current = current.copy(rngSeed = rng.nextLong(), eventPlan = slots)
        }
        // This runs whether or not events were planned. rollNextContract returns the run unchanged
        // when contracts are off or none exist.
        current = rollNextContract(current, content)
        return current
    }

    /** Хук текущего контракта (пусто, если контракты выключены или не выбраны). */
    fun contractHooks(run: RunState, content: RunContent): List<Hook> {
        if (!run.config.features.contracts || content.contracts.contracts.isEmpty()) return emptyList()
        val id = run.contract ?: return emptyList()
        val def = content.contracts.defOf(id)
        // At most one hook is returned, built from the single active contract.
        return listOf(Contracts.hookFor(def))
    }

    /** Награда за выполненный контракт, иначе 0. */
    fun contractReward(run: RunState, hooks: Hooks, content: RunContent?): Int {
        if (!run.config.features.contracts) return 0
        val id = run.contract ?: return 0
        val contracts = content?.contracts
            ?.takeIf { it.contracts.isNotEmpty() } ?: return 0
        val def = contracts.defOf(id)
        // Fulfilment is checked against the hooks the caller passes in. The reward is all or
        // nothing.
        return if (Contracts.fulfilled(def, hooks)) def.reward else 0
    }

    /** Открыть событие, если на эту встречу запланирован его слот, иначе — магазин как обычно. */
    fun openShopOrEvent(run: RunState, hooks: Hooks, content: RunContent?): RunState {
        val ev = content?.events
        if (run.config.features.events &&
            ev != null && ev.events.isNotEmpty() && Events.slotPlanned(run)
        ) {
            val rng = Random(run.rngSeed)
            val def = Events.draw(run, ev, rng)
            return run.copy(
                rngSeed = rng.nextLong(),
                pendingEvent = def,
                seenEvents = run.seenEvents + def,
            )
        }
        return openShop(run, hooks, content)
    }

    fun rollNextContract(run: RunState, content: RunContent?): RunState {
        if (!run.config.features.contracts) return run
        val contracts = content?.contracts
            ?.takeIf { it.contracts.isNotEmpty() } ?: return run
        val rng = Random(run.rngSeed)
        val id = Contracts.roll(contracts, rng)
        // Any previous contract id is overwritten by the new roll.
        return run.copy(rngSeed = rng.nextLong(), contract = id)
    }

    /** Построить оффер магазина для текущего состояния рана. */
    fun openShop(run: RunState, hooks: Hooks, content: RunContent?): RunState {
        // Without a shop section, the run comes back as it is and the seed is not advanced. Owned
        // and locked gambits go to Shop.rollOffer as id sets.
        val cfg = run.config.shop ?: return run
        val rng = Random(run.rngSeed)
        val offer = Shop.rollOffer(
            config = cfg, random = rng, hooks = hooks,
            catalog = content?.gambits ?: GambitsContent.EMPTY,
            ownedGambits = run.gambits.map { it.id }.toSet(),
            lockedGambits = run.lockedGambits.toSet(),
        )
        return run.copy(rngSeed = rng.nextLong(), shop = offer)
    }

    /** Выжившие фигуры игрока после партии, по возрастанию id. */
    fun survivors(result: EndOfGame.Result): List<Piece> =
        result.board.pieces.values.filter { it.side == Side.PLAYER }.sortedBy { it.id }

    /** Раскладка тайлов доски после партии, по строкам (y), затем по x. */
    fun layoutOf(result: EndOfGame.Result): List<PlacedTile> =
        result.board.tileModifiers.entries
            .sortedWith(compareBy({ it.key.y }, { it.key.x }))
            .map { (pos, mod) -> PlacedTile(pos, mod) }
}
