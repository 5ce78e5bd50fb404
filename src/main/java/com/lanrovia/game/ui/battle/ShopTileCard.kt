package com.lanrovia.game.ui.battle

/** Карточка тайла в ряду тайлов. */
data class ShopTileCard(
    val tile: TileEntry,
    val price: Int,
    val canBuy: Boolean,
)
