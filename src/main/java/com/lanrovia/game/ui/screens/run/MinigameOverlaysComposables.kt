/*
 * Supplies button-label content for the minigame overlays as composable lambdas with a RowScope
 * receiver, which matches the content slot of Material 3 buttons. Each getter builds a new lambda
 * on every read, and that lambda looks up its string with stringResource only when it is composed,
 * so the text follows the current locale. Callers pass the property value into a button slot and
 * do not invoke it outside composition.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.minigame_ok
import com.lanrovia.game.ui.resources.overlay_cancel
import com.lanrovia.game.ui.resources.pending_decline
import com.lanrovia.game.ui.resources.plinko_drop
import com.lanrovia.game.ui.resources.plinko_nudge
import org.jetbrains.compose.resources.stringResource

object MinigameOverlaysComposables {
    val minigameOk: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.minigame_ok))
        }
    /**
     * Returns [gachaTakeLabel] as it stands instead of building a label here.
     */
    val gachaTake: @Composable RowScope.() -> Unit
        get() = gachaTakeLabel

    val plinkoNudge: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.plinko_nudge))
        }
    val plinkoDrop: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.plinko_drop))
        }
    val overlayCancel: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.overlay_cancel))
        }
    val pendingDecline: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.pending_decline))
        }
    /**
     * Shows the same overlay_cancel string as overlayCancel, so editing that resource changes both
     * labels.
     */
    val overlayCancelAlt: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.overlay_cancel))
        }
}
