/*
 * Computes shop helpers: the gambit cards offered, the sell price of a piece, and guards for shop
 * actions. Gambit rolling takes the offer count from hooks and allows LEGENDARY only when an
 * active hook carries LegendaryInShop. It then fills each slot with a hook-weighted rarity spin
 * and a uniform pick among unowned, not-yet-offered cards. Sell price starts from a base, applies
 * type percents, then per-counter bonuses, clamps at zero, and passes through the SELL_PRICE price
 * hooks. Both guards throw IllegalArgumentException on failure.
 */
package com.lanrovia.game.core.shop

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.config.ShopConfig
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.ShopCardKind
import com.lanrovia.game.core.hook.ShopOp
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.run.RunState
import kotlin.random.Random

/** Вспомогательные расчёты магазина: карты гамбитов, цена продажи, проверки. */
internal object ShopCards {
    /**
     * Percent modifiers scale by (100 + percent) / 100, so +50 turns 7 into 7 * 150 / 100 = 10
     * with integer division.
     */
    private const val PERCENT_BASE = 100

    /** Карты гамбитов для предложения: без уже купленных и без повторов, редкость — взвешенный бросок с хуком `gambit_rarity`. */
    fun rollGambitCards(
        config: ShopConfig,
        random: Random,
        hooks: Hooks,
        catalog: GambitsContent,
        owned: Set<String>,
    ): List<GambitCard> {
        val offered = hooks.offerCount(ShopCardKind.GAMBIT, config.gambitCards)
        // An empty catalog or an empty price table yields no cards rather than an error.
        if (offered == 0 || catalog.gambits.isEmpty() || config.gambitPrices.isEmpty()) return emptyList()
        val rarities = config.gambitPrices.keys.filter {
            it != Rarity.LEGENDARY || hooks.hooks.any { h -> h.modifiers.any { m -> m is HookModifier.LegendaryInShop } }
        }

        // Каждая карта: бросок редкости среди доступных, затем случайная карта этой редкости
        val result = mutableListOf<GambitCard>()
        repeat(offered) {
            val available = catalog.cards.filter { card ->
                card.id !in owned && card.rarity in rarities && result.none { it.id == card.id }
            }
            // When the unowned, unoffered cards run out, fewer cards than the offer count come
            // back.
            if (available.isEmpty()) return result
            val adjusted = hooks.adjustedWeights(
                "gambit_rarity",
                config.gambitRarityWeights.mapKeys { it.key.name },
            )
            val tiers = available.map { it.rarity }.distinct()
            // getValue throws if the hook-adjusted map has no entry for a tier name present in the
            // catalog.
            val weighted = tiers.associateWith { adjusted.getValue(it.name) }
            // With all weights zero the first tier in catalog order wins, because nextInt(0) would
            // throw.
            val rarity = if (weighted.values.sum() > 0) spinRarity(weighted, random) else tiers.first()
            val pool = available.filter { it.rarity == rarity }
            result.add(pool[random.nextInt(pool.size)])
        }
        return result
    }

    /** Бросок взвешенной редкости: шанс = вес ÷ Σвесов. */
    fun spinRarity(weights: Map<Rarity, Int>, random: Random): Rarity {
        // The roll lies in [0, sum), and the sum must be positive. With weights COMMON=3 and
        // RARE=1, a roll of 3 gives 3-3=0, which is not below zero, then 0-1=-1, so RARE is
        // chosen.
        var roll = random.nextInt(weights.values.sum())
        for ((rarity, weight) in weights) {
            roll -= weight
            if (roll < 0) return rarity
        }
        return weights.keys.last()
    }

    /** Цена продажи: базовая [ShopConfig.sellPriceOf] (фантом — половина при `PhantomSellHalf`), затем `SellPriceTypePercent`, `SellValuePerCounter` и прайс-хуки `SELL_PRICE`. */
    fun sellPrice(active: Hooks, config: ShopConfig, piece: Piece): Int {
        // The phantom half rounds up, so a sell value of 5 gives (5+1)/2 = 3.
        var base = if (piece.phantom && active.hooks.any { it.modifiers.any { m -> m is HookModifier.PhantomSellHalf } }) {
            (config.sellValueOf(piece.type) + 1) / 2
        } else {
            config.sellPriceOf(piece)
        }
        // Each matching percent modifier compounds on the running base in hook order, truncating
        // at every step.
        active.hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.SellPriceTypePercent>().forEach { mod ->
            if (active.countsAs(piece, mod.pieceType, HookEventType.SELL)) base = base * (PERCENT_BASE + mod.percent) / PERCENT_BASE
        }
        active.hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.SellValuePerCounter>().forEach { mod ->
            if (active.countsAs(piece, mod.pieceType, HookEventType.SELL)) {
                // Adds the counter's current value, so a negative counter can push the base below
                // zero.
                base += active.counter(mod.counterKey)
            }
        }
        // The base is clamped to zero before the price hooks see it.
        return active.shopPrice(ShopOp.SELL_PRICE, base.coerceAtLeast(0))
    }

    /** Требует открытый магазин с оставшимся жетоном и возвращает его предложение. */
    fun requireTokenLeft(run: RunState): ShopOffer {
        val offer = run.shop ?: throw IllegalArgumentException("Магазин не открыт — жетон недоступен")
        require(offer.tokensLeft > 0) { "Запас жетонов этого магазина исчерпан" }
        return offer
    }

    fun requireOnBoard(run: RunState, pos: Pos) {
        val w = run.boardWidth()
        val h = run.boardHeight()
        // Coordinates are zero-based and half-open, so x must be in 0..w-1.
        require(pos.x in 0 until w && pos.y in 0 until h) { "Позиция $pos вне доски ${w}×$h" }
    }
}
