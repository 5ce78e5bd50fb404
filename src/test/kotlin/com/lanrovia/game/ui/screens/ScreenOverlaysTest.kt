/*
 * Drives BattleApp through SceneDriver by clicking visible texts and test tags, then checks both
 * what the screen shows and the view model's state. Each test builds a run, wraps it in
 * appViewModel with the shared StepDispatcher and closes the driver through use. The tag "sq_a_b"
 * is the square the tests build as at(a, b). inShop chains a battle win and Continue so that shop
 * tests start in the shop with a chosen bank.
 */
package com.lanrovia.game.ui.screens

import com.lanrovia.game.core.battle.BattleStrains
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.ui.battle.RunPhase
import com.lanrovia.game.ui.APP_CODE
import com.lanrovia.game.ui.SceneDriver
import com.lanrovia.game.ui.StepDispatcher
import com.lanrovia.game.ui.appViewModel
import com.lanrovia.game.ui.at
import com.lanrovia.game.ui.balance
import com.lanrovia.game.ui.battleRun
import com.lanrovia.game.ui.foe
import com.lanrovia.game.ui.mine
import com.lanrovia.game.ui.save.RunBootstrap
import com.lanrovia.game.ui.screens.battle.PROMOTION_CHOICES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The screens' own overlays and branches, driven through BattleApp's visible controls. */
class ScreenOverlaysTest {
    /**
     * One dispatcher for the whole class; each test hands the same instance to both appViewModel
     * and SceneDriver.
     */
    private val steps = StepDispatcher()

    /**
     * Reads the view model's state on every access, so an assertion made after a click sees that
     * click's result.
     */
    private val SceneDriver.s get() = vm.state.value

    /** Wins a one-move battle and continues to the shop with [money]. */
    private fun inShop(money: Int = 40): SceneDriver {
        // The rook and the pawn share their first coordinate, so clicking sq_0_0 then sq_0_5 moves
        // the rook onto the pawn.
        val run = battleRun(at(0, 0) to mine(1, PieceType.ROOK), at(0, 5) to foe(9, PieceType.PAWN))
        // Only the battle's money is replaced; the default 40 is what the tile-card test later
        // pays card.price from.
        val d = SceneDriver(appViewModel(steps, run.copy(battle = run.battle!!.copy(money = money))), steps)
        d.clickTag("sq_0_0")
        d.clickTag("sq_0_5")
        d.click("Continue")
        return d
    }

    @Test
    fun `the wheel shows one reel per drum the config spins`() {
        // With 4 drums the reels are tagged reel_0 to reel_3, so reel_3 exists and reel_4 must
        // not, and Spin leaves 4 pieces in the run.
        val config = balance.copy(wheel = balance.wheel!!.copy(drums = 4))
        val run = RunBootstrap.initialRun(null, config, APP_CODE).run
        SceneDriver(appViewModel(steps, run), steps).use { d ->
            assertTrue(d.hasTag("reel_3"))
            assertFalse(d.hasTag("reel_4"))
            d.click("Spin")
            assertEquals(4, d.s.run.pieces.size)
        }
    }

    @Test
    fun `the promotion picker offers only what the engine accepts, and its scrim backs out`() {
        // Limits the promotion choices to 1, so the picker must hide types that the full
        // PROMOTION_CHOICES list would include.
        val offerOne = Hooks(listOf(Hook("test_offer", modifiers = listOf(HookModifier.PromotionChoices(1)))))
        val run = battleRun(at(0, 4) to mine(1, PieceType.PAWN), at(4, 0) to foe(9, PieceType.KING))
        val limited = run.copy(battle = run.battle!!.copy(hooks = offerOne))
        // The engine's own offer for this battle, so the test follows whatever the engine accepts
        // rather than a fixed list.
        val offer = BattleStrains.promotionOptions(limited.battle!!)!!
        SceneDriver(appViewModel(steps, limited), steps).use { d ->
            d.clickTag("sq_0_4")
            d.clickTag("sq_0_5")
            assertTrue(d.has("Promote"))
            // Each choice's promo tag must show exactly when its type is in the engine's offer.
            for (type in PROMOTION_CHOICES) assertEquals(type in offer, d.hasTag("promo_${type.name.lowercase()}"))
            // A tap on the scrim (here over the bottom-left square) dismisses; the pawn stays.
            d.clickTag("sq_0_0")
            assertNull(d.s.pendingPromotion)
            assertEquals(PieceType.PAWN, d.s.battle!!.board.pieceAt(at(0, 4))?.type)
            // The pawn is still selected.
            d.clickTag("sq_0_5")
            // Picking a type from the reopened picker promotes the pawn on the square it moved to.
            d.clickTag("promo_${offer.first().name.lowercase()}")
            assertEquals(offer.first(), d.s.battle!!.board.pieceAt(at(0, 5))?.type)
        }
    }

    @Test
    fun `a stalemate strike stays up until acknowledged`() {
        // The foe rook stands on the pawn's only forward square, so the stalemate dialog is up
        // before any click.
        val blocked = battleRun(at(0, 0) to mine(1, PieceType.PAWN), at(0, 1) to foe(9, PieceType.ROOK))
        SceneDriver(appViewModel(steps, blocked), steps).use { d ->
            assertTrue(d.has("Stalemate!"))
            assertTrue(d.has("No legal move: that is a stalemate. Strike 1 of ${balance.run.patStrikeLimit}. The battle now starts over."))
            // The scrim does not close it.
            d.clickTag("sq_0_0")
            assertTrue(d.has("Stalemate!"))
            d.click("Start over")
            assertFalse(d.has("Stalemate!"))
            assertNull(d.s.strike)
            // Acknowledging clears the strike from the state but keeps the count on the run.
            assertEquals(1, d.s.run.patStrikes)
        }
    }

    @Test
    fun `plinko offers a nudge after the pause, the nudge restarts it, and a won tile can be declined`() =
        inShop().use { d ->
            d.clickTag("btn_token_tile")
            assertTrue(d.has("Tile plinko"))
            assertFalse(d.has("Nudge"))
            // The pause is a coroutine delay, which runs on the wall clock.
            Thread.sleep(5_200)
            // Lets the scene recompose after the delay, so the Nudge button can be found.
            d.settle()
            d.click("Nudge")
            // The restart hides the nudge for another pause.
            assertFalse(d.has("Nudge"))
            // Captured before the drop, because declining the won tile must leave the layout
            // unchanged.
            val layout = d.s.run.tileLayout
            d.click("Drop")
            assertTrue(d.has("You won a new tile"))
            d.click("Don't place it")
            assertNull(d.s.run.pendingTile)
            assertEquals(layout, d.s.run.tileLayout)
        }

    @Test
    fun `a tile card opens its placing board, which cancels free or places the tile`() = inShop().use { d ->
        val bank = d.s.run.bank
        val card = d.s.shop!!.tileCards.first()
        d.clickTag("shop_tile_0")
        assertTrue(d.has("Pick a tile for this mod"))
        d.click("Cancel")
        assertFalse(d.has("Pick a tile for this mod"))
        assertEquals(bank, d.s.run.bank)
        d.clickTag("shop_tile_0")
        d.clickTag("sq_1_1")
        // single also asserts that exactly one tile sits at at(1, 1).
        assertEquals(card.tile.mod, d.s.run.tileLayout.single { it.pos == at(1, 1) }.mod)
        assertEquals(bank - card.price, d.s.run.bank)
    }

    @Test
    fun `placement auto-places and clears, and a boss game opens on the boss intro until dismissed`() {
        // Setting game to gamesPerStage is what makes this a boss game; two pieces give Auto two
        // placements to make.
        val bossGame = RunEngine.newRun(balance, 3).copy(
            appVersionCode = APP_CODE,
            game = balance.run.gamesPerStage,
            pieces = listOf(mine(0, PieceType.ROOK), mine(1, PieceType.KNIGHT)),
            nextPieceId = 2,
        )
        SceneDriver(appViewModel(steps, bossGame), steps).use { d ->
            d.click("Auto")
            assertEquals(2, d.s.placement.size)
            d.click("Clear")
            assertTrue(d.s.placement.isEmpty())
            d.click("Auto")
            d.click("Battle!")
            assertEquals(RunPhase.BATTLE, d.s.phase)
            assertTrue(d.hasTag("boss_intro_dialog"))
            d.click("Got it!")
            assertNull(d.s.bossIntro)
            assertFalse(d.hasTag("boss_intro"))
        }
    }
}
