package com.lanrovia.game.core.run

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.shop.ShopOffer
import kotlinx.serialization.Serializable

/**
 * The whole state of a run, serializable so it can be saved and restored.
 */
@Serializable
data class RunState(
    // ---- Run ----
    val config: BalanceConfig,
    val bank: Int,
    val rngSeed: Long = 0,
    val aiSeed: Long = 0,
    val bossSeed: Long = 0,
    val stage: Int = 1,
    val game: Int = 1,
    val patStrikes: Int = 0,
    // ---- Piece inventory ----
    val pieces: List<Piece> = emptyList(),
    val nextPieceId: Int = 0,
    // ---- Board ----
    val boardPieceLimit: Int = 0,
    val tileLayout: List<PlacedTile> = emptyList(),
    // ---- Gambits ----
    val gambits: List<GambitCard> = emptyList(),
    val gambitCounters: Map<String, Int> = emptyMap(),
    val gambitChoice: List<GambitCard>? = null,
    val pendingTile: TileMod? = null,
    // ---- Shop / battle flow ----
    val shop: ShopOffer? = null,
    val battle: BattleState? = null,
    val battleStart: BattleState? = null,
    val outcome: RunOutcome = RunOutcome.RUN_ONGOING,
    // ---- Strains ----
    val strains: List<String> = emptyList(),
    val extraStages: Int = 0,
    val gambitExpiryGames: Int = 0,
    val gambitSlotLocks: Int = 0,
    val lastPlacement: List<PlacedPiece> = emptyList(),
    // ---- Presets ----
    /** The seed the run started from. */
    val initialSeed: Long = 0,
    /** Preset the run started from, else null. */
    val preset: String? = null,
    /** Gambits locked for the rest of the run. */
    val lockedGambits: List<String> = emptyList(),
    // ---- Events, contracts and undo ----
    val eventPlan: List<EventSlot> = emptyList(),
    val pendingEvent: String? = null,
    val seenEvents: List<String> = emptyList(),
    val contractOffer: String? = null,
    val contract: String? = null,
    val undoToken: Boolean = false,
    val undoUsed: Boolean = false,
    val undoPoint: UndoPoint? = null,
    /** The app build that wrote this save (0 = unknown). */
    val appVersionCode: Int = 0
) {
    /** The board dimensions for the current stage+game. */
    fun boardWidth(): Int {
        val base = config.board.baseFor(stage, game).width
        // Each board-limit slot bought beyond the shop's starting limit adds one column. It is
        // floored at zero so a smaller limit never shrinks the base, and it is zero when the
        // config has no shop section.
        val growth = config.shop?.let { (boardPieceLimit - it.boardLimitStart).coerceAtLeast(0) } ?: 0
        val width = base + growth
        val cap = config.board.maxWidth
        // A maxWidth of zero or less means no cap. Otherwise the cap never cuts below the stage's
        // base width: with base 6 and growth 2, a cap of 7 gives 7, but a cap of 5 gives 6, not 5.
        return if (cap > 0) width.coerceAtMost(maxOf(cap, base)) else width
    }

    /**
     * Height comes only from the stage and game base; buying board-limit slots never changes it.
     */
    fun boardHeight() = config.board.baseFor(stage, game).height

    /** Place a tile, replacing any previous one at the same position. */
    fun withTilePlaced(pos: Pos, mod: TileMod): List<PlacedTile> =
        tileLayout.filterNot { it.pos == pos } + PlacedTile(pos, mod)
}
