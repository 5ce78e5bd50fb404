/*
 * Shows a wheel of slot reels driven entirely by the battle UI state. The nullable wheelResult
 * picks what appears: with no result the reels are empty and a spin button sends WheelSpin, and
 * with a result each reel spins to its piece and a continue button sends WheelContinue. The number
 * of reels comes from the run config's wheel drums, or RunEngine.START_DRUMS when no wheel is
 * configured. Each SlotReel animates a float position through the PieceType entries and shows the
 * entry under that position on every frame.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.stock_slot_empty
import com.lanrovia.game.ui.resources.wheel_continue
import com.lanrovia.game.ui.resources.wheel_hint
import com.lanrovia.game.ui.resources.wheel_spin
import com.lanrovia.game.ui.resources.wheel_title
import com.lanrovia.game.ui.screens.battle.pieceDrawable
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

/** The wheel screen: one slot reel per drum; spin while there is no result, then continue. */
@Composable
fun WheelScreen(state: BattleUiState, onEvent: (BattleEvent) -> Unit, modifier: Modifier = Modifier) {
    // The result is read once here and drives both the reels' contents and which button is shown.
    val result = state.wheelResult
    Box(modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).testTag("wheel_screen"), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(Dimens.panelPadding)) {
            Text(stringResource(Res.string.wheel_title), style = MaterialTheme.typography.headlineSmall, color = Palette.bone)
            Text(stringResource(Res.string.wheel_hint), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing), verticalAlignment = Alignment.Top) {
                // One reel per drum the config spins.
                for (reel in 0 until (state.run.config.wheel?.drums ?: RunEngine.START_DRUMS)) {
                    // getOrNull leaves a reel empty when the result has fewer entries than reels;
                    // the reel index doubles as its stagger.
                    SlotReel(result = result?.getOrNull(reel), staggerIndex = reel, modifier = Modifier.testTag("reel_$reel"))
                }
            }
            // Any non-null result shows continue, even one with fewer entries than reels. The
            // screen never changes the result itself, so the buttons swap only after the state
            // comes back updated.
            if (result == null) {
                Button(
                    onClick = { onEvent(BattleEvent.WheelSpin) },
                    modifier = Modifier.testTag("btn_spin").widthIn(min = Dimens.overlayButtonMinWidth),
                ) { Text(stringResource(Res.string.wheel_spin)) }
            } else {
                Button(
                    onClick = { onEvent(BattleEvent.WheelContinue) },
                    modifier = Modifier.testTag("btn_wheel_continue").widthIn(min = Dimens.overlayButtonMinWidth),
                ) { Text(stringResource(Res.string.wheel_continue)) }
            }
        }
    }
}

/** A slot reel: a rounded surface plate with a coral border; the result spins in,
 * decelerating, with a per-reel stagger. */
@Composable
fun SlotReel(result: PieceType?, staggerIndex: Int, modifier: Modifier = Modifier) {
    // The animation target and the displayed symbol both index this list, so they must use the
    // same order for a reel to stop on its result.
    val symbols = PieceType.entries
    // The position is remembered without a key; the effect restarts whenever the result changes.
    val pos = remember { Animatable(0f) }
    // The effect is keyed on the result, so a new result cancels any running spin and starts
    // again.
    LaunchedEffect(result) {
        // With no result the position is left untouched and the reel shows the empty-slot text
        // instead.
        result ?: return@LaunchedEffect
        // Resetting to zero makes every result spin the full distance rather than continuing from
        // the previous resting position.
        pos.snapTo(0f)
        // The target is three full laps plus the result's index. For example, with six entries and
        // a result at index 2, the target is 20, and 20 mod 6 lands on 2. The duration is 900 ms
        // for reel 0, 1160 for reel 1 and 1420 for reel 2, so the reels stop left to right.
        pos.animateTo(
            symbols.size * 3f + symbols.indexOf(result),
            tween(900 + staggerIndex * 260, easing = FastOutSlowInEasing),
        )
    }
    Box(
        modifier = modifier.size(Dimens.reelSize)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
            .border(2.dp, Palette.coral, RoundedCornerShape(Dimens.corner)),
        contentAlignment = Alignment.Center,
    ) {
        // The text is shown both before a spin and for reels that getOrNull left empty.
        if (result == null) {
            Text(stringResource(Res.string.stock_slot_empty), style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            // Show the symbol at the reel's current position
            val current = symbols[pos.value.toInt().coerceAtLeast(0) % symbols.size]
            // Reading pos.value during composition makes this box recompose on each animation
            // frame, so the image steps through symbols as the position rises. The image is inset
            // from the plate by the panel padding.
            Image(
                painter = painterResource(pieceDrawable(current, Side.PLAYER)),
                contentDescription = null,
                modifier = Modifier.size(Dimens.reelSize - Dimens.panelPadding),
            )
        }
    }
}
