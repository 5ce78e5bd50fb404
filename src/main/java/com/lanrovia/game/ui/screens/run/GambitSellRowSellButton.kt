/*
 * Renders one Text inside a RowScope: the shop_sell_for string formatted with the gambit shelf
 * item's sellValue.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.battle.GambitShelfItem
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_sell_for
import org.jetbrains.compose.resources.stringResource

internal class GambitSellRowSellButton(
  private val item: GambitShelfItem,
) {
  @Composable
  operator fun RowScope.invoke() {
    // Shares the shop_sell_for resource with the army sell label, but passes sellValue as its
    // argument.
    Text(stringResource(Res.string.shop_sell_for, item.sellValue))
  }
}
