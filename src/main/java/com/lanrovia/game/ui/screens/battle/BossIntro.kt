/*
 * Shows a full-screen boss introduction. Two dark panels grow in from the left and right edges
 * until they meet in the middle. After they finish, a centered card fades in with the boss's
 * title, name, ability and lore. A remembered flag, set once by a LaunchedEffect, drives both
 * animated values. A tap anywhere or the OK button sends BattleEvent.BossIntroDismiss through
 * onEvent, but nothing here hides the overlay, so the caller must stop composing it.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign

import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BossView
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.boss_intro_ability
import com.lanrovia.game.ui.resources.boss_intro_ok
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import org.jetbrains.compose.resources.stringResource

/**
 * Final width fraction of each panel; two panels at 0.5 together cover the whole width.
 */
private const val HALF = 0.5f
/**
 * Panels are nearly opaque, so 4% of what lies behind still shows through.
 */
private const val SHUTTER_ALPHA = 0.96f

@Composable
fun BossIntroOverlay(boss: BossView, onEvent: (BattleEvent) -> Unit) {
    // The flag starts false so the first frame has zero-width panels and a hidden card. Starting
    // true would make animateFloatAsState begin at its target and skip the animation.
    val opened = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once when the overlay enters composition, and recompositions do
    // not re-trigger it.
    LaunchedEffect(Unit) {
        opened.value = true
    }
    // Moves from 0 to HALF over 450 ms once the flag flips.
    val shutter by animateFloatAsState(
        targetValue = if (opened.value) HALF else 0f,
        animationSpec = tween(durationMillis = 450),
        label = "boss_shutter",
    )
    // The 450 ms delay matches the panel duration, so the card starts fading only after the panels
    // have closed, finishing at 700 ms.
    val cardAlpha by animateFloatAsState(
        targetValue = if (opened.value) 1f else 0f,
        animationSpec = tween(durationMillis = 250, delayMillis = 450),
        label = "boss_card",
    )
    // Тап закрывает интро, долгое нажатие ничего не делает.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("boss_intro")
            .tapAndLongPress(
                onTap = { onEvent(BattleEvent.BossIntroDismiss) },
                onLongPress = {},
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Left panel, anchored at the start edge and widened by the shared shutter fraction.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(shutter)
                .background(Palette.ink.copy(alpha = SHUTTER_ALPHA))
                .align(Alignment.CenterStart),
        )
        // Mirror of the left panel, anchored at the end edge, so the two meet at the center.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(shutter)
                .background(Palette.ink.copy(alpha = SHUTTER_ALPHA))
                .align(Alignment.CenterEnd),
        )

        // Alpha applies to this whole layer, so the card and all its texts fade together.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .alpha(cardAlpha),
            contentAlignment = Alignment.Center,
        ) {
            // Each boss text comes as a Ru/En field pair handed to localizedName.
            OverlayCard(tag = "boss_intro_dialog") {
                Text(
                    text = localizedName(boss.titleRu, boss.titleEn),
                    style = MaterialTheme.typography.labelMedium,
                    color = Palette.sand,
                )
                Text(
                    text = localizedName(boss.nameRu, boss.nameEn),
                    style = MaterialTheme.typography.headlineSmall,
                    color = Palette.coral,
                )
                Text(
                    text = stringResource(Res.string.boss_intro_ability),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = localizedName(boss.abilityRu, boss.abilityEn),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = localizedName(boss.loreRu, boss.loreEn),
                    style = MaterialTheme.typography.bodySmall,
                    fontStyle = FontStyle.Italic,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
                // Sends the same event as the tap on the outer box, so both ways out lead to one
                // handler.
                Button(
                    onClick = { onEvent(BattleEvent.BossIntroDismiss) },
                    modifier = Modifier
                        .testTag("btn_boss_intro_ok")
                        .widthIn(min = Dimens.overlayButtonMinWidth),
                ) {
                    Text(text = stringResource(Res.string.boss_intro_ok))
                }
            }
        }
    }
}
