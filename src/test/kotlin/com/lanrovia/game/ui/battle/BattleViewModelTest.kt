/*
 * Sends events to BattleViewModel.onEvent directly, without any UI, and checks the state it
 * publishes. The events cover moves, promotion, the enemy turn, settling a win, pat strikes, the
 * start wheel, placement, the plinko tile, run loss and the old-version prompt. The enemy turn is
 * posted to the test's StepDispatcher, so it happens only when runPending is called. Every other
 * event is checked right after onEvent returns. Runs start from battleRun on the shipped balance
 * unless a test builds its own BattleState.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.Stock
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.strain.StrainDef
import com.lanrovia.game.core.strain.StrainsContent
import com.lanrovia.game.ui.APP_CODE
import com.lanrovia.game.ui.StepDispatcher
import com.lanrovia.game.ui.appViewModel
import com.lanrovia.game.ui.at
import com.lanrovia.game.ui.balance
import com.lanrovia.game.ui.battleRun
import com.lanrovia.game.ui.content
import com.lanrovia.game.ui.foe
import com.lanrovia.game.ui.mine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The branches the screens rest on: what the view-model makes of each event. */
class BattleViewModelTest {
    /**
     * One dispatcher per test method, shared by every view-model that the test builds.
     */
    private val steps = StepDispatcher()

    /**
     * A square tap, the same event the UI sends for a board square.
     */
    private fun BattleViewModel.tap(x: Int, y: Int) = onEvent(BattleEvent.SquareTap(at(x, y)))
    private val BattleViewModel.s get() = state.value

    @Test
    fun `a pawn reaching the last row moves only once the promotion piece is picked`() {
        val vm = appViewModel(steps, battleRun(at(0, 4) to mine(1, PieceType.PAWN), at(4, 5) to foe(9, PieceType.KNIGHT)))
        vm.tap(0, 4)
        vm.tap(0, 5)
        // The pending promotion holds the from and to squares. The pawn stays on (0, 4), and input
        // locks until a piece is picked.
        assertEquals(PendingPromotion(at(0, 4), at(0, 5)), vm.s.pendingPromotion)
        assertTrue(vm.s.inputLocked)
        assertEquals(PieceType.PAWN, vm.s.battle!!.board.pieceAt(at(0, 4))?.type)

        // The pick completes the move with a queen on (0, 5).
        vm.onEvent(BattleEvent.PromotionPick(PieceType.QUEEN))
        assertNull(vm.s.pendingPromotion)
        assertEquals(PieceType.QUEEN, vm.s.battle!!.board.pieceAt(at(0, 5))?.type)
    }

    @Test
    fun `the enemy replies on its own and input stays locked until it has`() {
        val vm = appViewModel(steps, battleRun(at(0, 0) to mine(1, PieceType.ROOK), at(4, 5) to foe(9, PieceType.KING)))
        vm.tap(0, 0)
        vm.tap(0, 1)
        // The turn passes to the enemy at once, but its move waits on the dispatcher.
        assertEquals(Side.ENEMY, vm.s.battle!!.turn)
        assertTrue(vm.s.enemyThinking)
        vm.tap(0, 1)
        assertNull("taps are ignored during the enemy's turn", vm.s.selection)

        // Running the posted work plays one enemy turn and hands the turn back.
        steps.runPending()
        assertEquals(Side.PLAYER, vm.s.battle!!.turn)
        assertEquals(1, vm.s.battle!!.enemyTurnsCompleted)
        assertFalse(vm.s.enemyThinking)
    }

    @Test
    fun `capturing the last enemy settles the win, shows the results and opens the shop`() {
        val vm = appViewModel(steps, battleRun(at(0, 0) to mine(1, PieceType.ROOK), at(0, 5) to foe(9, PieceType.PAWN)))
        val bankBefore = vm.s.run.bank
        vm.tap(0, 0)
        vm.tap(0, 5)
        assertNull(vm.s.battle)
        assertTrue(vm.s.run.bank > bankBefore)
        // The results carry the bank after settling, and the log ends with a won settlement at
        // that same bank.
        assertEquals(BattleResults(vm.s.run.bank, 1, 2, false), vm.s.results)
        assertEquals(LogEntry.Settled(true, vm.s.run.bank), vm.s.log.last())

        // Dismissing the results moves to the shop phase with an offer built.
        vm.onEvent(BattleEvent.ResultsContinue)
        assertNull(vm.s.results)
        assertEquals(RunPhase.SHOP, vm.s.phase)
        assertNotNull(vm.s.shop)
    }

    @Test
    fun `a won battle is settled with the run content, so a gambit granted in it reaches the shelf`() {
        // knit_parcel grants a random gambit when the game starts; the draw happens as the win settles.
        val run = RunEngine.newRun(balance, 1).copy(gambits = content.gambits.cards.filter { it.id == "knit_parcel" })
        val board = Board(5, 6, pieces = mapOf(at(0, 0) to mine(1, PieceType.ROOK), at(0, 5) to foe(9, PieceType.PAWN)))
        // Stock 3 and the shipped battle config, with hooks made from the run's gambits and the
        // shipped catalog.
        val setup = BattleState(board, Stock(3), balance.battle, hooks = RunEngine.runHooks(run, content.gambits))
        val vm = appViewModel(steps, RunEngine.startBattle(run, setup))
        vm.tap(0, 0)
        vm.tap(0, 5)
        // Two gambits afterwards, the one held plus the one granted, in both the run and the view
        // state.
        assertEquals(2, vm.s.run.gambits.size)
        assertEquals(2, vm.s.gambits.size)
    }

    @Test
    fun `a player without a move takes a strike and the board goes back to its start`() {
        // The pawn is blocked head-on and has nothing to capture.
        val vm = appViewModel(steps, battleRun(at(0, 0) to mine(1, PieceType.PAWN), at(0, 1) to foe(9, PieceType.ROOK)))
        // The strike is counted when the view-model is built, before any event, because the pawn
        // has no move on the first turn.
        assertEquals(StrikeNotice(1, balance.run.patStrikeLimit), vm.s.strike)
        assertEquals(1, vm.s.run.patStrikes)
        assertTrue(vm.s.inputLocked)
        vm.onEvent(BattleEvent.StrikeAcknowledge)
        assertNull(vm.s.strike)
    }

    @Test
    fun `the start wheel applies the run's start bonuses from the content`() {
        // A strain with count 2, added to the content so that the wheel spin can apply it.
        val strain = StrainDef("magic_tiles", "Magic Tiles", "Магические клетки", count = 2)
        val run = RunEngine.newRun(balance, 3, strains = listOf(strain))
        val vm = appViewModel(steps, run, content.copy(strains = StrainsContent(1, listOf(strain))))
        vm.onEvent(BattleEvent.WheelSpin)
        assertEquals(balance.wheel!!.drums, vm.s.wheelResult?.size)
        // Two tiles are laid, matching the strain's count of 2.
        assertEquals(2, vm.s.run.tileLayout.size)

        vm.onEvent(BattleEvent.WheelContinue)
        assertNull(vm.s.wheelResult)
        assertEquals(RunPhase.PLACEMENT, vm.s.phase)
    }

    @Test
    fun `placement keeps to the landing rows and one piece a cell, then starts the battle`() {
        // The default run from RunBootstrap. The destructuring below needs at least two pieces
        // from the shipped wheel.
        val vm = appViewModel(steps)
        vm.onEvent(BattleEvent.WheelSpin)
        vm.onEvent(BattleEvent.WheelContinue)
        val (a, b) = vm.s.run.pieces.map { it.id }
        vm.onEvent(BattleEvent.PlacementPieceTap(a))
        // Row landingRows is the first row past the landing rows, which start at row 0.
        vm.tap(0, balance.battle.landingRows) // above the landing rows: refused
        assertEquals(emptyMap<Int, Any>(), vm.s.placement)
        vm.onEvent(BattleEvent.PlacementPieceTap(a))
        vm.tap(0, 0)
        vm.onEvent(BattleEvent.PlacementDrop(b, at(0, 0))) // cell taken: refused
        assertEquals(mapOf(a to at(0, 0)), vm.s.placement)

        // Starting puts each placed piece onto the battle board at its chosen cell.
        vm.onEvent(BattleEvent.PlacementStart)
        assertEquals(RunPhase.BATTLE, vm.s.phase)
        assertEquals(a, vm.s.battle!!.board.pieceAt(at(0, 0))?.id)
    }

    @Test
    fun `a won plinko tile has to be placed before the army is deployed`() {
        // Wins a battle first so that the shop opens.
        val vm = appViewModel(steps, battleRun(at(0, 0) to mine(1, PieceType.ROOK), at(0, 5) to foe(9, PieceType.PAWN)))
        vm.tap(0, 0)
        vm.tap(0, 5)
        vm.onEvent(BattleEvent.ResultsContinue)
        vm.onEvent(BattleEvent.ShopTileToken)
        // PlinkoDrop(1) closes the modal and leaves section 1's tile pending.
        val plinko = vm.s.shopModal as ShopModal.Plinko
        vm.onEvent(BattleEvent.PlinkoDrop(1))
        assertNull(vm.s.shopModal)
        assertEquals(plinko.sections[1]?.mod, vm.s.run.pendingTile)

        // GoPlacement is refused while a tile is pending, so the phase stays SHOP.
        vm.onEvent(BattleEvent.GoPlacement)
        assertEquals(RunPhase.SHOP, vm.s.phase)
        // In the shop, a board tap places the pending tile at (2, 2), after which placement opens.
        vm.tap(2, 2)
        assertNull(vm.s.run.pendingTile)
        assertEquals(plinko.sections[1]?.mod, vm.s.run.tileLayout.single { it.pos == at(2, 2) }.mod)
        vm.onEvent(BattleEvent.GoPlacement)
        assertEquals(RunPhase.PLACEMENT, vm.s.phase)
    }

    @Test
    fun `a lost run ends in run over and continuing starts a clean new run`() {
        // One strike short of the limit, with no move left: the run is lost at once.
        val blocked = battleRun(at(0, 0) to mine(1, PieceType.PAWN), at(0, 1) to foe(9, PieceType.ROOK))
        // The strike taken when the view-model is built reaches the limit, so the run is already
        // lost.
        val vm = appViewModel(steps, blocked.copy(patStrikes = balance.run.patStrikeLimit - 1))
        assertEquals(RunOutcome.RUN_LOST, vm.s.run.outcome)
        assertEquals(RunPhase.RUN_OVER, vm.s.phase)
        assertTrue(vm.s.log.isNotEmpty())

        // Continuing starts a new run at the wheel, stamped with the current app code and with an
        // empty log.
        vm.onEvent(BattleEvent.OutcomeContinue)
        assertEquals(RunOutcome.RUN_ONGOING, vm.s.run.outcome)
        assertEquals(RunPhase.WHEEL, vm.s.phase)
        assertEquals(APP_CODE, vm.s.run.appVersionCode)
        assertTrue("the old run's log is gone", vm.s.log.isEmpty())
    }

    @Test
    fun `an old run is either kept under the current version or replaced`() {
        // Version code 2 marks the run as older than the app.
        val old = RunEngine.newRun(balance, 4).copy(appVersionCode = 2)
        val kept = appViewModel(steps, old)
        // Keeping the run restamps its code but keeps the rng seed. Replacing it gives a new
        // initial seed.
        kept.onEvent(BattleEvent.AckOldRun(startNew = false))
        assertEquals(APP_CODE, kept.s.run.appVersionCode)
        assertEquals(old.rngSeed, kept.s.run.rngSeed)

        val replaced = appViewModel(steps, old)
        replaced.onEvent(BattleEvent.AckOldRun(startNew = true))
        assertEquals(APP_CODE, replaced.s.run.appVersionCode)
        assertFalse(old.initialSeed == replaced.s.run.initialSeed)
    }

    @Test
    fun `a peeked card closes on a board tap, a pinned one only when dismissed`() {
        val vm = appViewModel(steps, battleRun(at(0, 0) to mine(1, PieceType.ROOK), at(4, 5) to foe(9, PieceType.KING)))
        // modal = false is a peek, which a board tap closes.
        vm.onEvent(BattleEvent.CardShow(CardTarget.Square(at(4, 5)), modal = false))
        assertNotNull(vm.s.card)
        vm.tap(3, 3)
        assertNull(vm.s.card)

        vm.onEvent(BattleEvent.CardShow(CardTarget.Square(at(4, 5)), modal = true))
        vm.tap(3, 3)
        // A pinned card stays open after both a board tap and a dismiss with modalToo = false.
        // Only the default dismiss closes it.
        vm.onEvent(BattleEvent.CardDismiss(modalToo = false))
        assertNotNull(vm.s.card)
        vm.onEvent(BattleEvent.CardDismiss())
        assertNull(vm.s.card)
    }
}
