package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.CardTarget

/** Generic tap / long-press detector built on a single
 *  `pointerInput` running `detectTapGestures`: a short press calls
 *  [onTap], a held press calls [onLongPress]. */
@Composable
fun Modifier.tapAndLongPress(
    onTap: () -> Unit,
    onLongPress: () -> Unit,
): Modifier {
    // Key on `Unit` so the pointerInput scope stays stable across
    // recompositions. The detector doesn't read the lambdas directly;
    // it reads the CURRENT values through the updated-state refs.
    val onTapRef = androidx.compose.runtime.rememberUpdatedState(onTap)
    val onLongPressRef = androidx.compose.runtime.rememberUpdatedState(onLongPress)
    return pointerInput(Unit) {
        detectTapGestures(
            onLongPress = { onLongPressRef.value.invoke() },
            onTap = { onTapRef.value.invoke() },
        )
    }
}

/** Hover → [BattleEvent.CardShow] / [BattleEvent.CardDismiss] pipeline.
 *
 *  Contract:
 *  - When the cursor lands on the composable, emit a card show for
 *    [target] after a 350 ms dwell delay.
 *  - When the cursor is not hovering, emit a card dismiss immediately.
 *  - When [enabled] is false the modifier is returned unchanged. */
@Composable
fun Modifier.hoverCard(
    enabled: Boolean,
    target: CardTarget,
    onEvent: (BattleEvent) -> Unit,
): Modifier {
    // This returns before anything is remembered, so disabling drops the hover state and cancels
    // any pending show.
    if (!enabled) return this
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    // Because the target is read after the delay, a show carries the target current 350 ms after
    // hover began.
    val currentTarget by androidx.compose.runtime.rememberUpdatedState(target)
    val currentOnEvent by androidx.compose.runtime.rememberUpdatedState(onEvent)
    // Keyed on hovered, so each change cancels the previous run. Leaving within 350 ms stops the
    // show. The first composition while not hovered sends a dismiss.
    androidx.compose.runtime.LaunchedEffect(hovered) {
        if (hovered) {
            kotlinx.coroutines.delay(350)
            currentOnEvent(BattleEvent.CardShow(currentTarget, modal = false))
        } else {
            currentOnEvent(BattleEvent.CardDismiss(modalToo = false))
        }
    }
    // hoverable feeds the same interactionSource that collectIsHoveredAsState reads.
    return hoverable(interactionSource = interactionSource)
}
