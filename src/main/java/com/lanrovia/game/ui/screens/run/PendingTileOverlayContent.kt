/*
 * Lays out the pending-tile prompt directly in the caller's layout, holding no state of its own
 * and reporting the player's choice only through onEvent.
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
import com.lanrovia.game.ui.resources.pending_decline
import com.lanrovia.game.ui.resources.pending_title
import com.lanrovia.game.ui.theme.Dimens
import org.jetbrains.compose.resources.stringResource

/**
 * Content of the pending-tile modal: a title, the tile's summary, the board, and a
 * single button that declines the tile.
 */
@Composable
internal fun PendingTileOverlayContent(
    tile: TileEntry,
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
) {
    Text(
        text = stringResource(Res.string.pending_title),
        style = MaterialTheme.typography.titleLarge,
    )
    // Only the tile goes to the summary, while the board gets the whole battle state.
    TileSummary(tile)
    // The board shares the same onEvent callback, so its events go to the same handler as the
    // decline.
    OverlayBoard(state, onEvent)

    // Declining sends PendingTileDecline with no payload, and the test tag lets UI tests find this
    // button.
    OutlinedButton(
        onClick = { onEvent(BattleEvent.PendingTileDecline) },
        modifier = Modifier
            .testTag("btn_decline_tile")
            .widthIn(min = Dimens.overlayButtonMinWidth),
    ) { Text(stringResource(Res.string.pending_decline)) }
}
