/*
 * Lays out the tile-placement overlay body as loose children in the caller's layout scope: a
 * title, a summary of the chosen tile, and the overlay board. The board gets the same state and
 * onEvent as the overlay, so taps on it send BattleEvents directly. A cancel button is added only
 * when cancelable is true, and it sends ShopModalDismiss.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.TileEntry
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.overlay_cancel
import com.lanrovia.game.ui.resources.tile_place_title
import com.lanrovia.game.ui.theme.Dimens
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun TilePickOverlayContent(
    tile: TileEntry,
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    cancelable: Boolean,
) {
    Text(stringResource(Res.string.tile_place_title), style = MaterialTheme.typography.titleLarge)
    TileSummary(tile)
    OverlayBoard(state, onEvent)
    // When cancelable is false, this body offers no dismiss control, so the player must act on the
    // board.
    if (cancelable) {
        OutlinedButton(
            onClick = { onEvent(BattleEvent.ShopModalDismiss) },
            modifier = Modifier.testTag("btn_tile_cancel").widthIn(min = Dimens.overlayButtonMinWidth),
        ) { Text(stringResource(Res.string.overlay_cancel)) }
    }
}
