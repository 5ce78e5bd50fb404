package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.battle.BattleEngine
import com.lanrovia.game.core.battle.BattleOutcome
import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.PlayerAction
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.glossary.GlossaryContent
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.save.SaveCodec
import com.lanrovia.game.ui.theme.Theatre
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The battle's gameplay entry point. Every board tap, button press, and the
 * enemy turn resolves to a [BattleEngine] / [RunEngine] call — the UI holds
 * no rule logic. It selects pieces and lands them; the engine decides what is
 * legal and does all the chess and money math.
 *
 * Events outside the battle phase are handled by [RunFlow].
 *
 * Parameters:
 * - [enemyDelayMs]: pause before the enemy step;
 * - [persist]: save sink, called on every commit with the encoded run;
 * - [nextRunSeed]: fresh-seed source handed to [RunFlow].
 */
class BattleViewModel(
    initialRun: RunState,
    private val content: RunContent,
    private val scope: CoroutineScope,
    private val persist: (String) -> Unit = {},
    private val enemyDelayMs: Long = Theatre.ENEMY_TURN_DELAY_MS,
    baseConfig: BalanceConfig = initialRun.config,
    nextRunSeed: () -> Long = { Random.nextLong() },
    private val appVersionCode: Int = 0,
) {
    /** The glossary comes from the run content. */
    val glossary: GlossaryContent = content.glossary

    // Card builder + view derivation, shared with RunFlow — see
    // BattleCards / RunViews.
    private val cards = BattleCards(content)
    private val views = RunViews(content, cards)

    // Derived once here so the first emitted state already carries views, before init settles it.
    private val _state = MutableStateFlow(views.derived(BattleUiState(run = initialRun)))
    val state: StateFlow<BattleUiState> = _state.asStateFlow()

    // Non-battle phases and their events are handled by RunFlow.
    private val runFlow = RunFlow(
        content = content,
        cards = cards,
        state = _state,
        baseConfig = baseConfig,
        nextRunSeed = nextRunSeed,
        appVersionCode = appVersionCode,
        commit = { run, mutate -> commit(run, mutate = mutate) },
        commitBattleStart = { gated ->
            settleAndCommit(gated, emptyList(), emptyList(), resetFx = true, introBoss = true)
        },
    )

    private var enemyJob: Job? = null

    // Property initializers and init run in declaration order. This block must stay below
    // enemyJob, or its "= null" initializer would overwrite a job launched here.
    init {
        // Settle the starting run right away, e.g. a battle that is already
        // decided, and start from a fresh board.
        settleAndCommit(initialRun, emptyList(), emptyList(), resetFx = true)
    }

    // ---- Events: the total intent → engine-call map ----

    fun onEvent(event: BattleEvent) {
        when (event) {
            is BattleEvent.SquareTap -> onSquareTap(event.pos)
            is BattleEvent.StockTap -> onStockTap(event.index)
            BattleEvent.WaitClick -> onWaitClick()
            is BattleEvent.PromotionPick -> onPromotionPick(event.type)
            // Dismissing the picker cancels the promotion move. The board is not changed.
            BattleEvent.PromotionDismiss -> _state.update { it.copy(pendingPromotion = null) }
            is BattleEvent.CardShow -> onCardShow(event.target, event.modal)
            is BattleEvent.CardDismiss -> onCardDismiss(event.modalToo)
            BattleEvent.StrikeAcknowledge -> _state.update { it.copy(strike = null) }
            BattleEvent.BossIntroDismiss -> _state.update { it.copy(bossIntro = null) }
            // Everything else is routed to RunFlow.
            else -> runFlow.handle(event)
        }
    }

    private fun onSquareTap(pos: Pos) {
        val s = _state.value
        if (s.phase == RunPhase.BATTLE) battleSquareTap(s, pos) else runFlow.boardTap(s, pos)
    }

    // ---- Battle phase taps ----

    private fun battleSquareTap(s: BattleUiState, pos: Pos) {
        // This runs before the lock check, so a tap closes a non-modal card even during the enemy
        // turn. Modal cards stay open.
        if (s.card != null) onCardDismiss(false) // peeking: a tap hides a non-modal card
        if (s.inputLocked) return
        val b = s.run.battle ?: return
        if (b.turn != Side.PLAYER) return

        when (val sel = s.selection) {
            is Selection.OnBoard -> when {
                pos == sel.pos -> clearSelection()
                pos in s.moveTargets -> moveOrAskPromotion(b, sel.pos, pos)
                else -> trySelectBoard(b, pos)
            }
            is Selection.InStock -> when {
                pos in s.landingTargets -> applyPlayer(PlayerAction.Land(sel.index, pos))
                else -> trySelectBoard(b, pos)
            }
            null -> trySelectBoard(b, pos)
        }
    }

    private fun onStockTap(index: Int) {
        val s = _state.value
        if (s.inputLocked) return
        val b = s.run.battle ?: return
        if (b.turn != Side.PLAYER) return
        // Tapping the already selected slot deselects it. This is checked before the range check
        // below.
        if (s.selection == Selection.InStock(index)) {
            clearSelection()
            return
        }
        // An index outside the stock is ignored and leaves the selection as it was.
        if (index !in b.stock.pieces.indices) return
        _state.update {
            it.copy(
                selection = Selection.InStock(index),
                moveTargets = emptyList(),
                landingTargets = b.landingTargets(),
            )
        }
    }

    private fun onWaitClick() {
        val s = _state.value
        if (s.inputLocked) return
        val b = s.run.battle ?: return
        if (b.turn != Side.PLAYER || !b.canWait) return
        applyPlayer(PlayerAction.Wait)
    }

    private fun onPromotionPick(type: PieceType) {
        // With no pending promotion the pick is ignored.
        val pending = _state.value.pendingPromotion ?: return
        applyPlayer(PlayerAction.Move(pending.from, pending.to, type))
    }

    private fun trySelectBoard(b: BattleState, pos: Pos) {
        val piece = b.board.pieceAt(pos)
        if (piece != null && piece.side == Side.PLAYER) {
            _state.update {
                it.copy(
                    selection = Selection.OnBoard(pos),
                    moveTargets = MoveGen.legalMoves(b.board, pos, b.statuses, b.hooks),
                    landingTargets = emptyList(),
                )
            }
        } else {
            clearSelection()
        }
    }

    private fun clearSelection() {
        _state.update {
            it.copy(selection = null, moveTargets = emptyList(), landingTargets = emptyList())
        }
    }

    /** A pawn move onto the last row asks for the promotion piece first. */
    private fun moveOrAskPromotion(b: BattleState, from: Pos, to: Pos) {
        val mover = b.board.pieceAt(from)
        // Only the last row, y = height - 1, triggers the choice. The move waits until a piece
        // type is picked.
        if (mover?.type == PieceType.PAWN && to.y == b.board.height - 1) {
            _state.update { it.copy(pendingPromotion = PendingPromotion(from, to)) }
        } else {
            applyPlayer(PlayerAction.Move(from, to))
        }
    }

    // ---- Engine calls ----

    private fun applyPlayer(action: PlayerAction) {
        val s = _state.value
        val before = s.run.battle ?: return
        // A throwing engine call is swallowed, and the selection stays as it was.
        runCatching { BattleEngine.applyPlayerAction(before, action) }.onSuccess { after ->
            val diff = BattleDiff.diff(before, after)
            settleAndCommit(s.run.copy(battle = after), diff.fx, diff.log)
        }
        // A rejected action leaves the board untouched.
    }

    private fun enemyStep() {
        val s = _state.value
        // With no battle there is no enemy step to run, so only unlock.
        val before = s.run.battle ?: run {
            _state.update { it.copy(enemyThinking = false) }
            return
        }
        // The run or battle may have ended, or the turn changed, while the delay ran. In that case
        // only unlock.
        if (s.run.outcome != RunOutcome.RUN_ONGOING || before.turn != Side.ENEMY ||
            before.outcome != BattleOutcome.ONGOING
        ) {
            _state.update { it.copy(enemyThinking = false) }
            return
        }
        runCatching { RunEngine.enemyAiTurn(s.run) }.onSuccess { after ->
            // Unlock input before the enemy's move is settled and committed.
            _state.update { it.copy(enemyThinking = false) }
            val diff = BattleDiff.diff(before, requireNotNull(after.battle))
            settleAndCommit(after, diff.fx, diff.log)
            return
        }
        // Reached only when the AI turn throws. Input is unlocked so the board never stays frozen.
        _state.update { it.copy(enemyThinking = false) }
    }

    /**
     * Settle the outcome (victory / defeat), consume a pending player skip,
     * or on a player-turn stalemate accrue 1 Strike with a reset notice while
     * the run goes on. Then commit with any new log entries and schedule the
     * enemy turn if it is due. [introBoss] shows the boss intro.
     */
    private fun settleAndCommit(
        runAfter: RunState,
        fxIn: List<BoardFx>,
        logIn: List<LogEntry>,
        resetFx: Boolean = false,
        introBoss: Boolean = false,
    ) {
        var run = runAfter
        val fx = fxIn.toMutableList()
        val log = logIn.toMutableList()
        if (resetFx) fx.add(BoardFx.Reset)
        var results: BattleResults? = null
        var strikeNotice: StrikeNotice? = null

        when (run.battle?.outcome) {
            BattleOutcome.VICTORY -> {
                // Read from the run as it was before settleVictory, so the flag describes the
                // battle just won.
                val lastOfStage = run.game >= run.config.run.gamesPerStage
                run = RunEngine.settleVictory(run, content = content)
                log.add(LogEntry.Settled(true, run.bank))
                // A victory that ends the run shows no results card.
                if (run.outcome == RunOutcome.RUN_ONGOING) {
                    results = BattleResults(run.bank, run.stage, run.game, lastOfStage)
                }
            }
            BattleOutcome.DEFEAT -> {
                run = RunEngine.settleDefeat(run)
                log.add(LogEntry.Settled(false, run.bank))
            }
            else -> Unit
        }

        val battle = run.battle
        if (run.outcome == RunOutcome.RUN_ONGOING && battle != null &&
            battle.turn == Side.PLAYER
        ) {
            // A pending skip takes priority. The stalemate check only runs when no skip is
            // waiting.
            if (battle.pendingPlayerSkips > 0) {
                // The player loses this turn to a pending skip.
                run = RunEngine.consumePlayerSkip(run)
                log.add(LogEntry.PlayerSkipped)
            } else if (BattleEngine.isStalemate(battle)) {
                // Stalemate: accrue 1 more Strike; while the run goes on,
                // show the notice and reset the board.
                run = RunEngine.resolveStalemate(run)
                val limit = run.config.run.patStrikeLimit
                log.add(LogEntry.Strike(run.patStrikes, limit))
                if (run.outcome == RunOutcome.RUN_ONGOING) {
                    strikeNotice = StrikeNotice(run.patStrikes, limit)
                    fx.add(BoardFx.Reset)
                }
            }
        }

        // Copied into a val so the lambda captures a fixed value.
        val settledResults = results
        commit(run, fx, log, strikeNotice) { s ->
            val withResults = if (settledResults != null) s.copy(results = settledResults) else s
            if (introBoss) withResults.copy(bossIntro = withResults.boss) else withResults
        }
        scheduleEnemyIfNeeded()
    }

    // ---- Commit + derivation ----

    private fun commit(
        run: RunState,
        fx: List<BoardFx> = emptyList(),
        log: List<LogEntry> = emptyList(),
        strike: StrikeNotice? = null,
        mutate: (BattleUiState) -> BattleUiState = { it },
    ) {
        _state.update { old ->
            val continued = old.copy(
                run = run,
                selection = null,
                moveTargets = emptyList(),
                landingTargets = emptyList(),
                pendingPromotion = null,
                card = null,
                strike = strike,
                log = (old.log + log).takeLast(LOG_LIMIT),
                fx = if (fx.isEmpty()) old.fx else FxBatch(old.fx.seq + 1, fx),
            )
            // mutate runs after derivation, so the results and boss intro it sets are not
            // overwritten.
            mutate(views.derived(views.sanitized(continued)))
        }
        // Only the RunState is encoded. Log, selection and other UI fields are not saved.
        persist(SaveCodec.encode(run))
    }

    private fun scheduleEnemyIfNeeded() {
        val run = _state.value.run
        val battle = run.battle ?: return
        if (run.outcome != RunOutcome.RUN_ONGOING) return
        if (battle.outcome != BattleOutcome.ONGOING || battle.turn != Side.ENEMY) return
        // The lock goes on before the delay, so taps during the pause are ignored. Every exit path
        // of enemyStep clears it again.
        _state.update { it.copy(enemyThinking = true) }
        // Cancelling first keeps at most one enemy step pending, so scheduling twice in a row
        // cannot make the enemy move twice.
        enemyJob?.cancel()
        enemyJob = scope.launch {
            delay(enemyDelayMs)
            enemyStep()
        }
    }

    // ---- Info cards ----

    private fun onCardShow(target: CardTarget, modal: Boolean) {
        val s = _state.value
        // Cards are not opened over the results, a strike notice or the promotion picker.
        if (s.results != null || s.strike != null || s.pendingPromotion != null) return
        val content = cards.build(s, target) ?: return
        _state.update { it.copy(card = InfoCardState(content, modal)) }
    }

    private fun onCardDismiss(modalToo: Boolean) {
        _state.update { s ->
            val card = s.card ?: return@update s
            // A non-modal card closes on any dismiss. A modal card closes only when modalToo is
            // set.
            if (modalToo || !card.modal) s.copy(card = null) else s
        }
    }

    private companion object {
        /** Cap for the battle log. */
        const val LOG_LIMIT = 60
    }
}
