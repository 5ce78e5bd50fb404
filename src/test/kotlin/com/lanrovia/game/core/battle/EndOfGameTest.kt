/*
 * Calls `EndOfGame.process` directly with a board, a stock, an economy and a seeded `Random`, then
 * checks the returned board, stock and payouts. The first test covers golden payouts, reverting
 * promotions, clearing HEX tiles and keeping golden under `KeepGoldenAtEnd`. The second covers
 * when phantom pieces vanish and how much they pay.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.config.EconomyConfig
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.PieceType.KNIGHT
import com.lanrovia.game.core.piece.PieceType.PAWN
import com.lanrovia.game.core.piece.PieceType.QUEEN
import com.lanrovia.game.core.piece.PieceType.ROOK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

/** Win/loss settlement: golden payout, promotion revert, golden and phantom rules, HEX clean-up. */
class EndOfGameTest {

    /**
     * Only the golden piece reward of 10 matters here, and interest and win bonuses stay out of
     * the payouts checked.
     */
    private val economy = EconomyConfig(startingMoney = 0, interestPerDollars = 5, interestCap = 5, gameWinBonus = 0, goldenPieceReward = 10)

    @Test
    fun goldenPiecesPayAndSurvivorsAreReverted() {
        val board = Board(5, 5).withTileModifier(at(1, 1), TileMod.HEX).withTileModifier(at(2, 2), TileMod.SANCTUM)
            .withPiece(at(0, 0), mine(1, QUEEN).copy(promotedFrom = PAWN, golden = true))
            .withPiece(at(4, 4), foe(9, ROOK))
        val stock = Stock(3, listOf(mine(2, KNIGHT).copy(golden = true), mine(3, ROOK)))
        // The golden queen on the board, the golden knight in stock and one golden piece lost with
        // the last enemy make 3 × 10 = 30.
        val r = EndOfGame.process(board, stock, economy, Random(0), goldenLostWithLastEnemy = 1)
        assertEquals(30, r.goldenPayout)
        // The surviving queen reverts to its pawn and loses golden, while the enemy rook is left
        // unchanged.
        assertEquals(mine(1, PAWN), r.board.pieceAt(at(0, 0)))
        assertEquals(foe(9, ROOK), r.board.pieceAt(at(4, 4)))
        assertEquals(listOf(mine(2, KNIGHT), mine(3, ROOK)), r.stock.pieces)
        // HEX tiles are cleared at the end, and other modifiers such as SANCTUM stay.
        assertNull(r.board.tileModAt(at(1, 1)))
        assertEquals(TileMod.SANCTUM, r.board.tileModAt(at(2, 2)))
        val keep = EndOfGame.Rules.from(Hooks(listOf(Hook("k", modifiers = listOf(HookModifier.KeepGoldenAtEnd)))))
        assertTrue(EndOfGame.process(board, stock, economy, Random(0), rules = keep).board.pieceAt(at(0, 0))!!.golden)
    }

    @Test
    fun phantomsVanishUnlessAllArePhantomsOrKept() {
        val ghost = mine(1, ROOK).copy(phantom = true)
        // Alongside a non-phantom in stock, the phantom rook vanishes and pays its
        // `phantomVanishReward` of 4.
        val mixed = EndOfGame.process(Board(5, 5).withPiece(at(0, 0), ghost), Stock(2, listOf(mine(2, PAWN))), economy,
            Random(0), rules = EndOfGame.Rules(phantomVanishReward = 4))
        assertNull(mixed.board.pieceAt(at(0, 0)))
        assertEquals(4, mixed.phantomPayout)
        val allGhosts = Board(5, 5).withPiece(at(0, 0), ghost).withPiece(at(1, 0), mine(2, PAWN).copy(phantom = true))
        // When every piece is a phantom, one of the two stays with this seed. `keepPhantoms` keeps
        // both.
        assertEquals(1, EndOfGame.process(allGhosts, Stock(2), economy, Random(3)).board.pieces.size)
        val kept = EndOfGame.process(allGhosts, Stock(2), economy, Random(3), rules = EndOfGame.Rules(keepPhantoms = true))
        assertEquals(2, kept.board.pieces.size)
    }
}
