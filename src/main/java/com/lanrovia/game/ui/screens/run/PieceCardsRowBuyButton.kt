/*
 * Renders one Text inside a RowScope: the shop_buy_for string formatted with the piece card's
 * price.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.battle.ShopPieceCard
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_buy_for
import org.jetbrains.compose.resources.stringResource

internal class PieceCardsRowBuyButton(
  private val card: ShopPieceCard,
) {
  /**
   * Because invoke is a RowScope member extension, callers reach it with with(instance) { invoke()
   * } inside a row.
   */
  @Composable
  operator fun RowScope.invoke() {
    Text(stringResource(Res.string.shop_buy_for, card.price))
  }
}
