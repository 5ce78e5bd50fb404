package com.lanrovia.game.ui.battle

/**
 * Each price has its own can-flag, so a price can be shown while that purchase stays unavailable.
 */
data class ShopView(
    val pieceCards: List<ShopPieceCard>,
    val tileCards: List<ShopTileCard>,
    val rerollPrice: Int,
    val canReroll: Boolean,
    val boardLimitPrice: Int,
    val canBuyLimit: Boolean,
    /** Цена жетона подбора фигуры. */
    val pieceTokenPrice: Int,
    val canPieceToken: Boolean,
    /** Цена жетона подбора гамбита. */
    val gambitTokenPrice: Int,
    val canGambitToken: Boolean,
    /** Цена жетона подбора тайла. */
    val tileTokenPrice: Int,
    val canTileToken: Boolean,
    val army: List<ShopArmyItem>,
    val canSellGambits: Boolean,
)
