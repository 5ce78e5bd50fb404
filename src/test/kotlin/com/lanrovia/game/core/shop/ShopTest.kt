/*
 * Exercises each Shop operation against one opened shop. The fixture spins the start wheel on a
 * seed-3 run and opens the shop with no hooks. Each test copies that state to set bank, army,
 * gambits or counters before calling a Shop method. Refusals are checked as
 * IllegalArgumentException. Expected numbers come from the SHOP prices and the 10 starting money
 * in balance().
 */
package com.lanrovia.game.core.shop

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.CONTENT
import com.lanrovia.game.core.run.PlacedTile
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunFlow
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.run.balance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Shop operations on a run with bank 10, one rook, board limit 2 and stock 3 (army of at most 5). */
class ShopTest {

    /**
     * Hooks.EMPTY keeps gambit effects out of the prices and payouts checked below.
     */
    private val open: RunState = RunFlow.openShop(
        RunEngine.spinStartWheel(RunEngine.newRun(balance(), seed = 3)),
        Hooks.EMPTY,
        CONTENT,
    )

    /**
     * Pawns with ids 0 to n-1. Callers set nextPieceId to n so that any new piece gets a fresh id.
     */
    private fun army(n: Int) = List(n) { Piece(it, PieceType.PAWN, Side.PLAYER) }

    @Test
    fun `buying a piece pays its price, takes the card and respects money and army limits`() {
        // Card 0 is a knight, the only weighted piece card, at the flat price 4. So 10 - 4 = 6,
        // and one of the 2 cards is left.
        val bought = Shop.buyPiece(open, 0)
        assertEquals(6, bought.bank)
        assertEquals(listOf(PieceType.ROOK, PieceType.KNIGHT), bought.pieces.map { it.type })
        assertEquals(1, bought.shop!!.pieceCards.size)
        // With bank 3, the price of 4 can't be paid.
        assertThrows(IllegalArgumentException::class.java) { Shop.buyPiece(open.copy(bank = 3), 0) }
        // Five pawns fill board limit 2 plus stock 3, so both a card purchase and a piece token
        // are refused.
        val full = open.copy(pieces = army(5), nextPieceId = 5)
        assertThrows(IllegalArgumentException::class.java) { Shop.buyPiece(full, 0) }
        assertThrows(IllegalArgumentException::class.java) { Shop.buyPieceToken(full) }
    }

    @Test
    fun `selling a piece pays half its price but never the last piece`() {
        val two = open.copy(pieces = army(2), nextPieceId = 2)
        // A pawn sells for 50% of 4, so 10 + 2 = 12. The piece at index 1 (id 1) goes and id 0
        // stays.
        val sold = Shop.sellPiece(two, 1)
        assertEquals(12, sold.bank)
        assertEquals(listOf(0), sold.pieces.map { it.id })
        // Only one piece is left, so selling it is refused.
        assertThrows(IllegalArgumentException::class.java) { Shop.sellPiece(sold, 0) }
    }

    @Test
    fun `a reroll pays, keeps the tokens and lets reroll hooks pay into the bank`() {
        // A hook on the REROLL event that adds 5 money.
        val bonus = Hooks(listOf(Hook("test:refund", HookTrigger(HookEventType.REROLL), listOf(HookEffect.AddMoney(5)))))
        // tokensLeft 1 stands for tokens already spent, which shows that a reroll doesn't refill
        // them.
        val spent = open.copy(shop = open.shop!!.copy(tokensLeft = 1))
        val rerolled = Shop.reroll(spent, bonus)
        // The reroll price of 2 is paid, and the hook's 5 is added.
        assertEquals(10 - 2 + 5, rerolled.bank)
        assertEquals(1, rerolled.shop!!.tokensLeft)
        // The rng seed moves on, so the new cards come from a different draw.
        assertNotEquals(spent.rngSeed, rerolled.rngSeed)
    }

    @Test
    fun `a board limit bought widens the board and lifts a gambit slot lock`() {
        // Two slot locks cut the gambit limit from 3 down to 1.
        val locked = open.copy(gambitSlotLocks = 2)
        assertEquals(1, Shop.effectiveGambitLimit(locked))
        // Costs 5 (bank 10 to 5). The board limit goes from 2 to 3, and one lock is lifted, so the
        // gambit limit becomes 2.
        val wider = Shop.buyBoardLimit(locked)
        assertEquals(3, wider.boardPieceLimit)
        assertEquals(5, wider.boardWidth())
        assertEquals(2, Shop.effectiveGambitLimit(wider))
        assertEquals(5, wider.bank)
    }

    @Test
    fun `a sold gambit pays its value and leaves none of its counters or memory`() {
        // Three counter keys of different forms each contain the gambit id. After the sale, no key
        // with that id remains.
        val run = open.copy(
            gambits = listOf(GambitCard("mourning_locket", Rarity.RARE, 4)),
            gambitCounters = mapOf(
                "gambit:mourning_locket:2" to 1,
                "mem:gambit:mourning_locket:last" to 3,
                "memg:gambit:mourning_locket:t" to 1,
            ),
        )
        val sold = Shop.sellGambit(run, 0, catalog = CONTENT.gambits)
        // Bank 10 + 4: the card's own sell value of 4 is paid, not the catalog entry's default of
        // 2.
        assertEquals(14, sold.bank)
        assertTrue(sold.gambits.isEmpty())
        assertTrue(sold.gambitCounters.keys.none { it.contains("mourning_locket") })
    }

    @Test
    fun `the three tokens spin the wheel, the gacha and the plinko until none are left`() {
        // The piece token costs 3, and the one-drum wheel appends a rook last. One of the three
        // tokens is used.
        val piece = Shop.buyPieceToken(open)
        assertEquals(PieceType.ROOK, piece.pieces.last().type)
        assertEquals(2, piece.shop!!.tokensLeft)

        val gacha = Shop.buyGambitToken(piece, CONTENT)
        val offered = gacha.gambitChoice!!
        // The offer holds 1 to 2 cards (gambitOfferSize 2), all of one rarity.
        assertTrue(offered.size in 1..2 && offered.map { it.rarity }.distinct().size == 1)
        val picked = Shop.pickGambit(gacha, 0, catalog = CONTENT.gambits)
        // A gambit gained while the choice was open, or a set filled meanwhile, refuses the pick.
        val full = List(Shop.effectiveGambitLimit(gacha)) { GambitCard("g$it", Rarity.COMMON, 1) }
        for (gambits in listOf(offered.take(1), full)) {
            assertThrows(IllegalArgumentException::class.java) { Shop.pickGambit(gacha.copy(gambits = gambits), 0) }
        }
        assertEquals(offered.take(1), picked.gambits)
        assertNull(picked.gambitChoice)

        // The tile token spends the last token. The won tile waits in pendingTile until it is
        // placed or declined.
        val plinko = Shop.buyTileToken(picked, timedChoice = 1)
        val won = plinko.pendingTile!!
        assertEquals(0, plinko.shop!!.tokensLeft)
        // 10 minus the piece token 3, the gambit token 3 and the tile token 2.
        assertEquals(10 - 3 - 3 - 2, plinko.bank)
        assertEquals(listOf(PlacedTile(Pos(1, 0), won)), Shop.placeWonTile(plinko, Pos(1, 0)).tileLayout)
        // Column 4 lies outside the 4×4 board, so placing there is refused.
        assertThrows(IllegalArgumentException::class.java) { Shop.placeWonTile(plinko, Pos(4, 0)) }
        assertNull(Shop.declineWonTile(plinko).pendingTile)
        // With no tokens left, another tile token is refused even after the pending tile is
        // declined.
        assertThrows(IllegalArgumentException::class.java) { Shop.buyTileToken(Shop.declineWonTile(plinko)) }
    }
}
