/*
 * Provides the label content for the placement screen's auto, clear, shop and start buttons. Each
 * property is a getter that returns a fresh RowScope composable lambda, and the text is resolved
 * through stringResource during composition, so a locale change recomposes with the new wording.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.placement_auto
import com.lanrovia.game.ui.resources.placement_clear
import com.lanrovia.game.ui.resources.placement_shop
import com.lanrovia.game.ui.resources.placement_start
import org.jetbrains.compose.resources.stringResource

object PlacementScreenComposables {
    /**
     * Must be placed in a composable slot, because stringResource is itself composable and cannot
     * run elsewhere.
     */
    val placementAuto: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.placement_auto))
        }
    val placementClear: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.placement_clear))
        }
    val placementShop: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.placement_shop))
        }
    val placementStart: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.placement_start))
        }
}
