package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.piece.Piece

/** One piece of the run's army offered for sale in the shop. */
data class ShopArmyItem(
    val piece: Piece,
    val sellPrice: Int,
    val canSell: Boolean,
)
