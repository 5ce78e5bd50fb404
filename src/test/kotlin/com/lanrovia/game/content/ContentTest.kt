/*
 * Checks the shipped JSON content against the engine and then plays a whole run with it. Balance
 * and run content are loaded once per test instance and shared by the three tests. The first two
 * tests compare the content ids with the hook registries and check formation rows, chance odds and
 * strain patches. The third spins the start wheel and then alternates shop visits and battles
 * through the private helpers, until the run ends or 40 battles have been fought. Each battle goes
 * `placement` → `RunEngine.startBattle` → `play`, and `play` calls `move` for every player turn.
 */
package com.lanrovia.game.content

import com.lanrovia.game.core.battle.BattleEngine
import com.lanrovia.game.core.battle.BattleOutcome
import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.PlayerAction
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.boss.BossHooks
import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.formation.Formations
import com.lanrovia.game.core.gambit.GambitHooks
import com.lanrovia.game.core.gambit.SynergyHooks
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.TrapForkers
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.shop.Shop
import com.lanrovia.game.core.strain.StrainHooks
import com.lanrovia.game.core.tile.TileHooks
import com.lanrovia.game.ui.content.ContentLoader
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The shipped JSON content (src/main/resources) as the engine loads and plays it. */
class ContentTest {

    private val balance = ContentLoader.loadBalance()
    private val content = ContentLoader.loadRunContent()

    @Test
    fun everyFileLoadsAndMeetsTheEngine() {
        val meta = ContentLoader.loadMetaContent()
        assertTrue(meta.achievements.isNotEmpty())
        // The result of `defOf` is thrown away, so this line only checks that each secret's gambit
        // id resolves without throwing.
        meta.secrets.forEach { content.gambits.defOf(it.gambitId) }
        // These are exact set comparisons, so a content entry with no hook and a registered hook
        // with no content entry both fail.
        assertEquals(GambitHooks.getKnownIds(), content.gambits.gambits.map { it.id }.toSet())
        assertEquals(BossHooks.getKnownIds(), content.bosses.bosses.map { it.id }.toSet())
        assertEquals(StrainHooks.getKnownIds(), content.strains.strains.map { it.id }.toSet())
        // Every tile the shop can roll has to be a tile defined in the content.
        assertTrue(content.tiles.tiles.map { it.id }.containsAll(balance.shop!!.tilePool))
        // A "grant:tag:<type>" roll (bloodline_ledger) can hit any piece type.
        assertEquals(PieceType.entries.toSet(), content.gambits.gambits.mapNotNull { it.pieceTag }.toSet())
        assertTrue(content.glossary.terms.isNotEmpty())
        // Every (stage, game) a run can reach, extra strain stages included, spawns its formations
        // on its own board above the landing rows of any strain.
        val strains = content.strains.strains
        // This is the deepest landing area any run can have: the largest strain `landingRows` or
        // the base battle value. For example, strains with 3 and a base of 2 give 3, and every
        // formation piece then needs y ≥ 3.
        val landing = (strains.mapNotNull { it.landingRows } + balance.battle.landingRows).max()
        // The stage range includes the largest `extraStages` of any strain. For example, 8 stages
        // per run plus a strain with 2 extra stages checks stages 1 to 10.
        for (stage in 1..balance.run.stagesPerRun + strains.maxOf { it.extraStages }) {
            for (game in 1..balance.run.gamesPerStage) {
                val size = balance.board.baseFor(stage, game)
                // The spawn on a fresh board of that stage's size must not throw, and the
                // formation id is the assertion message, so a failure names the formation.
                content.formations.poolFor(stage, game).forEach { f ->
                    Formations.spawn(Board(size.width, size.height), f, 0)
                    assertTrue(f.id, f.pieces.all { it.y >= landing })
                }
            }
        }
    }

    @Test
    fun everyShippedDefBuildsHooksWithRollableChances() {
        // Each piece type maps to its shop sell value, because the gambit hook builder takes these
        // prices as input.
        val sale = PieceType.entries.associateWith { balance.shop!!.sellValueOf(it) }
        val hooks = content.gambits.gambits.flatMap { GambitHooks.hooksFor(it, sale) } +
            content.bosses.bosses.flatMap { BossHooks.build(it) } +
            StrainHooks.build(content.strains.strains) + TileHooks.build(content.tiles) +
            SynergyHooks.build(content.gambits.cards, content.gambits)
        // A chance of 1 in 0 throws at its first roll, not when it is built.
        fun odds(e: HookEffect): List<Int> = when (e) {
            is HookEffect.Chance -> listOf(e.oneIn) + (e.effects + e.elseEffects).flatMap(::odds)
            is TrapForkers -> listOf(e.oneIn)
            else -> emptyList()
        }
        // `odds` walks nested `Chance` effects through both branches, and `ColorBleed` modifiers
        // add their own `oneIn`.
        val rolls = hooks.flatMap { h -> h.effects.flatMap(::odds) } +
            hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.ColorBleed>().map { it.oneIn }
        // Requiring more than 40 rolls stops the check from passing on an empty list if the
        // collection stopped finding chances.
        assertTrue(rolls.size > 40 && rolls.all { it >= 1 })
        // Each strain and each preset patches the balance into a run that starts.
        content.strains.strains.forEach { RunEngine.newRun(balance, 1L, listOf(it)) }
        // Each preset builds its run from its own strains and id with seed 2, then spins the start
        // wheel.
        content.strains.presets.forEach {
            RunEngine.spinStartWheel(RunEngine.newRun(balance, 2L, content.strains.defsOf(it.strains), it.id), content)
        }
    }

    @Test
    fun wholeRunReachesShopNextBattleBossAndEnd() {
        // The wheel's pieces become queens, so the random player below wins its way to a boss.
        var run = RunEngine.spinStartWheel(RunEngine.newRun(balance, 11L), content)
        // Every wheel piece is turned into a queen.
        run = run.copy(pieces = run.pieces.map { it.copy(type = PieceType.QUEEN) })
        var shops = 0
        var battles = 0
        var bosses = 0
        // The 40-battle cap bounds the loop. A run still ongoing at the cap fails the final
        // assertion.
        while (run.outcome == RunOutcome.RUN_ONGOING && battles < 40) {
            if (run.shop != null) {
                shops++
                run = shop(run)
            }
            // Boss battles are counted before the battle starts, using the state `battleBoss`
            // inspects.
            if (Bosses.battleBoss(run, content.bosses) != null) bosses++
            run = play(RunEngine.startBattle(run, content, placement(run)))
            battles++
        }
        // The counters go into the failure message so a short run shows how far it got.
        assertTrue("shops=$shops battles=$battles bosses=$bosses", shops >= 1 && battles >= 3 && bosses >= 1)
        assertNotEquals(RunOutcome.RUN_ONGOING, run.outcome)
    }

    /** Buys a gambit through the token and a piece when affordable; sells what the stock cannot hold. */
    private fun shop(start: RunState): RunState {
        var run = start
        // A purchase the shop refuses throws, and `runCatching` turns that into a skip. After a
        // successful token purchase the first offered gambit (index 0) is picked.
        runCatching { Shop.buyGambitToken(run, content) }.onSuccess { run = Shop.pickGambit(it, 0) }
        runCatching { Shop.buyPiece(run, 0, catalog = content.gambits) }.onSuccess { run = it }
        // The last piece is sold until the roster fits the board limit plus the stock capacity.
        // For example, a limit of 5 and a capacity of 2 allow at most 7 pieces.
        while (run.pieces.size > limit(run) + run.config.battle.stockCapacity) {
            run = Shop.sellPiece(run, run.pieces.lastIndex, catalog = content.gambits)
        }
        return run
    }

    /**
     * The base board limit goes through the hooks of the run's gambits, which may raise or lower
     * it.
     */
    private fun limit(run: RunState) = RunEngine.runHooks(run, content.gambits).placementLimit(run.boardPieceLimit)

    private fun placement(run: RunState): List<RunEngine.Placement> {
        // Cells run row by row over the landing rows. With width 5 and 2 rows they go (0,0)…(4,0),
        // then (0,1)…(4,1), which is 10 cells.
        val cells = (0 until run.config.battle.landingRows).flatMap { y -> (0 until run.boardWidth()).map { Pos(it, y) } }
        // Taking at most `min(limit, cells)` pieces keeps `cells[i]` in range.
        return run.pieces.take(minOf(limit(run), cells.size)).mapIndexed { i, p -> RunEngine.Placement(p.id, cells[i]) }
    }

    /** Plays the battle as the app does: settle, enemy turns, skips, stalemates, then a player move. */
    private fun play(start: RunState): RunState {
        var run = start
        // A fixed seed makes the random player's choices the same on every test run.
        val rng = Random(5)
        repeat(5000) {
            val battle = run.battle
            if (battle == null || run.outcome != RunOutcome.RUN_ONGOING) return run
            // The order matters. A decided battle is settled first, then the enemy's turn and
            // pending skips are handled, and stalemate is resolved. Only then is `move` asked for
            // a player move, because `rng.nextInt` would throw on an empty move list.
            run = when {
                battle.outcome == BattleOutcome.VICTORY -> RunEngine.settleVictory(run, content = content)
                battle.outcome == BattleOutcome.DEFEAT -> RunEngine.settleDefeat(run)
                battle.turn == Side.ENEMY -> RunEngine.enemyAiTurn(run)
                battle.pendingPlayerSkips > 0 -> RunEngine.consumePlayerSkip(run)
                BattleEngine.isStalemate(battle) -> RunEngine.resolveStalemate(run)
                else -> run.copy(battle = BattleEngine.applyPlayerAction(battle, move(battle, rng)))
            }
        }
        // `fail` always throws, so the `return` after it is reached only for the compiler.
        fail("the battle at stage ${run.stage}, game ${run.game} did not end")
        return run
    }

    /** A capture when there is one, else a random move off cracked tiles; pawns promote to queens. */
    private fun move(b: BattleState, rng: Random): PlayerAction {
        // The list pairs each player piece with each legal target that is not on a cracked tile.
        val moves = b.board.pieces.filterValues { it.side == Side.PLAYER }.keys.flatMap { from ->
            MoveGen.legalMoves(b.board, from, b.statuses, b.hooks)
                .filter { b.board.stateAt(it) != TileState.CRACKED }.map { from to it }
        }
        val captures = moves.filter { b.board.pieceAt(it.second)?.side == Side.ENEMY }
        // A capture is picked at random when one exists. Otherwise any listed move is picked at
        // random.
        val (from, to) = (captures.ifEmpty { moves }).let { it[rng.nextInt(it.size)] }
        // A promotion type is passed only where `promotesAt` allows one, because the engine
        // refuses a promotion type off the last row.
        val promote = BattleEngine.promotesAt(b, b.board.pieceAt(from)!!, to)
        return PlayerAction.Move(from, to, if (promote) PieceType.QUEEN else null)
    }
}
