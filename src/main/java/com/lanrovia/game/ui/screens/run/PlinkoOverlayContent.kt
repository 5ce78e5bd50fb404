/*
 * Draws the Plinko picker from values the caller owns: the puck's position arrives as
 * offsetFraction, the chosen section as current, and the nudge flag and count as MutableState
 * holders. Nothing here animates or computes the selection. The composable maps the fraction onto
 * the track, highlights one section, increments the caller's nudge counter and turns the Drop and
 * Cancel presses into BattleEvents.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.ShopModal
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.overlay_cancel
import com.lanrovia.game.ui.resources.plinko_drop
import com.lanrovia.game.ui.resources.plinko_nudge
import com.lanrovia.game.ui.resources.plinko_hint
import com.lanrovia.game.ui.resources.plinko_title
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.stringResource

/**
 * The Plinko modal's content: a puck sweeps across a track above the modal's sections;
 * Drop commits the current section, Cancel dismisses the modal. When `fists` is set, a
 * Nudge button appears as well.
 */
@Composable
internal fun PlinkoOverlayContent(
    onEvent: (BattleEvent) -> Unit,
    offsetFraction: Float,
    modal: ShopModal.Plinko,
    current: Int,
    fists: MutableState<Boolean>,
    nudges: MutableState<Int>,
) {
    Text(
        text = stringResource(Res.string.plinko_title),
        style = MaterialTheme.typography.titleLarge,
    )
    Text(
        text = stringResource(Res.string.plinko_hint),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    // The puck travels from the track's left edge until its right edge meets the
    // track's right edge.
    val sweepRange = Dimens.plinkoSection * 2 + Dimens.itemSpacing - Dimens.plinkoPuck
    // The track is two sections plus one itemSpacing wide, the same span the section Row takes for
    // two sections. With 100dp sections, 8dp spacing and a 24dp puck, the track is 208dp and
    // sweepRange is 184dp, so an offsetFraction of 0.5 puts the puck's left edge at 92dp.
    Box(
        modifier = Modifier
            .width((Dimens.plinkoSection * 2) + Dimens.itemSpacing)
            .height(Dimens.plinkoPuck),
        contentAlignment = Alignment.TopStart,
    ) {
        // Offset is applied before size, so the whole puck shifts, and a fraction outside 0 to 1
        // pushes it past the track's ends. The border is drawn after the gold fill, so the ink
        // ring sits on top of it.
        Box(
            modifier = Modifier
                .offset(x = sweepRange * offsetFraction)
                .size(Dimens.plinkoPuck)
                .background(Palette.gold, CircleShape)
                .border(2.dp, Palette.ink, CircleShape),
        )
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Only the section whose index equals current is highlighted; if current matches no index,
        // none is.
        modal.sections.forEachIndexed { i, s ->
            PlinkoSection(s, highlighted = i == current, index = i)
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Reading fists.value here makes the row recompose when the flag flips, which adds or
        // removes the Nudge button.
        if (fists.value) {
            // Each press adds one nudge.
            OutlinedButton(
                onClick = { nudges.value += 1 },
                modifier = Modifier.testTag("btn_plinko_nudge"),
            ) { Text(stringResource(Res.string.plinko_nudge)) }
        }
        // Drop sends current as given rather than a section derived from offsetFraction, so the
        // committed index is whatever the caller passed in.
        Button(
            onClick = { onEvent(BattleEvent.PlinkoDrop(current)) },
            modifier = Modifier
                .testTag("btn_plinko_drop")
                .widthIn(min = Dimens.overlayButtonMinWidth),
        ) { Text(stringResource(Res.string.plinko_drop)) }
    }
    // Cancel only emits ShopModalDismiss and leaves nudges and fists untouched.
    OutlinedButton(
        onClick = { onEvent(BattleEvent.ShopModalDismiss) },
        modifier = Modifier.testTag("btn_plinko_cancel"),
    ) { Text(stringResource(Res.string.overlay_cancel)) }
}
