/*
 * Holds the shop screen's single continue label as a RowScope composable lambda, rebuilt on each
 * read and localized through stringResource during composition.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.shop_continue
import org.jetbrains.compose.resources.stringResource

object ShopScreenComposables {
    val shopContinue: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.shop_continue))
        }
}
