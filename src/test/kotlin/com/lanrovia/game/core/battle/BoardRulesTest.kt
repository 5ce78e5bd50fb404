/*
 * Exercises tile modifiers, status durations and the two crumble mechanisms through `BattleEngine`
 * on small fixture battles. `tiles` supplies a hook for every `TileMod`. `step` moves the player
 * rook from (0,0) two squares up onto a modded (0,2), then the tests read the resulting statuses,
 * piece or stock. The crumble tests advance with `skipEnemyTurn`, resetting the turn to ENEMY by
 * hand between calls, and check the clock, cracked tiles and collapses.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.config.CrumbleConfig
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType.KING
import com.lanrovia.game.core.piece.PieceType.PAWN
import com.lanrovia.game.core.piece.PieceType.ROOK
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusMap
import com.lanrovia.game.core.status.StatusType
import com.lanrovia.game.core.tile.TileDef
import com.lanrovia.game.core.tile.TileHooks
import com.lanrovia.game.core.tile.TilesContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tiles, statuses and the ways the board crumbles (clock, mask, delayed). */
class BoardRulesTest {

    /**
     * One `TileDef` is built per `TileMod`, with the enum name as both text fields, so every
     * modifier gets its hook.
     */
    private val tiles = TileHooks.build(TilesContent(1, TileMod.entries.map { TileDef(it, it.name, it.name) }))

    /**
     * `extra` hooks are appended to the tile hooks, for example a modifier such as `ExhaustTiles`.
     */
    private fun step(mod: TileMod, extra: List<Hook> = emptyList(), s0: BattleState? = null): BattleState {
        val s = s0 ?: battle(at(0, 0) to mine(1, ROOK), at(4, 4) to foe(2, KING), hooks = tiles + extra,
            board = Board(5, 5).withTileModifier(at(0, 2), mod))
        return BattleEngine.applyPlayerAction(s, PlayerAction.Move(at(0, 0), at(0, 2)))
    }

    @Test
    fun eachTileActsOnThePlayerPieceThatStepsOnIt() {
        assertTrue(step(TileMod.SANCTUM).statuses.has(1, StatusType.BLESSED))
        assertTrue(step(TileMod.BASTION).statuses.has(1, StatusType.PROTECTED))
        assertTrue(step(TileMod.GILDED).board.pieceAt(at(0, 2))!!.golden)
        assertEquals(PAWN, step(TileMod.HEX).board.pieceAt(at(0, 2))!!.type)
        // MIRAGE puts a phantom copy of the rook into stock with id 3, the next id after pieces 1
        // and 2.
        assertEquals(listOf(Piece(3, ROOK, Side.PLAYER, phantom = true)), step(TileMod.MIRAGE).stock.pieces)
        // Stepping on a SNARE leaves the player rook untrapped. The snare's effect on an enemy is
        // the next test.
        assertFalse(step(TileMod.SNARE).statuses.has(1, StatusType.TRAPPED))
    }

    @Test
    fun aSnareTrapsAnEnemyThroughItsNextTurn() {
        val s = battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, ROOK), hooks = tiles, turn = Side.ENEMY,
            board = Board(5, 5).withTileModifier(at(4, 2), TileMod.SNARE))
        val after = BattleEngine.applyEnemyMove(s, at(4, 4), at(4, 2))
        assertTrue(MoveGen.legalMoves(after.board, at(4, 2), after.statuses).isEmpty())
    }

    @Test
    fun exhaustedTilesFireOncePerBattle() {
        // With `ExhaustTiles`, BASTION protects the rook on its first step only. Statuses are
        // cleared before it steps away and back, so a second trigger would have shown.
        val first = step(TileMod.BASTION, listOf(Hook("x", modifiers = listOf(HookModifier.ExhaustTiles))))
        val away = BattleEngine.applyPlayerAction(first.copy(turn = Side.PLAYER, statuses = StatusMap.EMPTY),
            PlayerAction.Move(at(0, 2), at(1, 2)))
        val back = BattleEngine.applyPlayerAction(away.copy(turn = Side.PLAYER), PlayerAction.Move(at(1, 2), at(0, 2)))
        assertFalse(back.statuses.has(1, StatusType.PROTECTED))
    }

    @Test
    fun statusesCountDownInEnemyTurnsAndReapplyingResets() {
        // PROTECTED for 2 survives one tick and is gone after two, while BLESSED for 1 is gone
        // after one. TRAPPED with a null duration never runs out. Re-adding PROTECTED for 1
        // replaces the 2, and a duration of 0 is refused.
        val m = StatusMap.EMPTY.with(1, StatusType.PROTECTED, 2).with(1, StatusType.TRAPPED, null).with(2, StatusType.BLESSED, 1)
        val t = m.tickAfterEnemyTurn()
        assertTrue(t.has(1, StatusType.PROTECTED))
        assertFalse(t.has(2, StatusType.BLESSED))
        assertFalse(t.tickAfterEnemyTurn().has(1, StatusType.PROTECTED))
        assertTrue(t.tickAfterEnemyTurn().has(1, StatusType.TRAPPED))
        assertFalse(m.with(1, StatusType.PROTECTED, 1).tickAfterEnemyTurn().has(1, StatusType.PROTECTED))
        assertThrows(IllegalArgumentException::class.java) { m.with(1, StatusType.STASIS, 0) }
    }

    /**
     * The crumble starts after 2 enemy turns, a capture sets the clock back by 1, and 3 tiles
     * crack per round.
     */
    private val crumbling = CFG.copy(crumble = CrumbleConfig(startsAfterRounds = 2, captureDelayRounds = 1, tilesPerRound = 3))
    private fun cracked(s: BattleState) = s.board.tileStates.filterValues { it == TileState.CRACKED }.keys

    @Test
    fun crumbleCountsEnemyTurnsThenCracksThenCollapses() {
        // The first skipped enemy turn sets the clock to 1, and the second turns crumble mode on
        // and cracks 3 tiles. On the third turn those tiles collapse, taking down the pawn placed
        // on one of them, and 3 new tiles crack.
        val s = battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, KING), config = crumbling, turn = Side.ENEMY)
        val t1 = BattleEngine.skipEnemyTurn(s)
        assertEquals(CrumbleState(clock = 1), t1.crumble)
        val t2 = BattleEngine.skipEnemyTurn(t1.copy(turn = Side.ENEMY))
        assertTrue(t2.crumble.mode)
        val first = cracked(t2)
        assertEquals(3, first.size)
        val onCrack = first.first { t2.board.pieceAt(it) == null }
        val t3 = BattleEngine.skipEnemyTurn(t2.copy(turn = Side.ENEMY, board = t2.board.withPiece(onCrack, mine(5, PAWN))))
        assertTrue(first.all { t3.board.stateAt(it) == TileState.COLLAPSED })
        assertNull(t3.board.posOf(5))
        assertEquals(3, cracked(t3).size)
    }

    @Test
    fun aCaptureBeforeCrumbleModeTurnsTheClockBack() {
        val s = battle(at(0, 0) to mine(1, ROOK), at(0, 3) to foe(2, PAWN), at(4, 4) to foe(3, KING), config = crumbling)
        // Before crumble mode a capture takes the clock from 1 back to 0.
        val after = BattleEngine.applyPlayerAction(s.copy(crumble = CrumbleState(clock = 1)), PlayerAction.Move(at(0, 0), at(0, 3)))
        assertEquals(0, after.crumble.clock)
    }

    @Test
    fun maskedCaptureTileCollapsesAtTheEnemyTurnEndAndTheMaskFlips() {
        // With `MaskCrumble`, `startBattle` sets the mask to WHITE. The tile of the rook's capture
        // at (0,1) collapses at the end of the enemy turn, removing the rook, and the mask flips
        // to BLACK.
        val mask = Hook("boss:arbiter", modifiers = listOf(HookModifier.MaskCrumble))
        val s = BattleEngine.startBattle(battle(at(0, 0) to mine(1, ROOK), at(2, 0) to mine(4, KING),
            at(0, 1) to foe(2, PAWN), at(4, 4) to foe(3, KING), hooks = listOf(mask)))
        assertEquals(TileColor.WHITE, s.mask)
        val ended = BattleEngine.skipEnemyTurn(BattleEngine.applyPlayerAction(s, PlayerAction.Move(at(0, 0), at(0, 1))))
        assertEquals(TileState.COLLAPSED, ended.board.stateAt(at(0, 1)))
        assertNull(ended.board.posOf(1))
        assertEquals(TileColor.BLACK, ended.mask)
    }
}
