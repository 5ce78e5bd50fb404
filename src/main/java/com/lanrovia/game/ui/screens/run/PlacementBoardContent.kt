/*
 * Renders the placement board and gives it a drag-modifier factory per piece. The board reports
 * its layout through onGeometry into geometryState, and the same geometryState is handed to the
 * drag factory, so drags and drawing share one board geometry.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState

@Composable
internal fun PlacementBoardContent(
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    origins: MutableMap<Int, Offset>,
    dragState: MutableState<DragUi?>,
    geometryState: MutableState<RunBoardGeometry?>,
    modifier: Modifier,
) {
    // Remembered with origins and onEvent as keys, so recompositions reuse one factory until
    // either of those changes.
    val dragSource =
        remember(origins, onEvent) {
            placementDragSource(origins, dragState, onEvent, geometryState)
        }
    PlacementBoard(
        state = state,
        onEvent = onEvent,
        dragSource = dragSource,
        onGeometry = { geometryState.value = it },
        modifier = modifier,
    )
}
