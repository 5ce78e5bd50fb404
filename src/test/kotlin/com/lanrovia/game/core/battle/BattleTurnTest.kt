/*
 * Drives single battle steps through `BattleEngine`, `MoveGen` and `EnemyAi` on small 5×5 states
 * from the fixtures. Most tests apply one action and check the board, stock, money, turn or
 * outcome. Several tests set the turn back to the player by hand before a second action, because a
 * player action hands the turn to the enemy. Illegal actions are expected to throw
 * `IllegalArgumentException`.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.ai.EnemyAi
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.config.AiConfig
import com.lanrovia.game.core.config.HuntedConfig
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType.BISHOP
import com.lanrovia.game.core.piece.PieceType.KING
import com.lanrovia.game.core.piece.PieceType.KNIGHT
import com.lanrovia.game.core.piece.PieceType.PAWN
import com.lanrovia.game.core.piece.PieceType.QUEEN
import com.lanrovia.game.core.piece.PieceType.ROOK
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusMap
import com.lanrovia.game.core.status.StatusType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

/** Moves and captures, landing, waiting, promotion, the enemy turn, stalemate and the outcome. */
class BattleTurnTest {

    /**
     * These piece values rank what the enemy AI would capture: a queen at 9, a rook at 5 and a
     * knight at 3.
     */
    private val ai = AiConfig(mapOf(PAWN to 1, KNIGHT to 3, BISHOP to 3, ROOK to 5, QUEEN to 9, KING to 4), trapPenalty = 2)
    private fun act(s: BattleState, a: PlayerAction) = BattleEngine.applyPlayerAction(s, a)
    private fun iae(block: () -> Unit) { assertThrows(IllegalArgumentException::class.java) { block() } }

    @Test
    fun captureMovesThePiecePaysTheRewardAndPassesTheTurn() {
        // The rook moves up its file from (0,0) to take the pawn at (0,3). The knight at (4,4)
        // keeps an enemy on the board so the battle stays ongoing. A capture reward of 2 takes
        // money from 0 to 2.
        val s = battle(at(0, 0) to mine(1, ROOK), at(0, 3) to foe(2, PAWN), at(4, 4) to foe(3, KNIGHT),
            config = CFG.copy(captureReward = 2))
        val after = act(s, PlayerAction.Move(at(0, 0), at(0, 3)))
        assertEquals(mine(1, ROOK), after.board.pieceAt(at(0, 3)))
        assertNull(after.board.pieceAt(at(0, 0)))
        assertEquals(2, after.money)
        assertEquals(Side.ENEMY, after.turn)
        assertEquals(BattleOutcome.ONGOING, after.outcome)
    }

    @Test
    fun movesStopAtHolesAndSkipProtectedRearguardAndTrapped() {
        val board = Board(5, 5).withTileState(at(4, 2), TileState.COLLAPSED)
        val s = battle(at(1, 1) to mine(1, PAWN), at(1, 2) to foe(2, PAWN), at(2, 2) to foe(3, PAWN), at(0, 2) to foe(4, PAWN),
            at(4, 0) to mine(5, ROOK), at(3, 0) to foe(6, KNIGHT).copy(enemyMods = setOf(EnemyMod.REARGUARD)), board = board)
        // Only enemy id 4, the pawn at (0,2), is protected.
        val st = StatusMap.EMPTY.with(4, StatusType.PROTECTED, 1)
        // The pawn is blocked ahead and takes diagonally only the unprotected piece.
        assertEquals(listOf(at(2, 2)), MoveGen.legalMoves(s.board, at(1, 1), st))
        // The rook at (4,0) cannot take the rearguard knight at (3,0), and the collapsed tile at
        // (4,2) ends its file after (4,1).
        assertEquals(listOf(at(4, 1)), MoveGen.legalMoves(s.board, at(4, 0), st))
        assertEquals(emptyList<Pos>(), MoveGen.legalMoves(s.board, at(4, 0), st.with(5, StatusType.TRAPPED, null)))
    }

    @Test
    fun illegalActionsAreRefused() {
        // Each line breaks one rule: a king moving two squares, a wait on the enemy's turn, and an
        // enemy move on the player's turn.
        val s = battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, KING))
        iae { act(s, PlayerAction.Move(at(0, 0), at(0, 2))) }
        iae { act(s.copy(turn = Side.ENEMY), PlayerAction.Wait) }
        iae { BattleEngine.applyEnemyMove(s, at(4, 4), at(4, 3)) }
    }

    @Test
    fun landingPutsAStockPieceOnAFreeTileOfTheLandingRows() {
        val s = battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, KING), stock = listOf(mine(3, KNIGHT), mine(4, ROOK)))
        // Two landing rows of five tiles give 10 tiles, and the king at (0,0) takes one, leaving
        // 9.
        assertEquals(9, s.landingTargets().size)
        // Index 1 picks the second stock piece, the rook with id 4, and the knight stays in stock.
        val after = act(s, PlayerAction.Land(1, at(2, 1)))
        assertEquals(4, after.board.pieceAt(at(2, 1))?.id)
        assertEquals(listOf(mine(3, KNIGHT)), after.stock.pieces)
        // (2,2) lies outside landing rows 0–1, and (0,0) in the next call is occupied.
        iae { act(s, PlayerAction.Land(0, at(2, 2))) }
        iae { act(s, PlayerAction.Land(0, at(0, 0))) }
    }

    @Test
    fun waitsCountClearStasisAtTheThresholdAndStopAtTheLimit() {
        // With `stasisWaitsToRemove` = 2 the first wait only counts and the second clears STASIS.
        // The second wait also reaches `waitLimitPerGame` = 2, so a third is refused.
        val s0 = battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, KING))
        val s = s0.copy(statuses = s0.statuses.with(2, StatusType.STASIS, null))
        val w1 = act(s, PlayerAction.Wait)
        assertEquals(1, w1.waitsUsed)
        assertTrue(w1.statuses.has(2, StatusType.STASIS))
        val w2 = act(w1.copy(turn = Side.PLAYER), PlayerAction.Wait)
        assertFalse(w2.statuses.has(2, StatusType.STASIS))
        assertFalse(w2.canWait)
        iae { act(w2.copy(turn = Side.PLAYER), PlayerAction.Wait) }
    }

    @Test
    fun aPawnOnTheLastRowMustPromoteToAnotherType() {
        // Row 4 is the last row of the 5×5 board. The move there must name a promotion type other
        // than PAWN, and the result records `promotedFrom`.
        val s = battle(at(0, 3) to mine(1, PAWN), at(4, 0) to foe(2, KING))
        iae { act(s, PlayerAction.Move(at(0, 3), at(0, 4))) }
        iae { act(s, PlayerAction.Move(at(0, 3), at(0, 4), PAWN)) }
        assertEquals(Piece(1, QUEEN, Side.PLAYER, promotedFrom = PAWN),
            act(s, PlayerAction.Move(at(0, 3), at(0, 4), QUEEN)).board.pieceAt(at(0, 4)))
        // A promotion type given on a move that does not reach the last row is refused.
        iae { act(battle(at(0, 0) to mine(1, PAWN), at(4, 4) to foe(2, KING)), PlayerAction.Move(at(0, 0), at(0, 1), QUEEN)) }
    }

    @Test
    fun enemyTakesTheMostValuableSafePieceAndTheTurnComesBack() {
        // The queen at (2,4) can reach the rook down the file or the knight along the diagonal.
        // The knight at (4,2) covers (2,1), so only the knight capture is safe.
        val s0 = battle(at(2, 1) to mine(1, ROOK), at(4, 2) to mine(2, KNIGHT), at(2, 4) to foe(3, QUEEN), turn = Side.ENEMY)
        val s = s0.copy(statuses = s0.statuses.with(1, StatusType.BLESSED, 1))
        // Taking the rook would lose the queen to the knight; taking the knight is safe.
        val choice = EnemyAi.chooseMove(s, ai, Random(1))
        assertEquals(EnemyAi.Choice(at(2, 4), at(4, 2)), choice)
        val after = BattleEngine.applyEnemyMove(s, choice!!.from, choice.to)
        assertEquals(Side.PLAYER, after.turn)
        assertEquals(1, after.enemyTurnsCompleted)
        // After the enemy move the turn returns to the player, the enemy turn counter reads 1, and
        // the rook's one-turn BLESSED has run out.
        assertFalse(after.statuses.has(1, StatusType.BLESSED))
    }

    @Test
    fun enemyPawnPromotesOnRowZeroAndABlessedVictimReturnsToStock() {
        // The enemy pawn takes diagonally onto row 0 and promotes to a queen without a choice. The
        // blessed victim returns to stock as a knight, with `promotedFrom` and golden both
        // cleared.
        val s0 = battle(at(1, 0) to mine(1, KNIGHT).copy(promotedFrom = PAWN, golden = true), at(4, 4) to mine(2, KING),
            at(2, 1) to foe(3, PAWN), turn = Side.ENEMY)
        val after = BattleEngine.applyEnemyMove(s0.copy(statuses = s0.statuses.with(1, StatusType.BLESSED, null)), at(2, 1), at(1, 0))
        assertEquals(Piece(3, QUEEN, Side.ENEMY, promotedFrom = PAWN), after.board.pieceAt(at(1, 0)))
        assertEquals(listOf(mine(1, KNIGHT)), after.stock.pieces)
    }

    @Test
    fun theLastEnemyIsHuntedAndRestsEverySkipEveryTurns() {
        // Capturing the pawn leaves the knight as the last enemy, which makes it HUNTED and strips
        // its REARGUARD. With `HuntedConfig(2)` it still has a move at once, but it has none on
        // the turn after a skipped enemy turn.
        val s = battle(at(0, 0) to mine(1, ROOK), at(0, 3) to foe(2, PAWN),
            at(4, 4) to foe(3, KNIGHT).copy(enemyMods = setOf(EnemyMod.REARGUARD)), config = CFG.copy(hunted = HuntedConfig(2)))
        val a = act(s, PlayerAction.Move(at(0, 0), at(0, 3)))
        assertTrue(a.statuses.has(3, StatusType.HUNTED))
        assertEquals(emptySet<EnemyMod>(), a.board.pieceAt(at(4, 4))!!.enemyMods)
        assertNotNull(EnemyAi.chooseMove(a, ai, Random(0)))
        val rested = BattleEngine.skipEnemyTurn(a)
        assertNull(EnemyAi.chooseMove(rested.copy(turn = Side.ENEMY), ai, Random(0)))
    }

    @Test
    fun stalemateWhenNoPlayerPieceCanReachASoundTile() {
        // The king in the corner at (0,0) has only the three neighbouring tiles, all cracked, so
        // the battle is stalemated. Making (1,0) sound again ends the stalemate. A board with no
        // player pieces and only a stock piece is a stalemate as well.
        var b = Board(5, 5)
        for (p in listOf(at(0, 1), at(1, 0), at(1, 1))) b = b.withTileState(p, TileState.CRACKED)
        assertTrue(BattleEngine.isStalemate(battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, KING), board = b)))
        assertFalse(BattleEngine.isStalemate(battle(at(0, 0) to mine(1, KING), at(4, 4) to foe(2, KING),
            board = b.withTileState(at(1, 0), TileState.NORMAL))))
        assertTrue(BattleEngine.isStalemate(battle(at(4, 4) to foe(2, KING), stock = listOf(mine(1, KING)))))
    }

    @Test
    fun takingTheLastEnemyWinsAndLosingTheLastPieceWithAnEmptyStockLoses() {
        // The GAME_END hook fires when the rook takes the last enemy, and the final money of 5
        // comes from it alone. No action is accepted after victory.
        val onEnd = Hook("end", HookTrigger(HookEventType.GAME_END), listOf(HookEffect.AddMoney(5)))
        val win = act(battle(at(0, 0) to mine(1, ROOK), at(0, 4) to foe(2, PAWN), hooks = listOf(onEnd)),
            PlayerAction.Move(at(0, 0), at(0, 4)))
        assertEquals(BattleOutcome.VICTORY, win.outcome)
        assertEquals(5, win.money)
        iae { act(win.copy(turn = Side.PLAYER), PlayerAction.Wait) }
        // The enemy rook takes the only player piece. An empty stock means defeat, while a knight
        // left in stock keeps the battle ongoing.
        fun enemyTakes(stock: List<Piece>) = BattleEngine.applyEnemyMove(
            battle(at(0, 0) to mine(1, PAWN), at(0, 1) to foe(2, ROOK), stock = stock, turn = Side.ENEMY), at(0, 1), at(0, 0)).outcome
        assertEquals(BattleOutcome.DEFEAT, enemyTakes(emptyList()))
        assertEquals(BattleOutcome.ONGOING, enemyTakes(listOf(mine(3, KNIGHT))))
    }
}
