/*
 * Renders one Text inside a RowScope showing the shop view's reroll price, using the hotkey
 * variant of the label when hotkeys is true.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.battle.ShopView
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_reroll
import com.lanrovia.game.ui.resources.shop_reroll_hotkey
import org.jetbrains.compose.resources.stringResource

internal class OpsRowRerollButton(
  private val hotkeys: Boolean,
  private val view: ShopView,
) {
  @Composable
  operator fun RowScope.invoke() {
    // Only the resource choice depends on hotkeys, so both variants must take the same single
    // price argument.
    val rerollLabel = if (hotkeys) Res.string.shop_reroll_hotkey else Res.string.shop_reroll
    Text(stringResource(rerollLabel, view.rerollPrice))
  }
}
