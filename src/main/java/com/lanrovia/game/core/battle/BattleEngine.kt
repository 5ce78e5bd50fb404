/*
 * Runs a battle by building a new BattleState with copy at each step. Each step validates its
 * action and gathers HookEvents, which HookDispatcher.dispatch then processes. Entry points that
 * change state refuse to run once an outcome is recorded, and most also check whose turn it is. A
 * player action ends by handing the turn to ENEMY. An enemy move or skip ends in finishEnemyTurn,
 * which hands it back, so callers alternate applyPlayerAction with applyEnemyMove or
 * skipEnemyTurn. Threatened pieces are recorded before each action and compared afterwards, so
 * Threatened events go only to pieces that became newly attacked.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.hook.EconomyValue
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.promotionPrice
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Мутация партии одним событием с пересчётом [BattleOutcome].
 *
 * Ядро само проверяет допустимость каждого действия и хода.
 */
object BattleEngine {

    /**
     * Длина окна «Везучий» (в ходах врага), которое взводит ожидание при
     * модификаторе [HookModifier.LuckyAfterWait].
     */
    private const val LUCKY_WINDOW_TURNS = 2

    /**
     * Старт партии: взводится масочное рассыпание и срабатывает событие
     * [HookEvent.GameStart].
     */
    fun startBattle(state: BattleState): BattleState {
        requireOngoing(state)
        // Order matters here. MaskCrumble.arm runs before GameStart is dispatched, so hooks see
        // the armed state. settleLastEnemy runs last, so a board left with a single enemy is
        // settled at once.
        return settleLastEnemy(HookDispatcher.dispatch(MaskCrumble.arm(state), listOf(HookEvent.GameStart)))
    }

    /** Внешнее событие, рассылаемое хукам как есть. */
    fun applyExternalEvent(state: BattleState, event: HookEvent): BattleState {
        requireOngoing(state)
        // No turn check, no settleLastEnemy and no outcome check follow. The event goes straight
        // to the dispatcher.
        return HookDispatcher.dispatch(state, listOf(event))
    }

    /** Ход, высадка из стока или ожидание игрока. */
    fun applyPlayerAction(state: BattleState, action: PlayerAction): BattleState {
        requireOngoing(state)
        require(state.turn == Side.PLAYER) { "Сейчас ход врага — действие игрока недоступно" }
        // The threat snapshot is taken before the action, so dispatchNewThreats later reports only
        // pieces that the action itself put under attack.
        val threatsBefore = threatenedPieceIds(state)
        val staged = when (action) {
            is PlayerAction.Move -> playerMove(state, action)
            is PlayerAction.Land -> playerLand(state, action)
            is PlayerAction.Wait -> playerWait(state)
        }
        val afterPlayer = staged.state
        val withEnemyTurn = afterPlayer.copy(turn = Side.ENEMY)
        // The turn is flipped to ENEMY before dispatch, so hooks already see the enemy to move.
        // The staged events are dispatched first and TurnPlayed last.
        var s = settleLastEnemy(HookDispatcher.dispatch(withEnemyTurn, staged.events + HookEvent.TurnPlayed))
        // A finished game stops here, so no Threatened events or skip handling follow it.
        detectOutcome(s).takeIf { it != BattleOutcome.ONGOING }?.let { return dispatchGameEnd(s, it) }
        s = dispatchNewThreats(s, threatsBefore)
        // Враг пропускает ход — ход сразу возвращается игроку.
        if (s.skipNextEnemyTurn) {
            // Clearing the flag while returning the turn keeps the skip from firing twice.
            // finishEnemyTurn never runs on this path, so enemyTurnsCompleted, status ticks and
            // the lucky window do not advance.
            val skipped = s.copy(
                turn = Side.PLAYER,
                skipNextEnemyTurn = false,
            )
            s = HookDispatcher.dispatch(skipped, listOf(HookEvent.EnemyTurnSkipped))
        }
        return s
    }

    /**
     * Продвинется ли фигура игрока, пришедшая на [to]: пешка на последней
     * горизонтали, тип которой не подменён хуками.
     */
    fun promotesAt(state: BattleState, piece: Piece, to: Pos): Boolean {
        // For example, on a board of height 8, yMax is 7, so only a player pawn arriving on y = 7
        // qualifies. Enemy pawns promote at y = 0 in applyEnemyMove instead.
        val yMax = state.board.height - 1
        return piece.side == Side.PLAYER && piece.type == PieceType.PAWN &&
            to.y == yMax && !state.hooks.typeReplaced(piece)
    }

    /**
     * Ход фигуры врага из [from] в [to]. Ядро проверяет допустимость хода и
     * отрабатывает взятие, промоцию и конец хода врага.
     */
    fun applyEnemyMove(
        state: BattleState,
        from: Pos,
        to: Pos,
    ): BattleState {
        requireOngoing(state)
        require(state.turn == Side.ENEMY) { "Сейчас ход игрока — ход врага недоступен" }
        // A missing piece, a non-enemy piece and an illegal target each throw
        // IllegalArgumentException before any new state is built.
        val piece = requireNotNull(state.board.pieceAt(from)) { "Нет фигуры на $from" }
        require(piece.side == Side.ENEMY) { "На $from не вражеская фигура" }
        require(to in MoveGen.legalMoves(state.board, from, state.statuses, state.hooks)) {
            "Ход врага $from→$to недопустим"
        }

        val threatsBefore = threatenedPieceIds(state)

        // Вражеская пешка на нулевой горизонтали становится ферзём.
        val promoted = piece.takeIf { it.type == PieceType.PAWN && to.y == 0 }
            ?.copy(type = PieceType.QUEEN, promotedFrom = PieceType.PAWN)
        // An enemy pawn always becomes a QUEEN and is charged nothing, unlike a player promotion,
        // which is priced.
        val moving = promoted ?: piece

        // The victim is read from the original board before resolveEnemyCapture removes it, so the
        // events below can still describe it.
        val captured = state.board.pieceAt(to)
        // Благословлённая фигура игрока возвращается в сток, если в нём есть место.
        val certainBless = captured != null &&
            state.statuses.has(captured.id, StatusType.BLESSED)
        // This repeats the test that resolveEnemyCapture makes on the same state, so the events
        // match what actually happens. For example, a blessed player piece taken while the stock
        // is full yields Capture and Loss, not PieceGained.
        val blessReturn = certainBless && captured?.side == Side.PLAYER && !state.stock.isFull
        val afterCapture = resolveEnemyCapture(state, to)
        // The possibly promoted piece is placed on the board only after the capture has been
        // cleared from the target square.
        val moved = afterCapture.copy(board = afterCapture.board.withoutPiece(from).withPiece(to, moving))

        // stepEvent sees the mover already standing on to, and it may return no event at all.
        val (afterStrain, strainEvent) = BattleStrains.stepEvent(moved, to, moving)

        // The events come in this order: Capture, then Loss or PieceGained for a player victim,
        // then Promotion, then the strain event.
        val events = buildList {
            if (captured != null) {
                add(HookEvent.Capture(moving, captured, to, victimBlessed = certainBless))
                if (captured.side == Side.PLAYER && !blessReturn) {
                    add(HookEvent.Loss(captured, to))
                }
                if (blessReturn) add(HookEvent.PieceGained(captured.blessedReturn()))
            }
            if (promoted != null) add(HookEvent.Promotion(moving, to))
            strainEvent?.let(::add)
        }

        // Hooks run before the turn ends, so finishEnemyTurn works on whatever state they
        // produced.
        val afterDispatch = HookDispatcher.dispatch(afterStrain, events)
        return finishEnemyTurn(afterDispatch, threatsBefore)
    }

    /**
     * Пропуск хода врага: фигуры не двигаются, но конец хода врага
     * отрабатывается полностью.
     */
    fun skipEnemyTurn(state: BattleState): BattleState {
        requireOngoing(state)
        require(state.turn == Side.ENEMY) { "Сейчас ход игрока — пропуск хода врага недоступен" }
        // The snapshot comes from the unchanged board, so any Threatened events here come only
        // from end-of-turn effects.
        return finishEnemyTurn(state, threatenedPieceIds(state))
    }

    /** Пропуск хода игрока за счёт одного накопленного пропуска. */
    fun skipPlayerTurn(state: BattleState): BattleState {
        requireOngoing(state)
        require(state.turn == Side.PLAYER) { "Сейчас ход врага — пропускать нечего" }
        require(state.pendingPlayerSkips > 0) { "Нет накопленных пропусков хода игрока" }
        // Only the turn and the counter change. No hooks are dispatched and no outcome check runs,
        // and a player with 0 pending skips gets an exception.
        return state.copy(
            turn = Side.ENEMY,
            pendingPlayerSkips = state.pendingPlayerSkips - 1,
        )
    }

    /**
     * Пат: у игрока нет фигур на доске или каждый ход его фигур ведёт на
     * треснувшую клетку.
     */
    fun isStalemate(state: BattleState): Boolean {
        // Pieces in the stock are not counted. Because all over an empty move list is true, a
        // player whose pieces have no legal moves at all also counts as stalemated.
        val playerPieces = state.board.pieces.filterValues { it.side == Side.PLAYER }.keys
        if (playerPieces.isEmpty()) return true
        return playerPieces.all { from ->
            MoveGen.legalMoves(state.board, from, state.statuses, state.hooks).all { to ->
                state.board.stateAt(to) == TileState.CRACKED
            }
        }
    }

    // ── Переходы хода игрока ────────────────────────────────────────────────

    private data class Staged(val state: BattleState, val events: List<HookEvent>)

    /**
     * Returns the new state with its events not yet dispatched, and applyPlayerAction sends them.
     * Every require check comes before the new state is assembled.
     */
    private fun playerMove(state: BattleState, action: PlayerAction.Move): Staged {
        val piece = requireNotNull(state.board.pieceAt(action.from)) { "Нет фигуры на ${action.from}" }
        require(piece.side == Side.PLAYER) { "На ${action.from} не фигура игрока" }
        require(action.to in MoveGen.legalMoves(state.board, action.from, state.statuses, state.hooks)) {
            "Ход ${action.from}→${action.to} недопустим"
        }

        /**
         * willPromote is judged on the unpromoted piece. The price is taken from moving.type,
         * which is the type returned by promoteIfNeeded.
         */
        val willPromote = promotesAt(state, piece, action.to)
        val moving = BattleStrains.promoteIfNeeded(state, piece, action)

        val captured = state.board.pieceAt(action.to)
        val certainBless = captured != null &&
            state.statuses.has(captured.id, StatusType.BLESSED)
        /**
         * Only the victim's statuses are dropped here. Nothing returns to the stock, and
         * captureStreaks is not touched, unlike in resolveEnemyCapture.
         */
        val tamedStatuses =
            if (captured != null) state.statuses.withoutPiece(captured.id) else state.statuses
        // Награда за взятие учитывается при проверке цены продвижения.
        val captureRewardValue = if (captured != null) {
            state.hooks.economyAdjusted(EconomyValue.CAPTURE_REWARD, state.config.captureReward)
        } else 0
        val promotionCost = if (willPromote) state.hooks.promotionPrice(moving.type) else 0
        /**
         * Example: money 3, adjusted capture reward 4 and promotion price 6 give 3 + 4 ≥ 6, which
         * passes, and money becomes 3 − 6 + 4 = 1. Without a capture, the same promotion is
         * rejected.
         */
        require(state.money + captureRewardValue >= promotionCost) {
            "Не хватает денег на продвижение в ${moving.type}: надо $${promotionCost}"
        }
        // Взятие вне режима рассыпания отодвигает часы рассыпания назад.
        val crumbleAfterCapture = when {
            captured == null -> state.crumble
            state.crumble.mode -> state.crumble
            state.config.crumble == null -> state.crumble
            else -> state.crumble.copy(
                clock = (state.crumble.clock - state.config.crumble.captureDelayRounds)
                    .coerceAtLeast(0),
            )
        }

        val afterTransition = state.copy(
            board = state.board.withoutPiece(action.from).withPiece(action.to, moving),
            statuses = tamedStatuses,
            money = state.money - promotionCost + captureRewardValue,
            crumble = crumbleAfterCapture,
        )
        /**
         * Mask marking and capture fatigue run only on a capture, in that order. Each works on the
         * result of the step before it.
         */
        val afterMask = when {
            captured != null -> MaskCrumble.mark(afterTransition, action.to)
            else -> afterTransition
        }
        val afterFatigue = when {
            captured != null -> BattleStrains.applyCaptureFatigue(afterMask, moving, action.to)
            else -> afterMask
        }

        val (afterStrain, strainEvent) = BattleStrains.stepEvent(afterFatigue, action.to, moving)

        /**
         * The tile mod is read after stepEvent, so Moved and PiecePlayed report the tile as it
         * stands after strain.
         */
        val landedAt = afterStrain.board.tileModAt(action.to)
        /**
         * The events come in this order: Moved, Capture, Promotion, the strain event, and
         * PiecePlayed last.
         */
        val events = buildList {
            add(HookEvent.Moved(moving, action.to, landedAt))
            if (captured != null) {
                add(HookEvent.Capture(moving, captured, action.to, victimBlessed = certainBless))
            }
            if (willPromote) add(HookEvent.Promotion(moving, action.to))
            strainEvent?.let { add(it) }
            add(HookEvent.PiecePlayed(moving, action.to, landedAt))
        }

        return Staged(afterStrain, events)
    }

    /**
     * Unlike playerMove, there is no legalMoves check here. The target must be in landingTargets,
     * and the stock index goes to removeAt without being checked first.
     */
    private fun playerLand(state: BattleState, action: PlayerAction.Land): Staged {
        // Модификатор LockStock у любого хука запрещает высадку из стока.
        require(state.hooks.hooks.none { hook ->
            hook.modifiers.any { it is HookModifier.LockStock }
        }) { "СТОК ЗАПЕЧАТАН боссом — высадка в этой партии недоступна" }
        require(action.to in state.landingTargets()) {
            "ВЫСАДКА на ${action.to} недопустима: только свободные клетки первых " +
                "${state.config.landingRows} линий"
        }
        val (newStock, produced) = state.stock.removeAt(action.stockIndex)
        val afterLand = state.copy(
            board = state.board.withPiece(action.to, produced),
            stock = newStock,
        )
        val landedAt = afterLand.board.tileModAt(action.to)
        return Staged(afterLand, listOf(
            HookEvent.Land(produced, action.to, landedAt),
            HookEvent.PiecePlayed(produced, action.to, landedAt),
        ))
    }

    private fun playerWait(state: BattleState): Staged {
        // The error text gives two reasons for refusal: the per-game limit or lack of money. Money
        // is then reduced by effectiveWaitCost with no further check.
        require(state.canWait) {
            "ОЖИДАНИЕ недоступно: лимит ${state.config.waitLimitPerGame} на партию " +
                "или нечем платить"
        }
        val newCount = state.waitsUsed + 1
        // Example: with stasisWaitsToRemove 3, the third wait and every later one clear STASIS
        // from all pieces. Earlier waits leave the statuses unchanged.
        val statuses = if (newCount >= state.config.stasisWaitsToRemove) {
            // Набрав нужное число ожиданий, снимаем СТАЗИС со всех фигур.
            state.statuses.clearType(StatusType.STASIS)
        } else {
            state.statuses
        }
        val remaining = state.money - state.effectiveWaitCost
        // LuckyAfterWait — ожидание взводит окно «Везучий».
        val lucky = if (state.hooks.hooks.any { hook ->
                hook.modifiers.any { it is HookModifier.LuckyAfterWait }
            }) LUCKY_WINDOW_TURNS else state.luckyTurns
        return Staged(
            state.copy(
                statuses = statuses,
                money = remaining,
                waitsUsed = newCount,
                luckyTurns = lucky,
            ),
            listOf(HookEvent.Waited(newCount)),
        )
    }

    private fun resolveEnemyCapture(state: BattleState, to: Pos): BattleState {
        // An empty target returns the state unchanged, so this is safe to call for plain moves.
        val captured = state.board.pieceAt(to) ?: return state
        // Благословлённая фигура игрока, взятая врагом, возвращается в сток.
        val blessReturn = state.statuses.has(captured.id, StatusType.BLESSED) &&
            captured.side == Side.PLAYER && !state.stock.isFull
        var s = state.copy(board = state.board.withoutPiece(to))
        if (blessReturn) {
            s = s.copy(stock = s.stock.add(captured.blessedReturn()))
        }
        // Статусы и серия взятий уходят вместе с фигурой.
        s = s.copy(statuses = s.statuses.withoutPiece(captured.id))
        // The streak entry keyed by the victim's id is removed, so a piece that has left the board
        // keeps no streak.
        s = s.copy(captureStreaks = s.captureStreaks - captured.id)
        return s
    }

    // ── Переходы конца хода врага ───────────────────────────────────────────

    private fun finishEnemyTurn(state: BattleState, threatsBefore: Set<Int>): BattleState {
        // Преследуемый враг на доске увеличивает счётчик huntedRest.
        val hunted = if (state.board.pieces.values.any {
                it.side == Side.ENEMY && state.statuses.has(it.id, StatusType.HUNTED)
            }
        ) {
            1
        } else {
            0
        }
        // The turn returns to PLAYER and the counters advance before any end-of-turn effect runs.
        // luckyTurns floors at 0, so 0 stays 0.
        val base = state.copy(
            turn = Side.PLAYER,
            enemyTurnsCompleted = state.enemyTurnsCompleted + 1,
            statuses = state.statuses.tickAfterEnemyTurn(),
            // Окно «Везучий» убывает на один ход врага.
            luckyTurns = (state.luckyTurns - 1).coerceAtLeast(0),
            huntedRest = state.huntedRest + hunted,
        )
        // Each later stage is followed by an outcome check, so a game won or lost partway through
        // skips the rest. The stages run as turnEnd, DelayedCrumbles.resolve, Crumble.tick, then
        // the EnemyTurnEnded hooks.
        detectOutcome(base).takeIf { it != BattleOutcome.ONGOING }?.let { return dispatchGameEnd(base, it) }
        val withCollision = settleLastEnemy(MaskCrumble.turnEnd(base))
        detectOutcome(withCollision).takeIf { it != BattleOutcome.ONGOING }
            ?.let { return dispatchGameEnd(withCollision, it) }

        // Отложенные рассыпания разрешаются раньше тика рассыпания.
        val settled = settleLastEnemy(DelayedCrumbles.resolve(withCollision))
        detectOutcome(settled).takeIf { it != BattleOutcome.ONGOING }?.let { return dispatchGameEnd(settled, it) }

        val ticked = settleLastEnemy(Crumble.tick(settled))
        detectOutcome(ticked).takeIf { it != BattleOutcome.ONGOING }?.let { return dispatchGameEnd(ticked, it) }

        val afterTick = HookDispatcher.dispatch(ticked, listOf(HookEvent.EnemyTurnEnded))
        detectOutcome(afterTick).takeIf { it != BattleOutcome.ONGOING }?.let { return dispatchGameEnd(afterTick, it) }

        // Threats are reported only while the game is still ongoing.
        return dispatchNewThreats(afterTick, threatsBefore)
    }

    /**
     * Последний враг на доске теряет [EnemyMod.REARGUARD] и получает
     * [StatusType.HUNTED], если преследование включено в конфиге.
     * Идемпотентно: без изменений возвращает тот же [BattleState].
     */
    private fun settleLastEnemy(state: BattleState): BattleState {
        val enemies = state.board.pieces.filterValues { it.side == Side.ENEMY }
        // This acts only when exactly one enemy remains. With zero enemies or several, the state
        // is returned as is.
        if (enemies.size != 1) return state
        val (at, enemy) = enemies.entries.first()
        val piece = if (EnemyMod.REARGUARD in enemy.enemyMods) {
            enemy.copy(enemyMods = enemy.enemyMods - EnemyMod.REARGUARD)
        } else {
            enemy
        }
        var statuses = state.statuses
        val hunted = state.config.hunted
        // HUNTED is added only when config.hunted is set and the enemy does not already carry it,
        // so repeated calls do not re-add it.
        if (hunted != null && !statuses.has(enemy.id, StatusType.HUNTED)) {
            statuses = statuses.with(enemy.id, StatusType.HUNTED, null)
        }
        // The identity checks detect that nothing changed, which is what makes repeated calls
        // cheap. Otherwise the piece is rewritten in place to drop REARGUARD.
        return if (piece === enemy && statuses === state.statuses) state else state.copy(
            board = state.board.withoutPiece(at).withPiece(at, piece),
            statuses = statuses,
        )
    }

    /** Фиксирует итог партии и рассылает [HookEvent.GameEnd]. */
    private fun dispatchGameEnd(state: BattleState, outcome: BattleOutcome): BattleState =
        HookDispatcher.dispatch(
            state.copy(outcome = outcome),
            listOf(HookEvent.GameEnd(outcome)),
        )

    /**
     * [HookEvent.Threatened] на каждую фигуру, оказавшуюся под боем после
     * того, как её не было в [threatsBefore].
     */
    private fun dispatchNewThreats(state: BattleState, threatsBefore: Set<Int>): BattleState {
        // Pieces that stay threatened, and pieces that stop being threatened, produce no event.
        val newIds = threatenedPieceIds(state) - threatsBefore
        if (newIds.isEmpty()) return state
        val newlyThreatened = state.board.pieces.entries
            .filter { it.value.id in newIds }
            .sortedBy { it.value.id } // стабильный порядок событий по id
        val events = newlyThreatened.map { HookEvent.Threatened(it.value, it.key) }
        return HookDispatcher.dispatch(state, events)
    }

    /** Id фигур, стоящих под боем хотя бы одной фигуры другой стороны. */
    private fun threatenedPieceIds(state: BattleState): Set<Int> {
        val threatened = mutableSetOf<Int>()
        // Pieces of both sides are scanned. A legal target holding a piece of the other side marks
        // that piece, while same-side pieces on targets are ignored.
        for ((from, attacker) in state.board.pieces) {
            for (target in MoveGen.legalMoves(state.board, from, state.statuses, state.hooks)) {
                val victim = state.board.pieceAt(target) ?: continue
                if (victim.side != attacker.side) threatened += victim.id
            }
        }
        return threatened
    }

    private fun detectOutcome(state: BattleState): BattleOutcome {
        // VICTORY is checked first, so a board with no pieces at all counts as VICTORY. DEFEAT
        // needs both no player pieces on the board and an empty stock, so pieces left in the stock
        // keep the game going.
        val sides = state.board.pieces.values.map { it.side }
        if (Side.ENEMY !in sides) return BattleOutcome.VICTORY
        if (Side.PLAYER !in sides && state.stock.isEmpty) return BattleOutcome.DEFEAT
        return BattleOutcome.ONGOING
    }

    private fun requireOngoing(state: BattleState) {
        // Once an outcome is recorded, any guarded call fails with IllegalArgumentException naming
        // that outcome.
        require(state.outcome == BattleOutcome.ONGOING) { "Партия завершена: ${state.outcome}" }
    }
}
