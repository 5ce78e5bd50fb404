package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.piece.PieceType

/** Карточка фигуры в пуле. */
data class ShopPieceCard(
    val type: PieceType,
    val price: Int,
    val canBuy: Boolean,
)
