/*
 * Checks that gambit effect handlers read their flags, by dispatching hand-made hook events
 * through `HookDispatcher` or by playing a capture through `BattleEngine`. Each test wraps one
 * effect in a hook triggered by an event type using `on`, builds a small fixture battle, then
 * reads the stock, the tile modifiers, the golden flags or the money. Varying one flag at a time
 * between calls shows which result each flag controls.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.hook.PieceZone
import com.lanrovia.game.core.hook.TilePlacement
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType.BISHOP
import com.lanrovia.game.core.piece.PieceType.KING
import com.lanrovia.game.core.piece.PieceType.KNIGHT
import com.lanrovia.game.core.piece.PieceType.PAWN
import com.lanrovia.game.core.piece.PieceType.QUEEN
import com.lanrovia.game.core.piece.PieceType.ROOK
import com.lanrovia.game.core.piece.Side
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The gambit effect handlers honour the flags their builders pass. */
class GambitEffectsTest {

    /**
     * Every hook built here carries the same id, "g".
     */
    private fun on(type: HookEventType, vararg effects: HookEffect) = Hook("g", HookTrigger(type), effects.toList())

    @Test
    fun eventTypeCopiesTakeTheVictimOrActorAndKeepPromotionOnlyWhenAsked() {
        // With `fromVictim` and `phantom` set, capturing the knight adds a phantom player knight
        // with id 4 to stock.
        val s = battle(at(0, 0) to mine(1, ROOK), at(0, 3) to foe(2, KNIGHT), at(4, 4) to foe(3, KING),
            hooks = listOf(on(HookEventType.CAPTURE, HookEffect.GrantEventTypeCopy(fromVictim = true, phantom = true))))
        val after = BattleEngine.applyPlayerAction(s, PlayerAction.Move(at(0, 0), at(0, 3)))
        assertEquals(listOf(Piece(4, KNIGHT, Side.PLAYER, phantom = true)), after.stock.pieces)
        val queen = mine(1, QUEEN).copy(promotedFrom = PAWN)
        val promoted = HookEvent.Promotion(queen, at(0, 4))
        // The promotion event is dispatched directly, and the copy gets id 2. Only `keepPromotion`
        // = true keeps `promotedFrom` = PAWN.
        fun copyOf(keep: Boolean) = HookDispatcher.dispatch(battle(at(0, 4) to queen,
            hooks = listOf(on(HookEventType.PROMOTION, HookEffect.GrantEventTypeCopy(keepPromotion = keep)))), listOf(promoted)).stock.pieces
        assertEquals(listOf(Piece(2, QUEEN, Side.PLAYER, promotedFrom = PAWN)), copyOf(true))
        assertEquals(listOf(Piece(2, QUEEN, Side.PLAYER)), copyOf(false))
    }

    @Test
    fun placedTileModsFollowColourFreeTileAndEventModFlags() {
        val board = Board(3, 3).withTileModifier(at(0, 0), TileMod.MIRAGE)
        val trigger = HookEvent.TileTriggered(TileMod.MIRAGE, at(0, 0), mine(1, ROOK))
        // Removing (0,0), where the triggering MIRAGE sits, leaves only the modifiers the effect
        // placed.
        fun place(e: HookEffect) = HookDispatcher.dispatch(battle(hooks = listOf(on(HookEventType.TILE_TRIGGER, e)), board = board),
            listOf(trigger)).board.tileModifiers - at(0, 0)
        // `fromEventMod` places a copy of the triggering tile's MIRAGE, and `color` restricts
        // placement to a tile of that colour.
        val echoed = place(HookEffect.PlaceTileMod(null, TilePlacement.RANDOM, fromEventMod = true))
        assertEquals(listOf(TileMod.MIRAGE), echoed.values.toList())
        val white = place(HookEffect.PlaceTileMod(TileMod.SANCTUM, TilePlacement.RANDOM, color = TileColor.WHITE))
        assertEquals(TileColor.WHITE, TileColor.at(white.keys.single()))
        val onFull = Board(1, 2).withTileModifier(at(0, 0), TileMod.MIRAGE).withTileModifier(at(0, 1), TileMod.HEX)
        // On a 1×2 board where both tiles already carry modifiers, `requireUnmodified` leaves
        // nothing to place on, so the modifiers are unchanged.
        val nothing = HookDispatcher.dispatch(battle(board = onFull, hooks = listOf(on(HookEventType.TILE_TRIGGER,
            HookEffect.PlaceTileMod(TileMod.SANCTUM, TilePlacement.RANDOM, requireUnmodified = true)))), listOf(trigger))
        assertEquals(onFull.tileModifiers, nothing.board.tileModifiers)
    }

    @Test
    fun randomGildingCanLeaveKingsOut() {
        val s = battle(at(0, 0) to mine(1, KING), at(1, 0) to mine(2, PAWN), at(4, 4) to foe(3, KING),
            hooks = listOf(on(HookEventType.GAME_START, HookEffect.MakeGoldenRandom(Side.PLAYER, excludeKing = true))))
        // Every seed from 0 to 5 gilds the pawn and never the king.
        for (seed in 0L..5L) {
            val after = HookDispatcher.dispatch(s.copy(rngSeed = seed), listOf(HookEvent.GameStart))
            assertTrue(after.board.pieceAt(at(1, 0))!!.golden && !after.board.pieceAt(at(0, 0))!!.golden)
        }
    }

    @Test
    fun moneyPerPieceCountsTheMatchingPiecesOfTheZone() {
        // The player has a golden bishop and a plain bishop on the board and a golden bishop in
        // stock. There is one enemy bishop, and money starts at 1.
        val s = battle(at(0, 0) to mine(1, BISHOP).copy(golden = true), at(1, 0) to mine(2, BISHOP), at(4, 4) to foe(3, BISHOP),
            stock = listOf(mine(4, BISHOP).copy(golden = true)), money = 1)
        fun pay(e: HookEffect) = HookDispatcher.dispatch(s.copy(hooks = s.hooks.copy(hooks = listOf(on(HookEventType.GAME_START, e)))),
            listOf(HookEvent.GameStart)).money
        // Three player bishops pay 1 + 2×3 = 7, and the enemy bishop is not counted.
        assertEquals(7, pay(HookEffect.AddMoneyPerPiece(2, PieceZone.BOARD_AND_STOCK, pieceType = BISHOP)))
        // The two board bishops pay 1 + 2×2 = 5.
        assertEquals(5, pay(HookEffect.AddMoneyPerPiece(2, PieceZone.BOARD, goldenOnly = false, pieceType = BISHOP)))
        // The single golden stock piece pays 1 + 2×1 = 3.
        assertEquals(3, pay(HookEffect.AddMoneyPerPiece(2, PieceZone.STOCK, goldenOnly = true)))
    }
}
