/*
 * Tests single gambits by feeding HookEvents directly to HookDispatcher.dispatch on a 4 × 4 board,
 * without going through BattleEngine. Each test wraps one gambit's hooks in a fresh BattleState,
 * dispatches one or more events, and checks money, stock, flags or the board. State returned by
 * one dispatch can be passed into the next, which is how counters and once-only effects are
 * tested.
 */
package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.HookDispatcher
import com.lanrovia.game.core.battle.Stock
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.config.BattleConfig
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Gambits built by GambitHooks, fired through HookDispatcher on a small board. */
class GambitDispatchTest {

    /**
     * everyN defaults to 1, and amount and oneIn stay at zero unless a test sets them.
     */
    private fun def(id: String, amount: Int = 0, oneIn: Int = 0, everyN: Int = 1) =
        GambitDef(id, id, id, rarity = Rarity.COMMON, sellValue = 1, amount = amount, oneIn = oneIn, everyN = everyN)

    /**
     * Stock and config both use a capacity of 4. rngSeed is the only source of randomness, which
     * lets the chain gilding test sweep several seeds.
     */
    private fun battle(def: GambitDef, vararg pieces: Pair<Pos, Piece>, seed: Long = 0) = BattleState(
        board = Board(4, 4, pieces = pieces.toMap()),
        stock = Stock(4),
        config = BattleConfig(stockCapacity = 4, waitLimitPerGame = 3, landingRows = 1, stasisWaitsToRemove = 1),
        rngSeed = seed,
        hooks = Hooks(GambitHooks.hooksFor(def)),
    )

    private val pawn = Piece(1, PieceType.PAWN, Side.PLAYER)
    private val foe = Piece(2, PieceType.ROOK, Side.ENEMY)

    @Test
    fun captureGambitPaysOnlyForItsOwnPiece() {
        val s = battle(def("small_game", amount = 3), Pos(0, 0) to pawn)
        val paid = HookDispatcher.dispatch(s, listOf(HookEvent.Capture(pawn, foe, Pos(0, 0))))
        // When the player's pawn is the capturer, it is paid amount = 3.
        assertEquals(3, paid.money)
        val enemyPawn = Piece(3, PieceType.PAWN, Side.ENEMY)
        val unpaid = HookDispatcher.dispatch(s, listOf(HookEvent.Capture(enemyPawn, pawn, Pos(0, 0))))
        // When an enemy piece captures the player pawn, nothing is paid, so the gambit checks
        // which side made the capture.
        assertEquals(0, unpaid.money)
    }

    @Test
    fun everyNthTurnSkipsTheEnemyTurn() {
        val s = battle(def("stolen_tempo", everyN = 2))
        val once = HookDispatcher.dispatch(s, listOf(HookEvent.TurnPlayed))
        // With everyN = 2, the first TurnPlayed only advances the counter kept in the state.
        assertFalse(once.skipNextEnemyTurn)
        // The second TurnPlayed, dispatched on the returned state, reaches 2 and sets the skip.
        assertTrue(HookDispatcher.dispatch(once, listOf(HookEvent.TurnPlayed)).skipNextEnemyTurn)
    }

    @Test
    fun oncePerGameGambitGrantsOnlyTheFirstTime() {
        val queen = Piece(1, PieceType.QUEEN, Side.PLAYER)
        val s = battle(def("startled_matron"), Pos(1, 1) to queen)
        val threat = HookEvent.Threatened(queen, Pos(1, 1))
        // Two Threatened events in one dispatch still grant only a single pawn.
        val after = HookDispatcher.dispatch(s, listOf(threat, threat))
        assertEquals(listOf(PieceType.PAWN), after.stock.pieces.map { it.type })
    }

    @Test
    fun chanceGrantsPhantomKingOrCopyOfTheVictim() {
        val bishop = Piece(1, PieceType.BISHOP, Side.PLAYER)
        // With oneIn = 1 the chance always succeeds. blade_brothers then grants a phantom king to
        // the stock.
        val wounded = HookDispatcher.dispatch(
            battle(def("blade_brothers", oneIn = 1), Pos(0, 0) to bishop),
            listOf(HookEvent.Capture(bishop, foe, Pos(0, 0))),
        ).stock.pieces.single()
        assertEquals(PieceType.KING, wounded.type)
        assertTrue(wounded.phantom)

        val queen = Piece(1, PieceType.QUEEN, Side.PLAYER)
        val prize = HookDispatcher.dispatch(
            battle(def("charmed_prize", oneIn = 1), Pos(0, 0) to queen),
            listOf(HookEvent.Capture(queen, foe, Pos(0, 0))),
        ).stock.pieces.single()
        // The granted piece is a plain player ROOK, the captured foe's type, with its own fresh
        // id. Whole-piece equality also checks that no flags are set.
        assertEquals(Piece(prize.id, PieceType.ROOK, Side.PLAYER), prize)
    }

    @Test
    fun chainGildingNeverGildsTheKing() {
        val king = Piece(5, PieceType.KING, Side.PLAYER)
        // Six seeds vary the random pick. Each time the pawn must be gilded and the king never.
        for (seed in 0L..5L) {
            val s = battle(def("chain_gilding", oneIn = 1), Pos(0, 0) to king, Pos(1, 0) to pawn, seed = seed)
            val after = HookDispatcher.dispatch(s, listOf(HookEvent.PieceGilded(foe)))
            assertTrue(after.board.pieceAt(Pos(1, 0))!!.golden)
            assertFalse(after.board.pieceAt(Pos(0, 0))!!.golden)
        }
    }

    @Test
    fun midnightRitePlacesSanctumOnBlackTile() {
        val s = battle(def("midnight_rite"), Pos(0, 0) to pawn)
        val after = HookDispatcher.dispatch(s, listOf(HookEvent.Land(pawn, Pos(0, 0))))
        // Landing adds exactly one tile modifier, a SANCTUM, and it must sit on a black tile.
        val placed = after.board.tileModifiers.entries.single()
        assertEquals(TileMod.SANCTUM, placed.value)
        assertEquals(TileColor.BLACK, TileColor.at(placed.key))
    }
}
