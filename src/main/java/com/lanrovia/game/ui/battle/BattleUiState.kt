package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState

/** Everything the board Canvas + HUD need. */
data class BattleUiState(
    val run: RunState,
    val selection: Selection? = null,
    val moveTargets: List<Pos> = emptyList(),
    val landingTargets: List<Pos> = emptyList(),
    // ── transient input-lock states ──
    val pendingPromotion: PendingPromotion? = null,
    /** The AI's turn is running — input locked. */
    val enemyThinking: Boolean = false,
    val card: InfoCardState? = null,
    val strike: StrikeNotice? = null,
    val log: List<LogEntry> = emptyList(),
    val fx: FxBatch = FxBatch(),
    val gambits: List<GambitShelfItem> = emptyList(),
    val wheelResult: List<PieceType>? = null,
    // ── placement ──
    val placementMode: Boolean = false,
    /** pieceId -> cell. */
    val placement: Map<Int, Pos> = emptyMap(),
    val placementSelected: Int? = null,
    /** How many pieces you may place. */
    val placementLimit: Int = 0,
    /** Intel: a preview of the enemy formation. */
    val enemyPreview: Map<Pos, Piece> = emptyMap(),
    val enemyPreviewMasked: Boolean = false,
    val placementShuffled: Boolean = false,
    val boss: BossView? = null,
    val upcomingBoss: BossView? = null,
    val bossIntro: BossView? = null,
    val shop: ShopView? = null,
    val shopModal: ShopModal? = null,
    val results: BattleResults? = null,
    val pendingTileView: TileEntry? = null,
    val gambitChoiceView: List<GambitShelfItem> = emptyList(),
) {
    /** The active battle, derived from [run]. */
    val battle: BattleState? get() = run.battle

    /** The screen follows what the run looks like. */
    val phase: RunPhase get() = when {
        // Order matters: the first true branch wins, so a finished run always shows RUN_OVER, even
        // if a battle or shop is still set.
        run.outcome != RunOutcome.RUN_ONGOING -> RunPhase.RUN_OVER
        // An active battle outranks the wheel, shop and placement screens.
        run.battle != null -> RunPhase.BATTLE
        // No pieces yet means the wheel, checked before the shop so an empty roster never reaches
        // shop or placement.
        run.pieces.isEmpty() -> RunPhase.WHEEL
        // Entering placement mode hides a still-open shop; with no shop, a run that has pieces
        // lands on PLACEMENT.
        run.shop != null && !placementMode -> RunPhase.SHOP
        else -> RunPhase.PLACEMENT
    }

    /** Formal modal states — input is locked. */
    val inputLocked: Boolean get() = enemyThinking || pendingPromotion != null ||
        strike != null || results != null || bossIntro != null
}
