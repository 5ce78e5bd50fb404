/*
 * Runs the between-battle shop on an immutable RunState: most public operations first pass
 * shopConfig's checks, merge the run's own hooks with the caller's through activeHooks, get a
 * hook-adjusted price, charge it with pay and return a copied state. Random draws use a Random
 * seeded from the state's rngSeed, and the same generator's nextLong becomes the new seed, so
 * every draw moves the seed forward. Most results go through RunHookBridge.dispatch with
 * HookEvents; sales then re-run RunGambitLedger.resolveGrants. Gambit and tile tokens leave a
 * pending gambitChoice or pendingTile that must be settled before another token of that kind is
 * accepted.
 */
package com.lanrovia.game.core.shop

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.config.ShopConfig
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.ShopCardKind
import com.lanrovia.game.core.hook.ShopOp
import com.lanrovia.game.core.minigame.GambitGacha
import com.lanrovia.game.core.minigame.PieceWheel
import com.lanrovia.game.core.minigame.TilePlinko
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunGambitLedger
import com.lanrovia.game.core.run.RunHookBridge
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import kotlin.random.Random

/**
 * Магазин между партиями: витрина, покупки, продажи и жетоны.
 * Все операции возвращают копию состояния; цены проходят через хуки.
 */
object Shop {
    /**
     * Key under which buyPieceToken asks hooks to adjust the piece wheel weights.
     */
    const val WHEEL_TABLE = "piece_wheel"
    /**
     * Key under which buyGambitToken asks hooks to adjust the rarity weights of the gambit gacha.
     */
    const val GACHA_TABLE = "gambit_rarity"

    /**
     * Builds a fresh shelf with no payment; the config counts for pieces, tiles and tokens are
     * only base values, and hooks.offerCount decides the real ones.
     */
    fun rollOffer(
        config: ShopConfig,
        random: Random,
        hooks: Hooks = Hooks.EMPTY,
        catalog: GambitsContent = GambitsContent.EMPTY,
        ownedGambits: Set<String> = emptySet(),
        lockedGambits: Set<String> = emptySet(),
    ): ShopOffer {
        val pieceSlots = hooks.offerCount(ShopCardKind.PIECE, config.pieceCards)
        // Draws run in a fixed order (pieces, then tiles, then gambit cards) from one generator,
        // so the same seed yields the same offer, and reordering them changes every later draw.
        val pieces = List(pieceSlots) { PieceWheel.spin(config.pieceCardWeights, random) }
        val tileSlots = hooks.offerCount(ShopCardKind.TILE, config.tileCards)
        // Tiles are drawn uniformly from tilePool with replacement, so one modifier can fill
        // several slots; an empty pool with one or more slots makes nextInt throw.
        val tiles = List(tileSlots) { config.tilePool[random.nextInt(config.tilePool.size)] }
        // Закрытые гамбиты считаются владеемыми — на полку они не попадают.
        val gambitCards = ShopCards.rollGambitCards(
            config, random, hooks, catalog, ownedGambits + lockedGambits,
        )
        // This number is not a card list; the offer keeps it as the token budget that each token
        // purchase reduces by one.
        val tokens = hooks.offerCount(ShopCardKind.TOKEN, config.tokensPerShop)
        return ShopOffer(pieces, tiles, gambitCards, tokens)
    }

    /** Реролл: заплатить и обновить полку. */
    fun reroll(run: RunState, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        // Reroll needs an existing shelf; it only replaces its cards.
        val offerNow = run.shop ?: throw IllegalArgumentException("Магазин не открыт — реролл недоступен")
        val mergedHooks = activeHooks(run, hooks, catalog)
        val price = mergedHooks.shopPrice(ShopOp.REROLL_PRICE, cfg.rerollPrice)
        // Payment comes before the roll, so a failed price check leaves the seed and shelf
        // untouched.
        val paid = pay(run, price)
        // paid keeps run's rngSeed, so the roll uses the current seed; nextLong below stores the
        // follow-up seed.
        val rng = Random(paid.rngSeed)
        // Owned ids are passed apart from locked ids, and rollOffer joins them so neither kind is
        // offered.
        val ownedIds = run.gambits.map { it.id }.toSet()
        val fresh = rollOffer(
            cfg, rng, mergedHooks, catalog,
            ownedIds, run.lockedGambits.toSet(),
        )
        val nextState = paid.copy(
            rngSeed = rng.nextLong(),
            // Реролл обновляет товарные карты, но оставляет остаток жетонов.
            shop = offerNow.copy(
                pieceCards = fresh.pieceCards,
                tileCards = fresh.tileCards,
                gambitCards = fresh.gambitCards,
            ),
        )
        // Dispatch sees the state after the bank was charged and the shelf replaced.
        return RunHookBridge.dispatch(nextState, mergedHooks, listOf(HookEvent.Rerolled))
    }

    /**
     * Checks run in this order: card index, army room, then price, so a full army fails before any
     * money moves.
     */
    fun buyPiece(run: RunState, cardIndex: Int, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        val offerNow = run.shop ?: throw IllegalArgumentException("Магазин не открыт — покупка недоступна")
        require(cardIndex in offerNow.pieceCards.indices) {
            "Нет карточки фигуры $cardIndex в оффере"
        }
        requireArmyCapacity(run)
        val mergedHooks = activeHooks(run, hooks, catalog)
        val type = offerNow.pieceCards[cardIndex]
        // Base price depends on the piece type through cfg.priceOf, then hooks may change it.
        val price = mergedHooks.shopPrice(ShopOp.BUY_PRICE, cfg.priceOf(type))
        val paid = pay(run, price)
        // Купленная карточка уходит с полки.
        val nextState = paid.copy(
            pieces = run.pieces + Piece(run.nextPieceId, type, Side.PLAYER),
            nextPieceId = run.nextPieceId + 1,
            shop = offerNow.copy(
                pieceCards = offerNow.pieceCards.filterIndexed { i, _ -> i != cardIndex },
            ),
        )
        // The event label joins a kind prefix and the type name; the price passed is the one after
        // hooks.
        return RunHookBridge.dispatch(
            nextState,
            mergedHooks,
            listOf(HookEvent.Bought("piece:${type.name}", price)),
        )
    }

    fun buyTile(run: RunState, cardIndex: Int, pos: Pos, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        val offerNow = run.shop ?: throw IllegalArgumentException("Магазин не открыт — покупка недоступна")
        require(cardIndex in offerNow.tileCards.indices) {
            "Нет карточки клетки $cardIndex в оффере"
        }
        // Клетка должна лежать на доске.
        ShopCards.requireOnBoard(run, pos)
        val mergedHooks = activeHooks(run, hooks, catalog)
        val mod = offerNow.tileCards[cardIndex]
        // Every tile card costs the same cfg.tilePrice, whatever its modifier.
        val price = mergedHooks.shopPrice(ShopOp.BUY_PRICE, cfg.tilePrice)
        val paid = pay(run, price)
        val nextState = paid.copy(
            tileLayout = run.withTilePlaced(pos, mod),
            shop = offerNow.copy(
                tileCards = offerNow.tileCards.filterIndexed { i, _ -> i != cardIndex },
            ),
        )
        return RunHookBridge.dispatch(
            nextState, mergedHooks,
            listOf(HookEvent.Bought("tile:${mod.name}", price)),
        )
    }

    /**
     * Продажа фигуры: выручка считается через [ShopCards.sellPrice].
     * Последнюю фигуру продать нельзя.
     */
    fun sellPiece(run: RunState, pieceIndex: Int, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        // Selling does not touch the shelf, but the shop must still be open.
        if (run.shop == null) throw IllegalArgumentException("Магазин не открыт — продажа недоступна")
        require(pieceIndex in run.pieces.indices) {
            "Нет фигуры $pieceIndex в армии из ${run.pieces.size}"
        }
        // Keeps at least one piece: with 2 pieces one can be sold, with 1 the sale is refused.
        require(run.pieces.size > 1) {
            "Последнюю фигуру продать нельзя — забегу нужна армия"
        }
        val mergedHooks = activeHooks(run, hooks, catalog)
        val piece = run.pieces[pieceIndex]
        // Revenue is computed from the merged hooks, the config and the piece; pay is not used, so
        // the bank only grows.
        val value = ShopCards.sellPrice(mergedHooks, cfg, piece)
        val nextState = run.copy(
            bank = run.bank + value,
            pieces = run.pieces.filterIndexed { i, _ -> i != pieceIndex },
        )
        val dispatched = RunHookBridge.dispatch(
            nextState, mergedHooks, listOf(HookEvent.Sold(piece, value)),
        )
        // После продажи пересчитываются гранты гамбитов.
        return RunGambitLedger.resolveGrants(dispatched, catalog)
    }

    /**
     * Продажа гамбита: в казну идёт его sellValue, счётчики гамбита
     * стираются, затем пересчитываются гранты.
     */
    fun sellGambit(run: RunState, gambitIndex: Int, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        // The config itself is not needed here; the call runs only for its outcome, battle and
        // shop-section checks.
        shopConfig(run)
        if (run.shop == null) throw IllegalArgumentException("Магазин не открыт — продажа недоступна")
        require(gambitIndex in run.gambits.indices) {
            "Нет гамбита $gambitIndex в наборе из ${run.gambits.size}"
        }
        val mergedHooks = activeHooks(run, hooks, catalog)
        val card = run.gambits[gambitIndex]
        // Revenue is the card's own sellValue, with no hook price adjustment, unlike purchases.
        val afterSell = run.copy(
            bank = run.bank + card.sellValue,
            gambits = run.gambits.filterIndexed { i, _ -> i != gambitIndex },
        )
        val dispatched = RunHookBridge.dispatch(
            afterSell, mergedHooks, listOf(HookEvent.GambitSold(card.id, card.sellValue)),
        )
        // Счётчики проданного гамбита не переживают продажу.
        // Counters are removed only after dispatch, so hooks reacting to the sale can still read
        // them. A counter belongs to this gambit as RunGambitLedger.ownsCounter says (its hook id
        // and its mem:/memg: memory).
        val sweptState = dispatched.copy(
            gambitCounters = dispatched.gambitCounters
                .filterNot { (k, _) -> RunGambitLedger.ownsCounter(card.id, k) },
        )
        // Grants are resolved last, when neither the gambit nor its counters remain.
        return RunGambitLedger.resolveGrants(sweptState, catalog)
    }

    /**
     * Duplicate and limit checks run before the price is computed, so a full or repeated set fails
     * without payment.
     */
    fun buyGambit(run: RunState, cardIndex: Int, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        val offerNow = run.shop ?: throw IllegalArgumentException("Магазин не открыт — покупка недоступна")
        require(cardIndex in offerNow.gambitCards.indices) {
            "Нет карточки гамбита $cardIndex в оффере"
        }
        val card = offerNow.gambitCards[cardIndex]
        requireGambitRoom(run, card.id)
        // These hooks are built from the set before the purchase, so the new gambit cannot change
        // its own price.
        val price = activeHooks(run, hooks, catalog)
            .shopPrice(ShopOp.BUY_PRICE, cfg.gambitPriceOf(card.rarity))
        val paid = pay(run, price)
        val nextState = paid.copy(
            gambits = run.gambits + card,
            shop = offerNow.copy(
                gambitCards = offerNow.gambitCards.filterIndexed { i, _ -> i != cardIndex },
            ),
        )
        // Хуки берутся уже с новым гамбитом в наборе.
        return RunHookBridge.dispatch(
            nextState, activeHooks(nextState, hooks, catalog),
            listOf(HookEvent.Bought("gambit:${card.id}", price), HookEvent.GambitGained(card.id)),
        )
    }

    // =============== лимиты и жетоны ===============

    /**
     * Доступное число гамбитов: gambitLimit минус замки слотов, не покрытые
     * докупленным сверх boardLimitStart лимитом доски. Не меньше 0.
     */
    fun effectiveGambitLimit(run: RunState): Int {
        // Unlike shopConfig, this does not check the outcome or battle, so it also works outside
        // the shop.
        val cfg = run.config.shop
            ?: throw IllegalArgumentException("В balance.json нет секции shop")
        // Example: gambitLimit 5, boardLimitStart 3, boardPieceLimit 4, two slot locks gives
        // extraBoard 1, reserved 1 and a limit of 4; a board limit below the start counts as 0.
        val extraBoard = (run.boardPieceLimit - cfg.boardLimitStart).coerceAtLeast(0)
        val reserved = (run.gambitSlotLocks - extraBoard).coerceAtLeast(0)
        return (cfg.gambitLimit - reserved).coerceAtLeast(0)
    }

    /** Покупка лимита доски: +1 к RunState.boardPieceLimit. */
    fun buyBoardLimit(run: RunState, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        if (run.shop == null) throw IllegalArgumentException("Магазин не открыт — покупка недоступна")
        val mergedHooks = activeHooks(run, hooks, catalog)
        val price = mergedHooks.shopPrice(ShopOp.BUY_PRICE, cfg.boardLimitPrice)
        val paid = pay(run, price)
        // Each call adds exactly one; a higher board limit also gives more army room in
        // requireArmyCapacity and cancels slot locks in effectiveGambitLimit.
        val next = paid.copy(boardPieceLimit = run.boardPieceLimit + 1)
        return RunHookBridge.dispatch(
            next, mergedHooks, listOf(HookEvent.Bought("board_limit", price)),
        )
    }

    /**
     * Жетон фигуры: крутит колесо фигур по весам из balance ([WHEEL_TABLE]
     * после хуков) и добавляет выпавшую фигуру в армию.
     */
    fun buyPieceToken(run: RunState, hooks: Hooks = Hooks.EMPTY, catalog: GambitsContent = GambitsContent.EMPTY): RunState {
        val cfg = shopConfig(run)
        // Checks that a token is left and returns the open offer whose tokensLeft is lowered
        // below.
        val offerNow = ShopCards.requireTokenLeft(run)
        val wheel = run.config.wheel
            ?: throw IllegalArgumentException("В balance.json нет секции wheel — жетону нечем крутить")
        requireArmyCapacity(run)
        val mergedHooks = activeHooks(run, hooks, catalog)
        val tokenCost = mergedHooks.shopPrice(ShopOp.BUY_PRICE, cfg.pieceTokenPrice)
        val paid = pay(run, tokenCost)
        val rng = Random(paid.rngSeed)
        // Hooks work on string-keyed weights, so PieceType keys become their names for
        // adjustedWeights and are mapped back afterwards.
        val weights = wheel.weights.mapKeys { (t, _) -> t.name }
        val adjusted = mergedHooks.adjustedWeights(WHEEL_TABLE, weights)
        // Only the wheel's original types are kept; getValue throws if the adjusted map no longer
        // holds one of their names.
        val restored = wheel.weights.keys.associateWith {
            adjusted.getValue(it.name)
        }
        val type = PieceWheel.spin(restored, rng)
        val nextState = paid.copy(
            rngSeed = rng.nextLong(),
            pieces = run.pieces + Piece(run.nextPieceId, type, Side.PLAYER),
            nextPieceId = run.nextPieceId + 1,
            shop = offerNow.copy(tokensLeft = offerNow.tokensLeft - 1),
        )
        return RunHookBridge.dispatch(
            nextState, mergedHooks, listOf(HookEvent.Bought("token:piece", tokenCost)),
        )
    }

    /**
     * Жетон гамбита: гача по весам редкости ([GACHA_TABLE] после хуков)
     * среди гамбитов каталога, которых нет в наборе и которые не закрыты.
     * Результат ждёт выбора в RunState.gambitChoice — см. [pickGambit].
     */
    fun buyGambitToken(
        run: RunState,
        content: RunContent,
        hooks: Hooks = Hooks.EMPTY,
    ): RunState {
        val cfg = shopConfig(run)
        val offerNow = ShopCards.requireTokenLeft(run)
        // One gacha offer at a time: a second token is refused until pickGambit clears
        // gambitChoice.
        require(run.gambitChoice == null) {
            "Сначала заверши предыдущий выбор гамбита"
        }
        // The limit is checked when the token is bought, and again when pickGambit adds the chosen
        // card.
        require(run.gambits.size < effectiveGambitLimit(run)) {
            "Лимит гамбитов ${effectiveGambitLimit(run)} исчерпан (замки учтены) " +
                "— сначала продай один"
        }
        val owned = run.gambits.map { it.id }.toSet()
        // Candidates exclude owned and locked gambits, and the empty check throws before payment,
        // so an exhausted catalog costs nothing.
        val candidates = content.gambits.cards.filter {
            it.id !in owned && it.id !in run.lockedGambits
        }
        if (candidates.isEmpty()) {
            throw IllegalArgumentException(
                "Каталог гамбитов пуст — Токен Гамбита недоступен",
            )
        }
        // Hooks are built with the catalog from content, since this function takes no separate
        // catalog.
        val mergedHooks = activeHooks(run, hooks, content.gambits)
        val tokenCost = mergedHooks.shopPrice(ShopOp.BUY_PRICE, cfg.gambitTokenPrice)
        val paid = pay(run, tokenCost)
        val rng = Random(paid.rngSeed)
        val weights = cfg.gambitRarityWeights.mapKeys { (r, _) -> r.name }
        val rarityMap = mergedHooks.adjustedWeights(GACHA_TABLE, weights)
        // Модификатор GachaFixedRarity оставляет в гаче только легендарные.
        val fixedRarity = mergedHooks.hooks.any { hook ->
            hook.modifiers.any { it is HookModifier.GachaFixedRarity }
        }
        // When any hook holds GachaFixedRarity, the hook-adjusted weights are ignored: LEGENDARY
        // gets weight 1 and every other configured rarity 0.
        val restoredRarity = if (fixedRarity) {
            cfg.gambitRarityWeights.keys.associateWith { if (it == Rarity.LEGENDARY) 1 else 0 }
        } else {
            cfg.gambitRarityWeights.keys.associateWith { rarityMap.getValue(it.name) }
        }
        // gambitOfferSize sets how many cards the gacha offers; only the offer list is kept in the
        // state.
        val offer = GambitGacha.roll(
            candidates, restoredRarity, cfg.gambitOfferSize, rng,
        )
        val nextState = paid.copy(
            rngSeed = rng.nextLong(),
            gambitChoice = offer.offer,
            shop = offerNow.copy(tokensLeft = offerNow.tokensLeft - 1),
        )
        return RunHookBridge.dispatch(
            nextState, mergedHooks, listOf(HookEvent.Bought("token:gambit", tokenCost)),
        )
    }

    /** Выбор одного гамбита из оффера жетона; выбор после этого закрывается. */
    fun pickGambit(
        run: RunState,
        offerIndex: Int,
        hooks: Hooks = Hooks.EMPTY,
        catalog: GambitsContent = GambitsContent.EMPTY,
    ): RunState {
        val offer = requireNotNull(run.gambitChoice) {
            "Нет незавершённого выбора гамбита"
        }
        require(offerIndex in offer.indices) {
            "Нет варианта $offerIndex в оффере из ${offer.size}"
        }
        // No shop or payment checks run here, since the token already paid for this choice. The
        // set may have changed since the token was bought, so duplicates and the limit are checked.
        requireGambitRoom(run, offer[offerIndex].id)
        // Adding the chosen card clears gambitChoice, so the other offered cards are dropped and a
        // second pick is refused.
        val granted = run.copy(
            gambits = run.gambits + offer[offerIndex],
            gambitChoice = null,
        )
        // Hooks are rebuilt from the granted state, so the new gambit already takes part in the
        // dispatch of its own gain.
        return RunHookBridge.dispatch(
            granted, activeHooks(granted, hooks, catalog),
            listOf(HookEvent.GambitGained(offer[offerIndex].id)),
        )
    }

    /**
     * Жетон клетки: плинко по пулу клеток. Результат кладётся в
     * RunState.pendingTile — игрок ставит его на доску или отказывается.
     */
    fun buyTileToken(
        run: RunState,
        timedChoice: Int? = null,
        hooks: Hooks = Hooks.EMPTY,
        catalog: GambitsContent = GambitsContent.EMPTY,
    ): RunState {
        // timedChoice is passed to TilePlinko unchanged; this function does not read it.
        val cfg = shopConfig(run)
        val offerNow = ShopCards.requireTokenLeft(run)
        // One won tile at a time: another tile token is refused until placeWonTile or
        // declineWonTile clears pendingTile.
        require(run.pendingTile == null) {
            "Сначала поставь или сбрось уже выигранную клетку"
        }
        val mergedHooks = activeHooks(run, hooks, catalog)
        val tokenCost = mergedHooks.shopPrice(ShopOp.BUY_PRICE, cfg.tileTokenPrice)
        val paid = pay(run, tokenCost)
        val rng = Random(paid.rngSeed)
        val won = TilePlinko.play(cfg.tilePool, rng, timedChoice).won
        val nextState = paid.copy(
            rngSeed = rng.nextLong(),
            pendingTile = won,
            shop = offerNow.copy(tokensLeft = offerNow.tokensLeft - 1),
        )
        return RunHookBridge.dispatch(
            nextState, mergedHooks, listOf(HookEvent.Bought("token:tile", tokenCost)),
        )
    }

    /** Поставить выигранную клетку на доску. */
    fun placeWonTile(run: RunState, pos: Pos): RunState {
        // Placing is free and sends no hook event; it does not call shopConfig either, so only the
        // pending tile and the board position are checked.
        val won = requireNotNull(run.pendingTile) {
            "Нет выигранной клетки — сначала жетон плинко"
        }
        // The position is checked before pendingTile is cleared, so a bad position keeps the won
        // tile for another try.
        ShopCards.requireOnBoard(run, pos)
        return run.copy(
            pendingTile = null,
            tileLayout = run.withTilePlaced(pos, won),
        )
    }

    /** Отказаться от выигранной клетки (жетон уже оплачен). */
    fun declineWonTile(run: RunState): RunState {
        // Declining only clears the tile; the token and its price are not returned.
        require(run.pendingTile != null) { "Нет выигранной клетки — отказываться не от чего" }
        return run.copy(pendingTile = null)
    }

    // =============== служебное ===============

    /**
     * Хуки забега (RunEngine.runHooks) вместе с переданными; если один из
     * наборов пуст, возвращается другой без склейки.
     */
    private fun activeHooks(run: RunState, base: Hooks, gambits: GambitsContent): Hooks {
        // When the run adds no hooks, base is returned even if it carries only counters; otherwise
        // run hooks and counters come first, then the caller's.
        val live = RunEngine.runHooks(run, gambits)
        if (live.hooks.isEmpty()) {
            return base
        }
        if (base.hooks.isEmpty() && base.counters.isEmpty()) {
            return live
        }
        return Hooks(
            hooks = live.hooks + base.hooks,
            counters = live.counters + base.counters,
        )
    }

    private fun shopConfig(run: RunState): ShopConfig {
        // Checks run in order: the run must be ongoing, no battle may be active, then the shop
        // section must exist.
        require(run.outcome == RunOutcome.RUN_ONGOING) {
            "Забег завершён: ${run.outcome}"
        }
        require(run.battle == null) { "Магазин работает только МЕЖДУ партиями" }
        return run.config.shop
            ?: throw IllegalArgumentException("В balance.json нет секции shop")
    }

    private fun pay(run: RunState, price: Int): RunState {
        // Example: bank 5 and price 6 throws, price 5 leaves 0; the escaped dollar signs print a
        // literal $ before the amounts.
        require(run.bank >= price) {
            "Не хватает денег: надо \$$price, в казне \$${run.bank}"
        }
        return run.copy(bank = run.bank - price)
    }

    /** A gambit [id] may join the set: not owned yet, and the set below its limit. */
    private fun requireGambitRoom(run: RunState, id: String) {
        // The duplicate check comes first, so a gambit already owned is reported as a duplicate
        // even when the set is also full.
        require(run.gambits.none { it.id == id }) {
            "Гамбит $id уже в наборе"
        }
        require(run.gambits.size < effectiveGambitLimit(run)) {
            "Лимит гамбитов ${effectiveGambitLimit(run)} исчерпан (замки учтены)"
        }
    }

    private fun requireArmyCapacity(run: RunState) {
        // Army room is the board limit plus battle stock, e.g. 4 + 3 = 7: with 6 pieces one more
        // may be added, with 7 none.
        val limit = run.boardPieceLimit + run.config.battle.stockCapacity
        require(run.pieces.size < limit) {
            "Армия полна (${run.pieces.size}/$limit: лимит доски + сток) — некуда добавить фигуру"
        }
    }
}
