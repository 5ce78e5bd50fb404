/*
 * Turns dragSource into a per-piece modifier factory by capturing the shared origins map, drag
 * state, event sink and geometry once.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.ui.battle.BattleEvent

/**
 * Every piece's modifier closes over the same map and states, so all pieces update one shared drag
 * record.
 */
internal fun placementDragSource(
    origins: MutableMap<Int, Offset>,
    dragState: MutableState<DragUi?>,
    onEvent: (BattleEvent) -> Unit,
    geometryState: MutableState<RunBoardGeometry?>,
): (Piece) -> Modifier = { piece -> dragSource(origins, dragState, onEvent, geometryState, piece) }
