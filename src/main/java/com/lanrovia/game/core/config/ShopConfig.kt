package com.lanrovia.game.core.config

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * Экономика МАГАЗИНА — параметры покупки, продажи и предметов.
 *
 * Цена и продажа двух видов товаров:
 *   • ФИГУРА  — цена [piecePrices] по типу; продажа = цена × [sellPercent] %. Фантом == 0.
 *   • ПРЕДМЕТ — карта тайла (пул [tilePool]).
 */
@Serializable
data class ShopConfig(
    /** Цена покупки фигуры по типу. Продажа = цена × [sellPercent] %. Задаёт все типы. */
    val piecePrices: Map<PieceType, Int>,
    /** Процент возврата при продаже фигуры (целочисленно, остаток вниз). В 0..100. */
    val sellPercent: Int,

    // --- Витрина фигур.
    /** Сколько фигур предлагается на витрине. */
    val pieceCards: Int,
    /** Вес выпадения типа фигуры на витрине. */
    val pieceCardWeights: Map<PieceType, Int>,

    // --- Витрина предметов.
    /** Сколько карт тайлов на витрине. */
    val tileCards: Int,
    /** Цена карты тайла. */
    val tilePrice: Int,
    /** Набор карт тайлов, откуда магазин составляет товары. */
    val tilePool: List<TileMod>,
    /** Цена реролла витрины. */
    val rerollPrice: Int,

    // --- Услуги магазина.
    /** Стартовая вместимость доски. */
    val boardLimitStart: Int,
    /** Цена +1 к вместимости доски. */
    val boardLimitPrice: Int,
    /** Цена токена фигуры. */
    val pieceTokenPrice: Int,
    /** Цена токена гамбита. */
    val gambitTokenPrice: Int,
    /** Сколько гамбитов предлагается на выбор. Не меньше 1. */
    val gambitOfferSize: Int,
    /** Предел числа гамбитов. */
    val gambitLimit: Int,
    /** Вес выпадения редкости гамбита. Задаёт все редкости. */
    val gambitRarityWeights: Map<Rarity, Int>,
    /** Цена токена тайла. */
    val tileTokenPrice: Int,
    /** Сколько карт гамбитов на витрине; ненулевое значение требует [gambitPrices]. */
    val gambitCards: Int = 0,
    /** Цены гамбитов по редкости. */
    val gambitPrices: Map<Rarity, Int> = emptyMap(),
    /** Сколько токенов услуг выносит магазин — см. [DEFAULT_TOKENS_PER_SHOP]. */
    val tokensPerShop: Int = DEFAULT_TOKENS_PER_SHOP,
) {
    companion object {
        private const val PERCENT = 100

        /** Сколько токенов услуг выносит магазин по умолчанию. */
        private const val DEFAULT_TOKENS_PER_SHOP = 3
    }

    /**
     * These checks run on every construction, so a bad config fails when it is created instead of
     * at first purchase.
     */
    init {
        // Every piece type must have a price, so getValue in priceOf never throws.
        val missingPieces = PieceType.entries.filter { it !in piecePrices }
        require(missingPieces.isEmpty()) { "В shop.piecePrices нет цен для: $missingPieces" }
        // Sale uses integer division, so it rounds down: a price of 5 at 50 % gives 250 / 100 = 2.
        // Keeping the percent within 0..100 means a piece never sells for more than it costs.
        require(sellPercent in 0..PERCENT) { "shop.sellPercent должен быть в 0..100: $sellPercent" }
        require(tilePool.isNotEmpty()) { "shop.tilePool пуст — магазину и плинко нечего предлагать" }
        // There must always be at least one gambit to choose from.
        require(gambitOfferSize >= 1) { "shop.gambitOfferSize должен быть ≥1" }
        // Every rarity needs a weight.
        val missingRarities = Rarity.entries.filter { it !in gambitRarityWeights }
        require(missingRarities.isEmpty()) { "В shop.gambitRarityWeights нет весов для: $missingRarities" }
        // Only non-emptiness is checked, not every rarity, so gambitPriceOf can still throw for a
        // rarity that has no price.
        require(gambitCards == 0 || gambitPrices.isNotEmpty()) {
            "shop.gambitCards > 0 требует цен shop.gambitPrices по редкостям"
        }
        // Zero is allowed and means the shop offers no service tokens.
        require(tokensPerShop >= 0) { "shop.tokensPerShop не может быть отрицательным" }
    }

    /** Цена покупки фигуры [type]. Карта полная — проверена на старте, отсутствующего типа нет. */
    fun priceOf(type: PieceType): Int = piecePrices.getValue(type)

    /** Цена продажи [piece] с поля: 0 для фантома, иначе цена типа × [sellPercent] %. */
    fun sellPriceOf(piece: Piece): Int =
        if (piece.phantom) 0 else priceOf(piece.type) * sellPercent / PERCENT

    /** Цена продажи фигуры типа [type] — то же правило [sellPriceOf] без ссылки на экземпляр. */
    fun sellValueOf(type: PieceType): Int = priceOf(type) * sellPercent / PERCENT

    /** Цена покупки гамбита редкости [rarity]; бросает IllegalArgumentException, если цены нет. */
    fun gambitPriceOf(rarity: Rarity): Int =
        gambitPrices[rarity]
            ?: throw IllegalArgumentException("В shop.gambitPrices нет цены редкости $rarity")
}
