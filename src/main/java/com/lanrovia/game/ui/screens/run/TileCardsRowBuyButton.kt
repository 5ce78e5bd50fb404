/*
 * Renders one Text inside a RowScope: the shop_buy_for string formatted with the tile card's
 * price.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.battle.ShopTileCard
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_buy_for
import org.jetbrains.compose.resources.stringResource

internal class TileCardsRowBuyButton(
  private val card: ShopTileCard,
) {
  @Composable
  operator fun RowScope.invoke() {
    // Uses the same shop_buy_for resource as the piece card label, with the tile card's price.
    Text(stringResource(Res.string.shop_buy_for, card.price))
  }
}
