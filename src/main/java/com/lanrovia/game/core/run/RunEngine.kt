package com.lanrovia.game.core.run

import com.lanrovia.game.core.ai.EnemyAi
import com.lanrovia.game.core.battle.BattleEngine
import com.lanrovia.game.core.battle.BattleOutcome
import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.EndOfGame
import com.lanrovia.game.core.battle.Stock
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.boss.BossHooks
import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.formation.Formations
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.GambitHooks
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.gambit.SynergyHooks
import com.lanrovia.game.core.hook.EconomyValue
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.sellCounterKeys
import com.lanrovia.game.core.meta.MetaStats
import com.lanrovia.game.core.minigame.PieceWheel
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.strain.StrainDef
import com.lanrovia.game.core.strain.StrainHooks
import com.lanrovia.game.core.strain.StrainsContent
import com.lanrovia.game.core.tile.TileHooks
import kotlin.random.Random

/**
 * Переходы забега: старт, колесо стартовых фигур, расстановка и партия,
 * исходы партии, пат, отмена хода, сдача.
 *
 * Всё — чистые функции: RunState и контент на входе, новое состояние на
 * выходе. Случайность берётся из сидов, хранящихся в состоянии.
 */
object RunEngine {

    const val START_DRUMS: Int = 3

    /**
     * Новый забег. [strains] — выбранные модификаторы забега: патчат
     * [BalanceConfig] до начала забега. Повторные отметки одного модификатора
     * запрещены.
     */
    fun newRun(
        config: BalanceConfig,
        seed: Long = 0L,
        strains: List<StrainDef> = emptyList(),
        preset: String? = null,
        lockedGambits: Set<String> = emptySet(),
        undoToken: Boolean = false,
    ): RunState {
        // Duplicate ids are rejected because the fold below would otherwise apply the same patch
        // twice.
        require(strains.map(StrainDef::id).toSet().size == strains.size) {
            "Дубли модификаторов забега"
        }
        // Patches apply in list order, and each one sees the config produced by the previous
        // patch.
        val patched = strains.fold(config) { cfg, def -> def.patch(cfg) }
        // All three seeds come from one Random(seed) in a fixed order: rngSeed, then aiSeed, then
        // bossSeed. Reordering these draws changes every seed derived from the same run seed.
        val rng = Random(seed)
        // With no strains, extraStages and gambitLocks are 0 and gambitExpiresAfterGames falls
        // back to 0. Several strains add their stages and locks but keep the largest expiry.
        return RunState(
            config = patched,
            bank = patched.economy.startingMoney,
            rngSeed = rng.nextLong(),
            aiSeed = rng.nextLong(),
            bossSeed = rng.nextLong(),
            boardPieceLimit = patched.shop?.boardLimitStart ?: 0,
            strains = strains.map(StrainDef::id),
            extraStages = strains.sumOf { it.extraStages },
            gambitExpiryGames = strains.maxOfOrNull { it.gambitExpiresAfterGames } ?: 0,
            gambitSlotLocks = strains.sumOf { it.gambitLocks },
            initialSeed = seed,
            preset = preset,
            lockedGambits = lockedGambits.sorted(),
            undoToken = undoToken,
        )
    }

    /**
     * Колесо стартовых фигур: крутится один раз, в самом начале забега.
     * С [content] сразу применяются стартовые бонусы и план событий и контракта.
     */
    fun spinStartWheel(run: RunState, content: RunContent? = null): RunState {
        requireOngoing(run)
        require(run.battle == null && run.pieces.isEmpty() && run.nextPieceId == 0) {
            "Колесо стартовых фигур крутится один раз — в самом начале забега"
        }
        val wheel = requireNotNull(run.config.wheel) { "В balance.json нет секции wheel" }
        val rng = Random(run.rngSeed)
        // Piece ids are 0 until drums, in drum order. For example, 3 drums give ids 0, 1, 2 and
        // nextPieceId 3.
        val spunPieces = List(wheel.drums) { id ->
            Piece(id, PieceWheel.spin(wheel.weights, rng), Side.PLAYER)
        }
        // rngSeed advances so later draws do not repeat the wheel's sequence.
        val spun = run.copy(rngSeed = rng.nextLong(), pieces = spunPieces, nextPieceId = wheel.drums)
        if (content == null) return spun
        return RunFlow.planEventsAndContract(RunFlow.applyStartBonuses(spun, content), content)
    }

    /** Подкрутка: замена типа фигуры на барабане [drum] сразу после колеса стартовых фигур. */
    fun nudgeStartPiece(run: RunState, drum: Int, type: PieceType): RunState {
        requireOngoing(run)
        val wheel = requireNotNull(run.config.wheel) { "В balance.json нет секции wheel" }
        val drums = wheel.drums
        // Nudging is allowed only while the army is exactly the spun drums and no further id has
        // been issued. Nothing limits how many nudges are made.
        require(run.battle == null && run.pieces.size == drums && run.nextPieceId == drums) {
            "Подкрутка доступна только сразу после колеса стартовых фигур"
        }
        // The drum index equals the list index because the wheel builds pieces in drum order.
        require(drum in 0 until drums) { "Нет барабана $drum" }
        return run.copy(
            pieces = run.pieces.mapIndexed { index, piece ->
                if (index == drum) piece.copy(type = type) else piece
            },
        )
    }

    /** Хуки модификаторов забега; без модификаторов или каталога — [Hooks.EMPTY]. */
    fun strainHooks(run: RunState, catalog: StrainsContent): Hooks = if (run.strains.isEmpty() || catalog.strains.isEmpty()) {
        Hooks.EMPTY
    } else {
        Hooks(hooks = StrainHooks.build(catalog.defsOf(run.strains)))
    }

    /**
     * Старт партии из готового состояния боя: банк забега переносится в бой,
     * магазин закрывается, отмена хода снова доступна.
     */
    fun startBattle(run: RunState, setup: BattleState): RunState {
        requireOngoing(run)
        require(run.battle == null) { "Партия уже идёт — сначала заверши её" }
        require(run.gambitChoice == null) { "Сначала заверши выбор гамбита (Токен Гамбита)" }
        require(run.pendingTile == null) { "Сначала поставь или сбрось выигранную клетку плинко" }
        require(run.pendingEvent == null) { "Сначала заверши событие-дилемму" }
        require(setup.outcome == BattleOutcome.ONGOING) { "Стартовое состояние партии уже решено" }
        // The run bank becomes the battle money. battleStart keeps this initialized state as the
        // stalemate rollback point.
        val initialized = BattleEngine.startBattle(setup.copy(money = run.bank))
        return run.copy(
            shop = null,
            battle = initialized,
            battleStart = initialized,
            contractOffer = null,
            undoUsed = false,
            undoPoint = null,
        )
    }

    /** Расстановка: фигура армии [pieceId] на клетке [pos]. */
    data class Placement(val pieceId: Int, val pos: Pos)

    /**
     * Партия с расстановкой: игрок ставит часть [RunState.pieces] на посадочные
     * линии, остальное уходит в сток. Формация врага выбирается от сида, этапа
     * и игры и может меняться глобальными модификаторами забега.
     */
    fun startBattle(run: RunState, content: RunContent, placement: List<Placement>): RunState {
        requireOngoing(run)
        require(run.battle == null) { "Партия уже идёт — сначала заверши её" }
        /**
         * newRun sets the limit to 0 when balance has no shop section. Such a run cannot reach
         * this overload.
         */
        require(run.boardPieceLimit >= 1) {
            "Лимит доски не задан — забег начинают через newRun с боевым balance"
        }
        // Выход из открытого магазина: событие ShopExited и выдача наград гамбитов.
        val settledRun = run.shop?.let {
            // Runs only when the shop is open. ShopExited is dispatched first, then grants are
            // resolved, and everything after uses settledRun so grants are seen by validation.
            RunHookBridge.dispatch(run, runHooks(run, content.gambits), listOf(HookEvent.ShopExited))
        }?.let { RunGambitLedger.resolveGrants(it, content.gambits) } ?: run
        // Лимит доски — с учётом хуков гамбитов.
        validatePlacement(
            settledRun,
            placement,
            runHooks(settledRun, content.gambits).placementLimit(settledRun.boardPieceLimit),
        )

        val strainHooks = strainHooks(settledRun, content.strains)
        val boss = Bosses.battleBoss(settledRun, content.bosses)
        /**
         * baseRng is drawn in a fixed order: formation pick, strain mutations, the battle seed,
         * then the run's next rngSeed. Adding or moving a draw changes which formation a given
         * seed produces.
         */
        val baseRng = Random(settledRun.rngSeed)
        val picked = Formations.pick(content.formations, settledRun.stage, settledRun.game, baseRng)
        val formationMutation = strainHooks.hooks
            .any { hook -> hook.modifiers.any { it is HookModifier.FormationMutation } }
        val guaranteedQueen = strainHooks.hooks
            .any { hook -> hook.modifiers.any { it is HookModifier.GuaranteedQueen } }
        val formationDef = Formations.applyGlobalStrains(
            picked,
            formationMutation,
            guaranteedQueen,
            boss?.mutationExcludes.orEmpty().toSet(),
            baseRng,
        )

        /**
         * Tile modifiers go on the empty board first, then the placed pieces. Tiles kept from a
         * larger board that lie off this one are left out.
         */
        var board = Board(settledRun.boardWidth(), settledRun.boardHeight())
        settledRun.tileLayout.filter { it.pos in board }.forEach { cell -> board = board.withTileModifier(cell.pos, cell.mod) }
        val pieceById = settledRun.pieces.associateBy { it.id }
        for ((pieceId, pos) in placement) {
            // getValue cannot fail here because validatePlacement already checked every id against
            // the army.
            board = board.withPiece(pos, pieceById.getValue(pieceId))
        }

        val placedIds = placement.map { it.pieceId }.toSet()
        val stock = settledRun.pieces.filterNot { it.id in placedIds }
        /**
         * Enemy pieces get ids from nextPieceId upward, so they never clash with army ids.
         */
        val spawnResult = Formations.spawn(board, formationDef, settledRun.nextPieceId)
        val bossHooks = boss?.let(BossHooks::build).orEmpty()
        val contractHooks = RunFlow.contractHooks(settledRun, content)
        /**
         * Sorted by pieceId so that comparing with lastPlacement ignores the order in which the
         * list was given.
         */
        val placed = placement.map { PlacedPiece(it.pieceId, it.pos) }.sortedBy { it.pieceId }

        val battle = BattleState(
            board = spawnResult.board,
            stock = Stock(settledRun.config.battle.stockCapacity, stock),
            config = settledRun.config.battle,
            turn = if (strainHooks.hooks.any { hook -> hook.modifiers.any { it is HookModifier.EnemyMovesFirst } }) {
                Side.ENEMY
            } else {
                Side.PLAYER
            },
            rngSeed = baseRng.nextLong(),
            hooks = Hooks(
                TileHooks.build(content.tiles) + runHooks(settledRun, content.gambits).hooks +
                    spawnResult.hooks + bossHooks + strainHooks.hooks + contractHooks,
                settledRun.gambitCounters - runHooks(settledRun, content.gambits).sellCounterKeys(),
            ),
            nextPieceId = spawnResult.nextPieceId,
            placementUnchanged = settledRun.lastPlacement.isNotEmpty() && placed == settledRun.lastPlacement,
        )
        /**
         * The run's rngSeed advances only after the battle seed is drawn, so the next battle
         * starts from a different stream.
         */
        val next = settledRun.copy(
            rngSeed = baseRng.nextLong(),
            lastPlacement = placed,
        )
        /**
         * Delegates to the other overload, which repeats the state checks and moves the bank into
         * the battle.
         */
        return startBattle(next, battle)
    }

    /**
     * Ход ИИ врага в активной партии. Сид берётся из [RunState.aiSeed] и
     * обновляется; если хода нет, ИИ пропускает ход.
     */
    fun enemyAiTurn(run: RunState): RunState {
        requireOngoing(run)
        val battle = requireNotNull(run.battle) { "Нет активной партии" }
        require(battle.turn == Side.ENEMY) { "Сейчас ход игрока — ход ИИ недоступен" }
        val ai = requireNotNull(run.config.ai) { "В balance.json нет секции ai" }
        // aiSeed advances even when the AI has no move and skips.
        val rng = Random(run.aiSeed)
        val move = EnemyAi.chooseMove(battle, ai, rng)
        val after = if (move == null) {
            BattleEngine.skipEnemyTurn(battle)
        } else {
            BattleEngine.applyEnemyMove(battle, move.from, move.to)
        }
        return run.copy(battle = after, aiSeed = rng.nextLong())
    }

    /** Пропуск хода игрока в активной партии: обёртка [BattleEngine.skipPlayerTurn]. */
    fun consumePlayerSkip(run: RunState): RunState {
        requireOngoing(run)
        val battle = requireNotNull(run.battle) { "Нет активной партии" }
        return run.copy(battle = BattleEngine.skipPlayerTurn(battle))
    }

    /**
     * Пат: страйк и откат к стартовой позиции партии; на лимите страйков
     * забег проигран.
     */
    fun resolveStalemate(run: RunState): RunState {
        requireOngoing(run)
        val battle = requireNotNull(run.battle) { "Нет активной партии" }
        require(battle.outcome == BattleOutcome.ONGOING) {
            "Партия уже решена: ${battle.outcome}"
        }
        require(BattleEngine.isStalemate(battle)) {
            "Пата нет — страйк и откат не положены"
        }
        // Example: with a limit of 3, the third stalemate loses the run instead of rolling back.
        val strikes = run.patStrikes + 1
        if (strikes >= run.config.run.patStrikeLimit) {
            return run.copy(
                patStrikes = strikes,
                outcome = RunOutcome.RUN_LOST,
            )
        }
        // The rollback restores the battle as it stood at start and re-enables undo.
        return run.copy(
            patStrikes = strikes,
            battle = run.battleStart,
            undoUsed = false,
            undoPoint = null,
        )
    }

    /**
     * Снапшот для отмены перед действием игрока. Без жетона, после отмены
     * или не в ход игрока состояние не меняется.
     */
    fun armUndo(run: RunState): RunState {
        val battle = run.battle
        // Any unmet condition is a silent no-op rather than an error, so callers may arm before
        // every action.
        if (battle == null || !run.config.features.undoToken || !run.undoToken || run.undoUsed ||
            battle.outcome != BattleOutcome.ONGOING || battle.turn != Side.PLAYER
        ) {
            return run
        }
        // The AI seed is stored with the battle so that after an undo the AI makes the same random
        // choices from the same position. Each call overwrites the snapshot, so it always holds
        // the state before the latest armed action.
        return run.copy(undoPoint = UndoPoint(battle, run.aiSeed))
    }

    /**
     * Отмена хода: возврат партии и [RunState.aiSeed] к снапшоту [armUndo].
     * Одна отмена на партию.
     */
    fun undoPlayerAction(run: RunState): RunState {
        requireOngoing(run)
        require(run.config.features.undoToken) { "Отмена хода выключена (features.undoToken)" }
        require(run.undoToken) { "Жетон отмены не куплен (покупается навсегда)" }
        val battle = requireNotNull(run.battle) { "Нет активной партии — отменять нечего" }
        require(battle.outcome == BattleOutcome.ONGOING) {
            "Партия решена: ${battle.outcome} — отмена невозможна"
        }
        require(!run.undoUsed) { "Отмена уже потрачена в этой партии (1/партию)" }
        // Without a preceding armUndo there is nothing to restore.
        val point = requireNotNull(run.undoPoint) { "Нет снапшота отмены — сначала armUndo перед действием" }
        return run.copy(
            battle = point.battle,
            undoUsed = true,
            aiSeed = point.aiSeed,
            undoPoint = null,
        )
    }

    /**
     * Победа в партии: выплаты конца игры, бонус за победу, награда контракта,
     * проценты → следующая игра этапа либо следующий этап. [bossDefeated] по
     * умолчанию определяется номером игры (босс — последняя игра этапа).
     */
    fun settleVictory(run: RunState, bossDefeated: Boolean? = null, content: RunContent? = null): RunState {
        requireOngoing(run)
        val battle = requireNotNull(run.battle) { "Нет активной партии" }
        require(battle.outcome == BattleOutcome.VICTORY) {
            "Партия не выиграна: ${battle.outcome}"
        }
        val economyConfig = run.config.economy

        val payout = EndOfGame.process(
            battle.board,
            battle.stock,
            economyConfig.copy(
                goldenPieceReward = battle.hooks.economyAdjusted(
                    EconomyValue.GOLDEN_PIECE_REWARD,
                    economyConfig.goldenPieceReward,
                ),
            ),
            Random(battle.rngSeed),
            battle.crumble.goldenLostWithLastEnemy,
            EndOfGame.Rules.from(battle.hooks),
        )

        val winBonus = battle.hooks.economyAdjusted(EconomyValue.GAME_WIN_BONUS, economyConfig.gameWinBonus)
        val contractReward = RunFlow.contractReward(run, battle.hooks, content)
        // Bank before interest: battle money plus the golden and phantom payouts, the win bonus
        // and the contract reward.
        val bankBefore = battle.money + payout.goldenPayout + payout.phantomPayout + winBonus + contractReward
        val interestCap = battle.hooks.economyAdjusted(EconomyValue.INTEREST_CAP, economyConfig.interestCap)
        // Example: bankBefore 23, interestPerDollars 5 and cap 4 give min(23 / 5, 4) = 4;
        // bankBefore 57 gives 11, capped to 4.
        val interest = (bankBefore / economyConfig.interestPerDollars).coerceAtMost(interestCap)

        // Progress always follows the game number. The bossDefeated override affects only the
        // strike reset and gambit growth.
        val bossWasGame = run.game >= run.config.run.gamesPerStage
        val wasBossFight = bossDefeated ?: bossWasGame
        val (runWon, stage, game) = advanceProgress(run, bossWasGame)
        val intermediate = run.copy(
            bank = bankBefore + interest,
            stage = stage,
            game = game,
            // Победа над боссом сбрасывает страйки пата.
            patStrikes = if (wasBossFight) 0 else run.patStrikes,
            pieces = RunFlow.survivors(payout) + payout.stock.pieces,
            nextPieceId = maxOf(run.nextPieceId, battle.nextPieceId),
            tileLayout = RunFlow.layoutOf(payout),
            gambits = grownGambits(run.gambits, battle.hooks, wasBossFight),
            gambitCounters = RunGambitLedger.harvest(
                battle.hooks,
                endOfGame = true,
            ),
            battle = null,
            battleStart = null,
            outcome = if (runWon) RunOutcome.RUN_WON else RunOutcome.RUN_ONGOING,
            undoUsed = false,
            undoPoint = null,
        )
        // Истечение и уничтожение гамбитов — до открытия магазина или события.
        val settledRun = RunGambitLedger.resolveGrants(
            RunGambitLedger.processDestruction(RunGambitLedger.expire(intermediate)),
            content?.gambits,
        )
        // A won run gets no shop, event or next contract.
        if (runWon) return settledRun  // после победы забега магазина нет
        val withShop = RunFlow.openShopOrEvent(settledRun, battle.hooks, content)
        return RunFlow.rollNextContract(withShop, content)
    }

    /** Прогресс: (победа забега, этап, игра) — следующая игра этапа, следующий этап или победа забега. */
    private fun advanceProgress(run: RunState, bossWasGame: Boolean): Triple<Boolean, Int, Int> = when {
        // Example: stagesPerRun 3 and extraStages 1 mean the boss win at stage 4 wins the run, and
        // stage and game stay unchanged.
        bossWasGame && run.stage >= run.config.run.stagesPerRun + run.extraStages ->
            Triple(true, run.stage, run.game)
        bossWasGame -> Triple(false, run.stage + 1, 1)
        else -> Triple(false, run.stage, run.game + 1)
    }

    /**
     * Поражение в партии: забег проигран. Счётчики гамбитов собираются из
     * хуков партии только при features.collection.
     */
    fun settleDefeat(run: RunState): RunState {
        requireOngoing(run)
        val battle = requireNotNull(run.battle) { "Нет активной партии" }
        require(battle.outcome == BattleOutcome.DEFEAT) {
            "Партия не проиграна: ${battle.outcome}"
        }
        return run.copy(
            battle = null,
            outcome = RunOutcome.RUN_LOST,
            battleStart = null,
            gambitCounters = if (run.config.features.collection) {
                RunGambitLedger.harvest(battle.hooks, endOfGame = true)
            } else {
                run.gambitCounters
            },
            undoPoint = null,
        )
    }

    /** Сдача между партиями: забег проигран. */
    fun concede(run: RunState): RunState {
        requireOngoing(run)
        require(run.battle == null) { "Сдача — операция МЕЖДУ партиями (в партии доигрывай или пат)" }
        return run.copy(
            outcome = RunOutcome.RUN_LOST,
            shop = null,
            contract = null,
            contractOffer = null,
        )
    }

    /**
     * Хуки забега: гамбиты (с ценами продажи фигур из магазина), синергии
     * гамбитов и мета-статистика. Без хуков — [Hooks.EMPTY].
     */
    fun runHooks(run: RunState, catalog: GambitsContent): Hooks {
        val gambitHooks = if (run.gambits.isEmpty() || catalog.gambits.isEmpty()) {
            emptyList()
        } else {
            // Without a shop section, sale values are an empty map.
            val saleValues = run.config.shop?.let { shop ->
                PieceType.entries.associateWith { shop.sellValueOf(it) }
            }.orEmpty()
            GambitHooks.build(run.gambits, catalog, saleValues)
        }
        // Synergies are built even when the run holds no gambits, as long as the catalog has some.
        val synergyHooks = if (run.config.features.synergyTags && catalog.gambits.isNotEmpty()) {
            SynergyHooks.build(run.gambits, catalog)
        } else {
            emptyList()
        }
        val metaHooks = if (run.config.features.collection) MetaStats.hooks() else emptyList()
        val all = gambitHooks + synergyHooks + metaHooks
        // Gambit counters are attached only when at least one hook exists.
        return if (all.isEmpty()) Hooks.EMPTY else Hooks(all, run.gambitCounters)
    }

    /**
     * Рост цены продажи гамбитов: каждый [HookModifier.SellValueGrowth] хука
     * гамбита добавляет прирост за игру и, после босса, прирост за босса.
     */
    private fun grownGambits(cards: List<GambitCard>, hooks: Hooks, bossDefeated: Boolean): List<GambitCard> {
        // Example: perGame 1 and perBoss 3 raise the sell value by 4 after a boss and by 1
        // otherwise. A zero total keeps the same card.
        return cards.map { card ->
            val growth = hooks.modifiersOf(GambitHooks.hookId(card.id))
                .filterIsInstance<HookModifier.SellValueGrowth>()
                .sumOf { it.perGame + if (bossDefeated) it.perBoss else 0 }
            if (growth == 0) card else card.copy(sellValue = card.sellValue + growth)
        }
    }

    private fun validatePlacement(run: RunState, placement: List<Placement>, boardLimit: Int) {
        require(placement.isNotEmpty()) { "Расстановка пуста — на доске должна быть хотя бы одна фигура" }
        require(placement.size <= boardLimit) {
            "Расстановка ${placement.size} фигур превышает лимит доски $boardLimit"
        }
        val ids = placement.map { it.pieceId }
        require(ids.size == ids.distinct().size) { "Одна фигура расставлена дважды: $ids" }
        val armyIds = run.pieces.map { it.id }.toSet()
        require(armyIds.containsAll(ids)) { "В армии нет фигур: ${ids.filter { it !in armyIds }}" }
        val cells = placement.map { it.pos }
        require(cells.size == cells.distinct().size) { "Две фигуры на одной клетке: $cells" }
        // The row must lie in the landing rows, not merely on the board. The column must be within
        // the board width.
        cells.forEach { pos ->
            require(pos.y in 0 until run.config.battle.landingRows) {
                "Расстановка только на первые ${run.config.battle.landingRows} линии: $pos"
            }
            require(pos.x in 0 until run.boardWidth()) { "Позиция $pos вне доски" }
        }
        // Example: 10 pieces, 4 placed and capacity 5 leave 6 in stock, so the placement is
        // rejected.
        val stockSize = run.pieces.size - placement.size
        require(stockSize <= run.config.battle.stockCapacity) {
            "Остаток армии $stockSize не помещается в сток ${run.config.battle.stockCapacity} — расставь больше"
        }
    }

    private fun requireOngoing(run: RunState) {
        require(run.outcome == RunOutcome.RUN_ONGOING) { "Забег завершён: ${run.outcome}" }
    }
}
