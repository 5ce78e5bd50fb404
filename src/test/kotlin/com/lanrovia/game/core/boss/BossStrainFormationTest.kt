/*
 * Tests boss order and boss hooks, strain hooks, and enemy formations with their mods against
 * BattleEngine. Each test builds a small BattleState with the battle helper, attaches hooks from
 * BossHooks.build, StrainHooks.hooksFor or Formations.spawn, applies one or two engine calls and
 * checks the resulting state. Hooks lists are joined with + so a strain and a boss can act in the
 * same battle. Ids that have no hooks are expected to fail with IllegalArgumentException.
 */
package com.lanrovia.game.core.boss

import com.lanrovia.game.core.battle.BattleEngine
import com.lanrovia.game.core.battle.BattleStrains
import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.CFG
import com.lanrovia.game.core.battle.PlayerAction
import com.lanrovia.game.core.battle.at
import com.lanrovia.game.core.battle.battle
import com.lanrovia.game.core.battle.foe
import com.lanrovia.game.core.battle.mine
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.formation.FormationDef
import com.lanrovia.game.core.formation.FormationPiece
import com.lanrovia.game.core.formation.Formations
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.PieceType.KING
import com.lanrovia.game.core.piece.PieceType.KNIGHT
import com.lanrovia.game.core.piece.PieceType.PAWN
import com.lanrovia.game.core.piece.PieceType.QUEEN
import com.lanrovia.game.core.piece.PieceType.ROOK
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import com.lanrovia.game.core.strain.StrainDef
import com.lanrovia.game.core.strain.StrainHooks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

/** Bosses, strains and enemy formations with their mods. */
class BossStrainFormationTest {

    /**
     * Only count and finale vary between tests; every text field is filled from the id or left
     * blank, so nothing here depends on display text.
     */
    private fun boss(id: String, count: Int = 0, finale: Boolean = false) = BossDef(id, id, id, "", "", "", "", "", "", count, finale)
    /**
     * Returns the built hooks rather than the StrainDef. Each knob the strain does not use stays
     * at zero and the prices at null.
     */
    private fun strain(id: String, amount: Int = 0, oneIn: Int = 0, count: Int = 0, threshold: Int = 0, prices: Map<PieceType, Int>? = null) =
        StrainHooks.hooksFor(StrainDef(id, id, id, amount = amount, oneIn = oneIn, count = count, threshold = threshold, promotionPrices = prices))
    /**
     * Unknown ids and illegal actions are expected to be refused with IllegalArgumentException
     * rather than ignored.
     */
    private fun iae(block: () -> Unit) { assertThrows(IllegalArgumentException::class.java) { block() } }
    /**
     * The rook at (0, 0) has an empty path along column 0 to the pawn at (0, 3), and the enemy
     * king at (4, 4) stays on the board after that capture.
     */
    private val duel = arrayOf(at(0, 0) to mine(1, ROOK), at(0, 3) to foe(2, PAWN), at(4, 4) to foe(3, KING))
    /**
     * A single player capture: the rook takes the pawn at (0, 3), which fires every capture hook
     * in the battle.
     */
    private fun capture(s: BattleState) = BattleEngine.applyPlayerAction(s, PlayerAction.Move(at(0, 0), at(0, 3)))

    @Test
    fun bossOrderIsSeededRepeatsAndLeavesOutTheFinale() {
        val content = BossesContent(1, listOf(boss("arbiter"), boss("recluse"), boss("devourer"), boss("eternal", finale = true)))
        // Three non-finale bosses are asked for five slots, so the order has to repeat.
        val order = Bosses.orderFor(7L, content, 5)
        // The same seed must give the same order.
        assertEquals(order, Bosses.orderFor(7L, content, 5))
        assertTrue(order.none { it.finale })
        // Entries 3 and 4 equal entries 0 and 1, so the order cycles every three bosses, one pass
        // over the non-finale ones.
        assertEquals(order.take(2), order.drop(3))
        iae { BossHooks.build(boss("nobody")) }
    }

    @Test
    fun recluseSealsTheStock() {
        val s = battle(*duel, stock = listOf(mine(5, KNIGHT)), hooks = BossHooks.build(boss("recluse")))
        // The stock holds a knight, yet recluse leaves no landing targets, and a forced Land
        // action is refused.
        assertTrue(s.landingTargets().isEmpty())
        iae { BattleEngine.applyPlayerAction(s, PlayerAction.Land(0, at(1, 0))) }
    }

    @Test
    fun devourerEatsAStockPieceOnEachPlayerCapture() {
        val s = battle(*duel, stock = listOf(mine(5, KNIGHT)), hooks = BossHooks.build(boss("devourer")))
        // One capture by the player empties a stock that held one knight.
        assertTrue(capture(s).stock.pieces.isEmpty())
    }

    @Test
    fun eternalCostsThePlayerATurnWhenAnEnemyCaptures() {
        val s = battle(at(0, 0) to mine(1, PAWN), at(3, 3) to mine(4, KING), at(0, 1) to foe(2, ROOK),
            hooks = BossHooks.build(boss("eternal")), turn = Side.ENEMY)
        // The enemy rook at (0, 1) takes the player pawn at (0, 0). Under eternal this queues one
        // skipped player turn, and skipping it gives the turn straight back to the enemy.
        val after = BattleEngine.applyEnemyMove(s, at(0, 1), at(0, 0))
        assertEquals(1, after.pendingPlayerSkips)
        assertEquals(Side.ENEMY, BattleEngine.skipPlayerTurn(after).turn)
    }

    @Test
    fun clockmakerFreezesEnemiesAndForsakenHexesTiles() {
        // The start hooks only run in startBattle. The plain pawn (id 2) gets STASIS, while the
        // king (id 3) carrying REARGUARD does not.
        val clock = BattleEngine.startBattle(battle(at(0, 0) to mine(1, ROOK), at(2, 4) to foe(2, PAWN),
            at(3, 4) to foe(3, KING).copy(enemyMods = setOf(EnemyMod.REARGUARD)), hooks = BossHooks.build(boss("clockmaker", count = 2))))
        assertTrue(clock.statuses.has(2, StatusType.STASIS))
        assertFalse(clock.statuses.has(3, StatusType.STASIS))
        val hexed = BattleEngine.startBattle(battle(*duel, hooks = BossHooks.build(boss("forsaken", count = 3))))
        // With count = 3, forsaken hexes exactly three tiles.
        assertEquals(3, hexed.board.tileModifiers.values.count { it == TileMod.HEX })
    }

    @Test
    fun waitsCostMoneyUnderTimeIsMoneyAndAreFreeWhenBrokeUnderClockmaker() {
        val cost = strain("time_is_money", amount = 3)
        val paid = BattleEngine.applyPlayerAction(battle(*duel, hooks = cost, money = 4), PlayerAction.Wait)
        // A wait costs amount = 3, so money 4 leaves 1.
        assertEquals(1, paid.money)
        // The turn is set back to the player because Wait has passed it. With 1 money against a
        // cost of 3, no further wait is allowed.
        assertFalse(paid.copy(turn = Side.PLAYER).canWait)
        val broke = battle(*duel, hooks = cost + BossHooks.build(boss("clockmaker")), money = 1)
        // The same strain combined with clockmaker makes the wait free when money is below the
        // cost.
        assertEquals(0, broke.effectiveWaitCost)
    }

    @Test
    fun promotionStrainsLimitTheOfferAndChargeThePrice() {
        // The pawn at (0, 3) captures onto (1, 4) and is offered a promotion. Every promoted type
        // costs 5, and random_promotions with count = 2 narrows the offer.
        val s = battle(at(0, 3) to mine(1, PAWN), at(1, 4) to foe(2, PAWN), at(4, 0) to foe(3, KING),
            hooks = strain("costly_promotion", prices = listOf(KNIGHT, PieceType.BISHOP, ROOK, QUEEN).associateWith { 5 }) +
                strain("random_promotions", count = 2),
            money = 2, config = CFG.copy(captureReward = 3))
        val offer = BattleStrains.promotionOptions(s)!!
        // Two random priced types plus KING, which is always placed last.
        assertEquals(3, offer.size)
        assertEquals(KING, offer.last())
        // The capture reward counts toward the price.
        assertEquals(0, BattleEngine.applyPlayerAction(s, PlayerAction.Move(at(0, 3), at(1, 4), offer.first())).money)
        // With money 1 the player has 1 + 3 = 4, which is below the price of 5, so the move is
        // refused.
        iae { BattleEngine.applyPlayerAction(s.copy(money = 1), PlayerAction.Move(at(0, 3), at(1, 4), offer.first())) }
        // The offer holds two of the four priced types, so at least one is always left out and
        // picking it is refused.
        val notOffered = listOf(KNIGHT, PieceType.BISHOP, ROOK, QUEEN).first { it !in offer }
        iae { BattleEngine.applyPlayerAction(s, PlayerAction.Move(at(0, 3), at(1, 4), notOffered)) }
    }

    @Test
    fun captureFatigueChangesTheCapturersType() {
        val after = capture(battle(*duel, hooks = strain("no_more_heroes", threshold = 1)))
        // With threshold = 1, a single capture is enough to change the rook's type.
        assertTrue(after.board.pieceAt(at(0, 3))!!.type != ROOK)
    }

    @Test
    fun heavyLandingCollapsesAMarkedTileAtTheEnemyTurnEnd() {
        val landed = BattleEngine.applyPlayerAction(battle(*duel, stock = listOf(mine(5, KNIGHT)),
            hooks = strain("heavy_landing", oneIn = 1)), PlayerAction.Land(0, at(2, 1)))
        val marked = landed.delayedCrumbles.single()
        // The mark only turns into COLLAPSED once the enemy turn ends, which skipEnemyTurn does
        // here.
        assertEquals(TileState.COLLAPSED, BattleEngine.skipEnemyTurn(landed).board.stateAt(marked))
        iae { StrainHooks.hooksFor(StrainDef("nobody", "", "")) }
    }

    @Test
    fun formationsSpawnWithConsecutiveIdsAndRefuseTakenTiles() {
        // Only the rook carries a mod (SAPPER), so only it should produce a hook.
        val f = FormationDef("f", listOf(FormationPiece(ROOK, 0, 4, listOf(EnemyMod.SAPPER)), FormationPiece(PAWN, 1, 4)))
        val spawned = Formations.spawn(Board(5, 5), f, 10)
        // Ids are handed out from the given start of 10 in sequence, and nextPieceId points past
        // the last one used.
        assertEquals(listOf(10, 11), spawned.board.pieces.values.map { it.id }.sorted())
        assertEquals(12, spawned.nextPieceId)
        // A mod hook id joins the mod name and the id of the piece carrying it.
        assertEquals(listOf("enemymod:sapper:10"), spawned.hooks.map { it.id })
        // (1, 4) is one of the formation's tiles and is already occupied, so the spawn is refused.
        iae { Formations.spawn(Board(5, 5).withPiece(at(1, 4), mine(1, KING)), f, 10) }
        // With seed 0, the guaranteed queen turns the pawn into a QUEEN, and the mutation gives it
        // REPLICATOR, since SAPPER and UPSTART are excluded.
        val strained = Formations.applyGlobalStrains(FormationDef("g", listOf(FormationPiece(PAWN, 0, 4))), mutation = true,
            guaranteedQueen = true, mutationExcludes = setOf(EnemyMod.SAPPER, EnemyMod.UPSTART), random = Random(0))
        assertEquals(FormationPiece(QUEEN, 0, 4, listOf(EnemyMod.REPLICATOR)), strained.pieces.single())
    }

    @Test
    fun enemyModsActOnLandingWaitingAndCapture() {
        // Builds a board with the player rook at (0, 0), the modded knight at (4, 4) as id 20 and
        // a pawn at (0, 3) as id 21. It carries the spawn's hooks into a fresh battle with a rook
        // in stock.
        fun spawnedWith(mod: EnemyMod): BattleState {
            val sp = Formations.spawn(Board(5, 5).withPiece(at(0, 0), mine(1, ROOK)),
                FormationDef("f", listOf(FormationPiece(KNIGHT, 4, 4, listOf(mod)), FormationPiece(PAWN, 0, 3))), 20)
            return battle(*sp.board.pieces.map { it.key to it.value }.toTypedArray(), stock = listOf(mine(5, ROOK)), hooks = sp.hooks)
        }
        val upstart = BattleEngine.applyPlayerAction(spawnedWith(EnemyMod.UPSTART), PlayerAction.Land(0, at(2, 0)))
        // A player landing triggers UPSTART, which turns the knight at (4, 4) into a queen.
        assertEquals(QUEEN, upstart.board.pieceAt(at(4, 4))!!.type)
        val copied = BattleEngine.applyPlayerAction(spawnedWith(EnemyMod.REPLICATOR), PlayerAction.Wait)
        // Ids 20 and 21 are taken, so the REPLICATOR copy made on a wait is id 22.
        val copy = copied.board.pieces.values.single { it.id == 22 }
        assertEquals(KNIGHT, copy.type)
        // The copy keeps the knight's type but none of its mods, so copies do not replicate again.
        assertTrue(copy.enemyMods.isEmpty())
        val sapped = capture(spawnedWith(EnemyMod.SAPPER))
        // The rook's capture of the pawn sets off SAPPER and leaves exactly one collapsed tile.
        assertEquals(1, sapped.board.tileStates.values.count { it == TileState.COLLAPSED })
    }
}
