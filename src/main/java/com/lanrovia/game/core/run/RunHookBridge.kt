package com.lanrovia.game.core.run

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.HookDispatcher
import com.lanrovia.game.core.battle.Stock
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.Hooks

object RunHookBridge {
    fun dispatch(run: RunState, hooks: Hooks, events: List<HookEvent>): RunState {
        // With no hooks, or none with a trigger, the run is returned unchanged: counters are not
        // harvested and `destroy:` entries are not processed.
        if (hooks.hooks.isEmpty()) return run
        // Only reconstruct if there is a top-level handler; otherwise the bridge is inert.
        if (hooks.hooks.none { it.trigger != null }) return run
        // The board is rebuilt from the run's size and tile layout on every call; tiles off this
        // board (kept from a larger one) are left out.
        var board = Board(run.boardWidth(), run.boardHeight())
        for (t in run.tileLayout.filter { it.pos in board }) board = board.withTileModifier(t.pos, t.mod)
        val state = BattleState(
            board = board,
            // Capacity is the host's placement limit plus the battle config's stock capacity.
            stock = Stock(hooks.placementLimit(run.boardPieceLimit) + run.config.battle.stockCapacity, run.pieces),
            config = run.config.battle,
            money = run.bank,
            rngSeed = run.rngSeed,
            hooks = hooks,
            nextPieceId = run.nextPieceId,
        )
        val dispatched = HookDispatcher.dispatch(state, events)
        val gridMap = dispatched.board.tileModifiers
        val newTiles = gridMap.entries
            .sortedWith(compareBy({ it.key.y }, { it.key.x }))
            .map { (pos, mod) -> PlacedTile(pos, mod) }
        // Write the dispatched money, seed, pieces, tiles and harvested counters back into the run.
        val updated = run.copy(
            bank = dispatched.money,
            rngSeed = dispatched.rngSeed,
            pieces = dispatched.stock.pieces,
            nextPieceId = dispatched.nextPieceId,
            tileLayout = newTiles,
            gambitCounters = RunGambitLedger.harvest(dispatched.hooks),
        )
        // Done after write-back so `destroy:` counters raised by these events take effect at once.
        return RunGambitLedger.processDestruction(updated)
    }
}
