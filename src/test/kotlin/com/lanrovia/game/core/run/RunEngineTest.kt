/*
 * Drives whole runs through RunEngine with the shared CONTENT and balance(): new run, start wheel,
 * placement, battle, settlement into a shop or event, the stage boss and the end. Battles are won
 * by one BattleEngine move, and the resulting BattleState is put back into the run before
 * settleVictory reads it. Other tests check defeat, seeding, tile layouts and gambit expiry.
 */
package com.lanrovia.game.core.run

import com.lanrovia.game.core.battle.BattleEngine
import com.lanrovia.game.core.battle.BattleOutcome
import com.lanrovia.game.core.battle.PlayerAction
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.config.FeaturesConfig
import com.lanrovia.game.core.contract.ContractDef
import com.lanrovia.game.core.contract.ContractKind
import com.lanrovia.game.core.contract.ContractsContent
import com.lanrovia.game.core.event.EventDef
import com.lanrovia.game.core.event.EventEffect
import com.lanrovia.game.core.event.EventOption
import com.lanrovia.game.core.event.Events
import com.lanrovia.game.core.event.EventsContent
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.PieceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RunEngineTest {

    /**
     * Places the run's piece at index 0 on the corner (0, 0).
     */
    private val rookAtCorner = listOf(RunEngine.Placement(0, Pos(0, 0)))

    /** Places the rook and takes the lone pawn at (0, 3). */
    private fun win(run: RunState, content: RunContent = CONTENT): RunState {
        // Fails the test at once if the rook's move does not end the battle in VICTORY, so later
        // checks never run on an unfinished battle.
        val started = RunEngine.startBattle(run, content, rookAtCorner)
        val battle = BattleEngine.applyPlayerAction(started.battle!!, PlayerAction.Move(Pos(0, 0), Pos(0, 3)))
        assertEquals(BattleOutcome.VICTORY, battle.outcome)
        return started.copy(battle = battle)
    }

    /**
     * For seed 7 the start wheel gives one rook, which the win helper relies on.
     */
    private fun freshRun(seed: Long = 7) = RunEngine.spinStartWheel(RunEngine.newRun(balance(), seed), CONTENT)

    @Test
    fun `a run goes battle, shop, boss battle and ends won`() {
        val run = freshRun()
        assertEquals(listOf(PieceType.ROOK), run.pieces.map { it.type })

        val first = win(run)
        // The first battle has no earlier placement to match, so the flag is false.
        assertFalse(first.battle!!.placementUnchanged)
        val afterFirst = RunEngine.settleVictory(first, content = CONTENT)
        // 10 start + 3 win bonus = 13, interest min(13 / 5, 2) = 2.
        assertEquals(15, afterFirst.bank)
        // The run moves to game 2 of stage 1, with a shop of two piece cards and no battle left.
        assertEquals(1 to 2, afterFirst.stage to afterFirst.game)
        assertEquals(2, afterFirst.shop!!.pieceCards.size)
        assertNull(afterFirst.battle)

        // Game 2 is the stage's boss game; the same placement as last time is marked.
        assertNotNull(Bosses.battleBoss(afterFirst, CONTENT.bosses))
        val boss = win(afterFirst)
        // The boss game opens no shop.
        assertNull(boss.shop)
        // Repeating the corner placement from game 1 sets placementUnchanged.
        assertTrue(boss.battle!!.placementUnchanged)
        val end = RunEngine.settleVictory(boss, content = CONTENT)
        // Winning the stage's boss game with this balance ends the run as won.
        assertEquals(RunOutcome.RUN_WON, end.outcome)
        assertNull(end.shop)
    }

    @Test
    fun `a planned event replaces the shop and a kept contract pays its reward`() {
        val content = CONTENT.copy(
            events = EventsContent(1, eventsPerStage = 1, events = listOf(EventDef("gift", "g", "g", "g", "g", listOf(
                EventOption("a", "a", listOf(EventEffect.Money(4))),
                EventOption("b", "b", listOf(EventEffect.GainPiece(PieceType.PAWN))),
            )))),
            // No capture by a queen: kept, as long as the rook's capture is not counted.
            contracts = ContractsContent(1, listOf(
                ContractDef("no_queen", "q", "q", ContractKind.TYPE_CAPTURES_AT_MOST, pieceType = PieceType.QUEEN, reward = 6),
            )),
        )
        val features = FeaturesConfig(events = true, contracts = true)
        // With events and contracts switched on and three games per stage, one event is planned
        // into the stage and no_queen is the contract drawn.
        val run = RunEngine.spinStartWheel(RunEngine.newRun(balance(features = features, gamesPerStage = 3), 5), content)
        assertEquals(listOf(EventSlot(1, 2)), run.eventPlan)
        assertEquals("no_queen", run.contract)

        val settled = RunEngine.settleVictory(win(run, content), content = content)
        // 10 + 3 win bonus + 6 reward = 19, interest 2.
        assertEquals(21, settled.bank)
        // The planned event becomes pending in place of the shop.
        assertEquals("gift", settled.pendingEvent)
        assertNull(settled.shop)
        val chosen = Events.choose(settled, 0, content)
        // Option 0 pays Money(4): 21 + 4 = 25. Choosing it clears the pending event.
        assertEquals(25, chosen.bank)
        assertNull(chosen.pendingEvent)
    }

    @Test
    fun `the boss order and share code follow the run seed`() {
        val runs = (1L..8L).map { RunEngine.newRun(balance(), it) }
        // Boss orders for two slots are drawn from each run's bossSeed. Eight seeds must give at
        // least two different orders.
        val orders = runs.map { r -> Bosses.orderFor(r.bossSeed, CONTENT.bosses, 2).map { it.id } }
        assertTrue(orders.distinct().size > 1)
        assertEquals((1L..8L).toList(), runs.map { it.initialSeed })
    }

    @Test
    fun `a lost battle loses the run`() {
        val started = RunEngine.startBattle(freshRun(), CONTENT, rookAtCorner)
        // Only the battle outcome is forced to DEFEAT; the rest of the battle is left unchanged.
        val lost = started.copy(battle = started.battle!!.copy(outcome = BattleOutcome.DEFEAT))
        assertEquals(RunOutcome.RUN_LOST, RunEngine.settleDefeat(lost).outcome)
    }

    @Test
    fun `tiles kept from a wider board stay off a narrower one`() {
        val run = freshRun().copy(tileLayout = listOf(PlacedTile(Pos(5, 1), TileMod.HEX), PlacedTile(Pos(1, 1), TileMod.SNARE)))
        val board = RunEngine.startBattle(run, CONTENT, rookAtCorner).battle!!.board
        // The HEX at (5, 1) lies outside this battle's board and is dropped, while the SNARE at
        // (1, 1) is kept.
        assertEquals(mapOf(Pos(1, 1) to TileMod.SNARE), board.tileModifiers)
    }

    @Test
    fun `an expired gambit takes its counters and memory with it`() {
        // With gambitExpiryGames = 1, the gambit lasts one settled game. Its memory counter is
        // keyed by the gambit's id.
        val run = freshRun().copy(
            gambitExpiryGames = 1,
            gambits = listOf(GambitCard("mourning_locket", Rarity.RARE, 2)),
            gambitCounters = mapOf("mem:gambit:mourning_locket:last" to 3),
        )
        val settled = RunEngine.settleVictory(win(run), content = CONTENT)
        assertTrue(settled.gambits.isEmpty())
        // Expiry removes every counter key that contains the expired gambit's id, along with the
        // card itself.
        assertFalse(settled.gambitCounters.keys.any { it.contains("mourning_locket") })
    }
}
