/*
 * Renders one Text inside a RowScope: the shop_sell_for string formatted with the held army item's
 * sellPrice.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.battle.ShopArmyItem
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_sell_for
import org.jetbrains.compose.resources.stringResource

internal class ArmyRowSellButton(
  private val item: ShopArmyItem,
) {
  /**
   * Because invoke is a RowScope member extension, callers reach it with with(instance) { invoke()
   * } inside a row.
   */
  @Composable
  operator fun RowScope.invoke() {
    Text(stringResource(Res.string.shop_sell_for, item.sellPrice))
  }
}
