/*
 * Drives the whole app through SceneDriver against a real BattleViewModel built from the shipped
 * balance and content. Controls are clicked by English label or test tag, and checks read both the
 * screen and the view-model state. Battles are set up with battleRun on a 5×6 board. nearlyWon
 * gives a rook that captures the last enemy pawn down column 0, which leads into the victory and
 * shop screens. The driver and the view-model share one StepDispatcher, so the enemy's turn and
 * other posted work run during the driver's settles.
 */
package com.lanrovia.game.ui.app

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.ui.APP_CODE
import com.lanrovia.game.ui.SceneDriver
import com.lanrovia.game.ui.StepDispatcher
import com.lanrovia.game.ui.appViewModel
import com.lanrovia.game.ui.at
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.balance
import com.lanrovia.game.ui.battleRun
import com.lanrovia.game.ui.content
import com.lanrovia.game.ui.foe
import com.lanrovia.game.ui.mine
import com.lanrovia.game.ui.battle.RunPhase
import com.lanrovia.game.ui.prefs.Lang
import com.lanrovia.game.ui.prefs.MemoryUiPrefsStore
import com.lanrovia.game.ui.prefs.applyPlatformLanguage
import com.lanrovia.game.ui.update.RemoteVersion
import com.lanrovia.game.ui.update.UpdateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each screen's job, driven through BattleApp's visible controls. */
class BattleAppTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own dispatcher.
     */
    private val steps = StepDispatcher()

    /**
     * The view-model's current state, read through the driver.
     */
    private val SceneDriver.s get() = vm.state.value

    /** A battle one rook move from won, with [extra] money to spend in the shop afterwards. */
    private fun nearlyWon(extra: Int = 0) = battleRun(at(0, 0) to mine(1, PieceType.ROOK), at(0, 5) to foe(9, PieceType.PAWN))
        .let { it.copy(battle = it.battle!!.copy(money = it.battle!!.money + extra)) }

    /**
     * Tags encode ids and coordinates as tray_<id> and sq_<x>_<y>. A tray tap selects the piece,
     * and a square tap places it.
     */
    @Test
    fun `a new run is spun, placed by hand and started`() = SceneDriver(appViewModel(steps), steps).use { d ->
        d.click("Spin")
        // The wheel gives one piece per drum.
        assertEquals(balance.wheel!!.drums, d.s.run.pieces.size)
        d.click("To placement")
        val id = d.s.run.pieces.first().id
        d.clickTag("tray_$id")
        d.clickTag("sq_2_0")
        // The counter shows 1 piece placed against the board limit of 3.
        assertTrue(d.has("On board: 1/3"))
        d.click("Battle!")
        assertEquals(RunPhase.BATTLE, d.s.phase)
        assertEquals(id, d.s.battle!!.board.pieceAt(at(2, 0))?.id)
    }

    @Test
    fun `taking the last enemy shows the victory with the coin cue, then the shop`() =
        SceneDriver(appViewModel(steps, nearlyWon()), steps).use { d ->
            d.clickTag("sq_0_0")
            d.clickTag("sq_0_5")
            assertTrue(d.has("Victory!"))
            assertTrue(SoundFx.COIN in d.audio.played)
            assertFalse(SoundFx.SELL in d.audio.played)
            d.click("Continue")
            assertTrue(d.has("Shop"))
        }

    @Test
    fun `the enemy answers a move and a pawn on the last row promotes to the piece picked`() {
        // The rook move comes first, and the enemy's reply runs during that click's settle. The
        // pawn then steps from row 4 to row 5, the last row of the 6-row board.
        val run = battleRun(at(0, 4) to mine(1, PieceType.PAWN), at(1, 0) to mine(2, PieceType.ROOK), at(4, 5) to foe(9, PieceType.KING))
        SceneDriver(appViewModel(steps, run), steps).use { d ->
            d.clickTag("sq_1_0")
            d.clickTag("sq_1_1")
            assertEquals(1, d.s.battle!!.enemyTurnsCompleted)
            d.clickTag("sq_0_4")
            d.clickTag("sq_0_5")
            // The pawn's move waits on the Promote dialog until a piece is picked.
            assertTrue(d.has("Promote"))
            d.click("Queen")
            assertEquals(PieceType.QUEEN, d.s.battle!!.board.pieceAt(at(0, 5))?.type)
        }
    }

    @Test
    fun `the shop buys, sells, rerolls and raises the board limit`() =
        SceneDriver(appViewModel(steps, nearlyWon(extra = 40)), steps).use { d ->
            d.clickTag("sq_0_0")
            d.clickTag("sq_0_5")
            d.click("Continue")
            // Buying card 0 joins the lone rook, and selling army slot 0 brings the count back to
            // 1.
            d.clickTag("shop_piece_0")
            assertEquals(2, d.s.run.pieces.size)
            d.clickTag("army_sell_0")
            assertEquals(1, d.s.run.pieces.size)
            val bank = d.s.run.bank
            val offer = d.s.run.shop
            d.clickTag("btn_reroll")
            // The bank drops by the reroll price that the shop state reports, and the offer
            // changes.
            assertEquals(bank - d.s.shop!!.rerollPrice, d.s.run.bank)
            assertFalse(offer == d.s.run.shop)
            val limit = d.s.run.boardPieceLimit
            d.clickTag("btn_buy_limit")
            assertEquals(limit + 1, d.s.run.boardPieceLimit)
            // Leaving the shop opens placement.
            d.clickTag("btn_to_placement")
            assertEquals(RunPhase.PLACEMENT, d.s.phase)
        }

    @Test
    fun `the shop's tokens spin a piece, draft a gambit and win a tile to place`() =
        SceneDriver(appViewModel(steps, nearlyWon(extra = 40)), steps).use { d ->
            d.clickTag("sq_0_0")
            d.clickTag("sq_0_5")
            d.click("Continue")
            // Each token opens its own modal: the piece wheel closes with Okay, the gacha with a
            // pick and the plinko with a drop.
            d.clickTag("btn_token_piece")
            assertTrue(d.has("Piece wheel"))
            d.click("Okay")
            assertEquals(2, d.s.run.pieces.size)
            d.clickTag("btn_token_gambit")
            d.clickTag("gacha_pick_0")
            assertEquals(1, d.s.run.gambits.size)
            d.clickTag("btn_token_tile")
            d.click("Drop")
            // Forty frames, four seconds of virtual time, let the drop finish before the win
            // prompt shows.
            d.settle(40)
            val won = d.s.run.pendingTile!!
            assertTrue(d.has("You won a new tile"))
            // With a tile pending, a board tap places it.
            d.clickTag("sq_1_1")
            assertEquals(won, d.s.run.tileLayout.single { it.pos == at(1, 1) }.mod)
        }

    @Test
    fun `a lost run offers a new one`() {
        val blocked = battleRun(at(0, 0) to mine(1, PieceType.PAWN), at(0, 1) to foe(9, PieceType.ROOK))
        // One strike short of the limit, the blocked pawn costs the last strike as soon as the
        // view-model is built, so the loss screen shows at once.
        SceneDriver(appViewModel(steps, blocked.copy(patStrikes = balance.run.patStrikeLimit - 1)), steps).use { d ->
            assertTrue(d.has("Run lost"))
            d.click("New run")
            assertEquals(RunPhase.WHEEL, d.s.phase)
            assertTrue(d.has("Spin"))
        }
    }

    @Test
    fun `settings change a setting and open the rules, where a term opens its card`() =
        SceneDriver(appViewModel(steps), steps).use { d ->
            d.click("Settings")
            d.clickTag("switch_vibration")
            d.click("Vibration") // a tap on the card, not the scrim, leaves it open
            assertTrue(d.hasTag("settings_overlay"))
            d.click("Rules")
            assertTrue(d.hasTag("rules_overlay"))
            // The first term of the shipped glossary; its tag is built from its id.
            val term = content.glossary.terms.first()
            d.clickTag("glossary_term_${term.id}")
            assertTrue(d.hasTag("term_card"))
            // Closes the card first, then the rules overlay, each by its own button.
            d.clickTag("btn_term_close")
            assertFalse(d.hasTag("term_card"))
            d.clickTag("rules_close")
            assertFalse(d.hasTag("rules_overlay"))
        }

    @Test
    fun `a newer release is offered in the settings and its button opens the download`() {
        val opened = mutableListOf<String>()
        // A stub reporting a version code one above the app's. openDownload records the url it is
        // given.
        val service = object : UpdateService {
            override suspend fun check() = RemoteVersion(APP_CODE + 1, "0.2.0", "https://dl.example/lanrovia")
            override fun openDownload(url: String) {
                opened += url
            }
        }
        SceneDriver(appViewModel(steps), steps, updateService = service).use { d ->
            d.click("Settings")
            // Tapping the notice hands the remote url to openDownload.
            d.click("Version 0.2.0 is out: tap to update")
            assertEquals(listOf("https://dl.example/lanrovia"), opened)
        }
    }

    @Test
    fun `a run saved by an older version asks first, and continuing keeps it`() {
        // A run stamped one code below the app's, with the driver told that it came from a
        // previous version.
        val old = RunEngine.newRun(balance, 4).copy(appVersionCode = APP_CODE - 1)
        SceneDriver(appViewModel(steps, old), steps, oldRunFromPreviousVersion = true).use { d ->
            assertTrue(d.has("Run from an older version"))
            d.click("Continue it")
            assertFalse(d.has("Run from an older version"))
            // Continuing restamps the run with the current code and keeps its initial seed.
            assertEquals(APP_CODE, d.s.run.appVersionCode)
            assertEquals(old.initialSeed, d.s.run.initialSeed)
        }
    }

    @Test
    fun `the first launch asks for the language, then shows the first hint`() {
        // An empty store with no language chosen, so the first launch shows the language picker.
        val prefs = MemoryUiPrefsStore()
        try {
            SceneDriver(appViewModel(steps), steps, prefsStore = prefs).use { d ->
                d.click("Русский")
                assertEquals(Lang.RU, prefs.load().language)
                assertTrue(d.has("Колесо стартовых фигур"))
                d.click("Понятно")
                assertFalse(d.has("Колесо стартовых фигур"))
                assertTrue(d.has("Крутить"))
            }
        } finally {
            // Clears the platform language the pick applied, even when an assertion failed, so it
            // doesn't carry into other tests.
            applyPlatformLanguage(null)
        }
    }
}
