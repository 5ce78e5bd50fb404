package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.config.BattleConfig
import com.lanrovia.game.core.hook.BattleView
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.waitCost
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusMap
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

/**
 * The battle runtime as one immutable snapshot.
 */
@Serializable
data class BattleState(
    override val board: Board,
    val stock: Stock,
    val config: BattleConfig,
    val turn: Side = Side.PLAYER,
    val waitsUsed: Int = 0,
    val enemyTurnsCompleted: Int = 0,
    override val statuses: StatusMap = StatusMap.EMPTY,
    val outcome: BattleOutcome = BattleOutcome.ONGOING,
    val money: Int = 0,
    val rngSeed: Long = 0,
    val crumble: CrumbleState = CrumbleState.START,
    override val hooks: Hooks = Hooks.EMPTY,
    /** Next id to assign to a piece deployed mid-battle. */
    val nextPieceId: Int = defaultNextPieceId(board.pieces.values, stock.pieces),

    /** The enemy's next turn is skipped. */
    val skipNextEnemyTurn: Boolean = false,
    /** Current masked-out tile color (null = none). */
    val mask: TileColor? = null,
    /** Masked tiles waiting to crumble. */
    val maskCrumblePending: List<Pos> = emptyList(),
    /** Number of pending player skips. */
    val pendingPlayerSkips: Int = 0,
    /** Per piece id, its consecutive-capture streak. */
    val captureStreaks: Map<Int, Int> = emptyMap(),
    /** Tiles currently exhausted. */
    val exhaustedTiles: List<Pos> = emptyList(),
    /** Tiles on a delayed-crumble countdown. */
    val delayedCrumbles: List<Pos> = emptyList(),
    /** A placement left the board unchanged. */
    override val placementUnchanged: Boolean = false,
    /** Number of remaining lucky turns. */
    val luckyTurns: Int = 0,
    /** Counter driving the Hunted rest cadence. */
    val huntedRest: Int = 0,
) : BattleView {

    override val stockPieces: List<Piece> get() = stock.pieces
    override val crumbleActive: Boolean get() = crumble.mode

    /** Can the player still wait (within the wait limit, affordable)? */
    val canWait: Boolean
        get() = (hooks.unlimitedWaits() || waitsUsed < config.waitLimitPerGame) && waitAffordable

    /** Whether the player can pay this wait's money cost. */
    private val waitAffordable: Boolean
        get() = effectiveWaitCost <= money

    /** Money a wait costs from the current state. Pure. */
    val effectiveWaitCost: Int
        get() {
            val cost = hooks.waitCost()
            // The broke modifier is checked only when the wait costs money the player lacks. With
            // cost 5 and money 3 it makes the wait free, so canWait does not fail on
            // affordability.
            if (cost == 0 || money >= cost) return cost
            return if (hooks.hooks.any { h -> h.modifiers.any { it is HookModifier.FreeWaitWhenBroke } }) 0 else cost
        }

    /**
     * Free tiles in the landing rows. Empty when a [HookModifier.LockStock] blocks all landing. Pure.
     */
    fun landingTargets(): List<Pos> {
        // LockStock wins over any free tiles.
        if (hooks.hooks.any { h -> h.modifiers.any { it is HookModifier.LockStock } }) return emptyList()
        // Rows are scanned y-outer, x-inner, so with 2 landing rows and width 3 the order is
        // (0,0), (1,0), (2,0), (0,1), and so on.
        return (0 until config.landingRows)
            .flatMap { y -> (0 until board.width).map { x -> Pos(x, y) } }
            .filter { board.isFree(it) }
    }

    /** Enemy turns until [pieceId] next rests, or null if not Hunted. 0 = resting this turn. Pure. */
    fun huntedRestIn(pieceId: Int): Int? {
        val hunted = config.hunted ?: return null
        // A piece without the HUNTED status never rests, even when the config defines a cadence.
        if (!statuses.has(pieceId, StatusType.HUNTED)) return null
        // Counts down to 0 and wraps. With skipEvery 3, huntedRest 0 gives 2, 1 gives 1, 2 gives 0
        // (rests), and 3 gives 2 again.
        return hunted.skipEvery - 1 - (huntedRest % hunted.skipEvery)
    }

    /** Whether [pieceId] rests on this turn. Pure. */
    fun huntedRestsNow(pieceId: Int): Boolean = huntedRestIn(pieceId) == 0

    /**
     * Ids run one above the highest id on the board or in stock, e.g. ids 0..4 give 5, and none at
     * all give 0. data-class copy() keeps the stored nextPieceId rather than recomputing it.
     */
    companion object {
        /** First free piece id above every existing piece. */
        private fun defaultNextPieceId(onBoard: Collection<Piece>, inStock: Collection<Piece>): Int =
            (onBoard + inStock).maxOfOrNull { it.id }?.plus(1) ?: 0
    }
}
