package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.minigame.TilePlinko
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.shop.Shop
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.random.Random

/**
 * The run flow outside of battle: the start wheel, the placement phase and
 * everything the shop offers (rerolls, buys and sells, tokens, the tile
 * Plinko, and the gambit/won-tile resolution).
 *
 * [boardTap] routes board taps by phase (placement vs. shop vs. ignore),
 * [handle] routes the event families.
 */
internal class RunFlow(
    private val content: RunContent,
    private val cards: BattleCards,
    private val state: MutableStateFlow<BattleUiState>,
    private val baseConfig: BalanceConfig,
    private val nextRunSeed: () -> Long,
    private val appVersionCode: Int,
    private val commit: (RunState, (BattleUiState) -> BattleUiState) -> Unit,
    private val commitBattleStart: (RunState) -> Unit,
) {
    private val catalog: GambitsContent = content.gambits

    /** Route the run-flow/shop/placement event families; false = not ours. */
    fun handle(event: BattleEvent): Boolean =
        wheelOrPlacementEvent(event) || shopEvent(event)

    private fun wheelOrPlacementEvent(event: BattleEvent): Boolean {
        when (event) {
            BattleEvent.WheelSpin -> {
                // Spin once; the resulting pieces are shown on the wheel.
                val s = state.value
                // A second spin is ignored once a result exists. A failed spin leaves the state
                // unchanged.
                if (s.phase == RunPhase.WHEEL && s.wheelResult == null) {
                    runCatching { RunEngine.spinStartWheel(s.run, content) }.onSuccess { ns ->
                        commit(ns) { it.copy(wheelResult = ns.pieces.map { p -> p.type }) }
                    }
                }
            }
            BattleEvent.WheelContinue -> {
                // Retries until the clear lands on the latest state, so a concurrent change made
                // between the read and the write is kept rather than overwritten.
                while (true) {
                    val s = state.value
                    if (state.compareAndSet(s, s.copy(wheelResult = null))) break
                }
            }
            BattleEvent.ResultsContinue -> {
                // Same retry loop as for the wheel: only `results` is cleared, and any concurrent
                // change is kept.
                while (true) {
                    val s = state.value
                    if (state.compareAndSet(s, s.copy(results = null))) break
                }
            }
            BattleEvent.OutcomeContinue -> {
                // Run over and acknowledged → fresh run.
                if (state.value.run.outcome != RunOutcome.RUN_ONGOING) beginNewRun()
            }

            // ---- Old run acknowledgement (see BattleEvent.AckOldRun) ----
            is BattleEvent.AckOldRun -> if (event.startNew) beginNewRun() else {
                // Keep the old run, stamped with the current app version.
                commit(state.value.run.copy(appVersionCode = appVersionCode)) { c -> c }
            }

            // ---- Placement ----
            is BattleEvent.PlacementPieceTap -> onPlacementPieceTap(event.pieceId)
            is BattleEvent.PlacementDrop -> onPlacementDrop(event.pieceId, event.pos)
            BattleEvent.PlacementAuto -> onPlacementAuto()
            BattleEvent.PlacementClear -> {
                if (state.value.phase == RunPhase.PLACEMENT) {
                    state.update { it.copy(placement = emptyMap(), placementSelected = null) }
                }
            }
            BattleEvent.PlacementStart -> onPlacementStart()
            BattleEvent.GoShop -> setPlacementMode(inPlacement = false)
            BattleEvent.GoPlacement -> setPlacementMode(inPlacement = true)

            else -> return false
        }
        // A matched event counts as handled even when a guard ignored it.
        return true
    }

    private fun shopEvent(event: BattleEvent): Boolean {
        when (event) {
            BattleEvent.ShopReroll -> shopAction { Shop.reroll(it, catalog = catalog) }
            is BattleEvent.ShopBuyPiece ->
                shopAction { Shop.buyPiece(it, event.index, catalog = catalog) }
            is BattleEvent.ShopTileCardTap -> onShopTileCardTap(event.index)
            is BattleEvent.ShopSellPiece ->
                shopAction { Shop.sellPiece(it, event.index, catalog = catalog) }
            is BattleEvent.ShopSellGambit ->
                shopAction { Shop.sellGambit(it, event.index, catalog = catalog) }

            // ---- Board limit and tokens ----
            BattleEvent.ShopBuyLimit ->
                shopAction { Shop.buyBoardLimit(it, catalog = catalog) }
            BattleEvent.ShopPieceToken -> onPieceToken()
            BattleEvent.ShopGambitToken ->
                shopAction { Shop.buyGambitToken(it, content) }
            BattleEvent.ShopTileToken -> onTileToken()
            is BattleEvent.PlinkoDrop -> onPlinkoDrop(event.section)

            // ---- Gambit draft and won-tile decline ----
            is BattleEvent.GambitPick -> resolveInShop { Shop.pickGambit(it, event.index) }
            BattleEvent.PendingTileDecline -> resolveInShop { Shop.declineWonTile(it) }
            // Dismissing needs no phase check and works on any open modal.
            BattleEvent.ShopModalDismiss -> state.update { it.copy(shopModal = null) }
            else -> return false
        }
        return true
    }

    /** Board taps go to the placement grid during placement and to tile
     * placing during the shop; other phases ignore them. */
    fun boardTap(s: BattleUiState, pos: Pos) {
        when (s.phase) {
            RunPhase.PLACEMENT -> placementTap(s, pos)
            RunPhase.SHOP -> shopBoardTap(s, pos)
            else -> Unit
        }
    }

    /** Tray tap: select the piece; tapping the selected piece deselects it. */
    private fun onPlacementPieceTap(pieceId: Int) {
        val s = state.value
        if (s.phase != RunPhase.PLACEMENT) return
        if (s.run.pieces.none { it.id == pieceId }) return
        // The toggle reads the selection inside update, so it compares against the latest value.
        state.update { it.copy(placementSelected = if (it.placementSelected == pieceId) null else pieceId) }
    }

    /** Grid tap: place the selected piece into the cell; otherwise select the
     * piece already placed there, or clear the selection on an empty cell. */
    private fun placementTap(s: BattleUiState, pos: Pos) {
        val sel = s.placementSelected
        // The occupant is read from the snapshot before tryPlace, so a failed placement can still
        // select it.
        val occupant = s.placement.entries.firstOrNull { it.value == pos }?.key
        // A rejected placement falls through to selecting the occupant or clearing the selection.
        if (sel != null && tryPlace(sel, pos)) return
        if (occupant != null) {
            state.update { it.copy(placementSelected = occupant) }
        } else {
            state.update { it.copy(placementSelected = null) }
        }
    }

    /** Drop a piece at the resolved target cell, or `null` when the drop ended
     * off-grid (back to tray). */
    private fun onPlacementDrop(pieceId: Int, pos: Pos?) {
        if (state.value.phase != RunPhase.PLACEMENT) return
        if (pos == null) {
            // Dropping a piece that was never placed only clears the selection.
            state.update { it.copy(placement = it.placement - pieceId, placementSelected = null) }
            return
        }
        tryPlace(pieceId, pos)
    }

    /**
     * Place [pieceId] at [pos] when legal. Reject (state untouched) on an
     * unknown piece, an off-grid target, a cell held by another piece or a
     * full slot budget.
     */
    private fun tryPlace(pieceId: Int, pos: Pos): Boolean {
        val s = state.value
        val run = s.run
        if (run.pieces.none { it.id == pieceId }) return false
        // Landing rows only.
        val landingRows = run.config.battle.landingRows
        // Rows run from 0 to landingRows − 1. With landingRows 2, only rows 0 and 1 accept pieces.
        if (pos.y !in 0 until landingRows) return false
        if (pos.x !in 0 until run.boardWidth()) return false
        // One piece per cell.
        if (s.placement.any { (id, p) -> p == pos && id != pieceId }) return false
        // Reject a new placement once every slot is taken.
        val cap = s.placementLimit
        // A piece already on the grid may move without counting against the cap. With cap 3 and
        // three placed, moving one of them succeeds, while a fourth piece is rejected.
        if (pieceId !in s.placement && s.placement.size >= cap) return false
        state.update { st ->
            st.copy(placement = st.placement + (pieceId to pos), placementSelected = null)
        }
        return true
    }

    /** Place every piece via [PlacementPlan]. */
    private fun onPlacementAuto() {
        val s = state.value
        if (s.phase != RunPhase.PLACEMENT) return
        // The auto layout replaces the whole placement, including pieces already placed by hand.
        val layout = PlacementPlan.auto(s.run, content)
        state.update {
            it.copy(
                placement = layout.associate { p -> p.pieceId to p.pos },
                placementSelected = null,
            )
        }
    }

    /** START BATTLE: apply the placement via RunEngine.startBattle; a rejected
     * layout leaves the state untouched. */
    private fun onPlacementStart() {
        val s = state.value
        if (s.phase != RunPhase.PLACEMENT) return
        val placements = s.placement.map { (id, pos) -> RunEngine.Placement(id, pos) }
        // If startBattle rejects the layout, nothing is committed and the phase stays PLACEMENT.
        runCatching {
            RunEngine.startBattle(s.run, content, placements)
        }.onSuccess { commitBattleStart(it) }
    }

    private fun setPlacementMode(inPlacement: Boolean) {
        val s = state.value
        val allowed = if (inPlacement) {
            // Placement can't open while a modal, a gambit draft or a won tile is waiting; those
            // must be resolved first.
            s.phase == RunPhase.SHOP && s.shopModal == null && s.run.gambitChoice == null && s.run.pendingTile == null
        } else {
            // Going back to the shop is allowed only while the run has a shop.
            s.phase == RunPhase.PLACEMENT && s.run.shop != null
        }
        if (allowed) state.update { it.copy(placementMode = inPlacement, placementSelected = null) }
    }

    // ---- Shop actions ----------------------------------------------

    private fun shopAction(op: (RunState) -> RunState) {
        val s = state.value
        if (s.phase != RunPhase.SHOP ||
            s.shopModal != null || s.run.gambitChoice != null || s.run.pendingTile != null
        ) return
        // If op throws, the state stays as it was. On success only the run is replaced.
        runCatching { op(s.run) }.onSuccess { ns -> commit(ns) { it } }
    }

    /** Lift a drawn tile card into placing mode. */
    private fun onShopTileCardTap(index: Int) {
        val s = state.value
        if (s.phase != RunPhase.SHOP || s.shopModal != null || s.run.gambitChoice != null || s.run.pendingTile != null) return
        // An index outside the drawn cards is ignored.
        val tile = s.run.shop?.tileCards?.getOrNull(index) ?: return
        state.update {
            it.copy(shopModal = ShopModal.TilePlacing(index, cards.tileView(tile)))
        }
    }

    private fun onPieceToken() {
        val s = state.value
        if (s.phase != RunPhase.SHOP || s.shopModal != null || s.run.gambitChoice != null || s.run.pendingTile != null) return
        runCatching { Shop.buyPieceToken(s.run, catalog = catalog) }.onSuccess { ns ->
            // The bought piece is the last one in the list.
            val got = ns.pieces.last().type
            commit(ns) { it.copy(shopModal = ShopModal.WheelResult(got)) }
        }
    }

    private fun onTileToken() {
        val s = state.value
        if (s.phase != RunPhase.SHOP || s.shopModal != null || s.run.gambitChoice != null || s.run.pendingTile != null) return
        // Only check that the token can be bought, then show the Plinko row
        // seeded from the run; the purchase is committed on drop.
        runCatching { Shop.buyTileToken(s.run, catalog = catalog) }.onSuccess {
            // A run with no shop config or tile pool opens no Plinko modal. The `return` leaves
            // onTileToken from the inline onSuccess.
            val pool = s.run.config.shop?.tilePool ?: return
            // The row is seeded from the run's rngSeed, so the same run state always shows the
            // same row.
            val row = TilePlinko.play(pool, Random(s.run.rngSeed)).sections
            state.update {
                it.copy(shopModal = ShopModal.Plinko(row.map { m -> cards.tileView(m) }))
            }
        }
    }

    /** Drop the ball on the displayed row: apply the prize. */
    private fun onPlinkoDrop(section: Int) {
        val s = state.value
        if (s.shopModal !is ShopModal.Plinko) return
        // The same purchase, now with the chosen section. Only the open Plinko modal is checked,
        // not the phase.
        runCatching { Shop.buyTileToken(s.run, section, catalog = catalog) }
            .onSuccess { ns ->
                commit(ns) { it.copy(shopModal = null) }
            }
    }

    private fun resolveInShop(op: (RunState) -> RunState) {
        val s = state.value
        // Only the phase is checked, unlike shopAction. These ops are what clear gambitChoice and
        // pendingTile, so shopAction's guard would block them.
        if (s.phase != RunPhase.SHOP) return
        runCatching { op(s.run) }.onSuccess { ns -> commit(ns) { it } }
    }

    /** Board taps while the shop owns the board: placing a bought tile card
     * or placing a won tile. */
    private fun shopBoardTap(s: BattleUiState, pos: Pos) {
        when (val modal = s.shopModal) {
            is ShopModal.TilePlacing -> runCatching {
                Shop.buyTile(s.run, modal.cardIndex, pos, catalog = catalog)
            }.onSuccess { ns ->
                commit(ns) { it.copy(shopModal = null) }
            }
            else -> if (s.run.pendingTile != null) {
                runCatching { Shop.placeWonTile(s.run, pos) }
                    .onSuccess { ns -> commit(ns) { it } }
            }
        }
    }

    /** Start a fresh run stamped with the current app version. */
    private fun beginNewRun() {
        // Each new run draws a fresh seed.
        val run = RunEngine.newRun(baseConfig, nextRunSeed())
            .copy(appVersionCode = appVersionCode)
        // The transform gets the latest UI state. Bumping seq makes this Reset batch differ from
        // the previous batch even when its contents match.
        commit(run) { latest ->
            latest.copy(
                log = emptyList(),
                wheelResult = null,
                results = null,
                // Fresh board for the fresh run.
                fx = FxBatch(latest.fx.seq + 1, listOf(BoardFx.Reset)),
            )
        }
    }
}
