/*
 * Renders one Text inside a RowScope: the shop_limit_plus string formatted with the shop view's
 * boardLimitPrice.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.battle.ShopView
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_limit_plus
import org.jetbrains.compose.resources.stringResource

internal class OpsRowLimitButton(
  private val view: ShopView,
) {
  @Composable
  operator fun RowScope.invoke() {
    // boardLimitPrice is read from the constructor's view each time invoke composes.
    Text(stringResource(Res.string.shop_limit_plus, view.boardLimitPrice))
  }
}
