/*
 * Builds a modal Compose prompt from the shared OverlayScrim and OverlayCard, and hands the
 * player's choice back through the two callbacks. It keeps no state of its own, so it stays on
 * screen for as long as the caller keeps composing it, and the caller must stop doing so once a
 * callback fires.
 */
package com.lanrovia.game.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.lanrovia.game.ui.audio.LocalAudio
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.old_run_body
import com.lanrovia.game.ui.resources.old_run_continue
import com.lanrovia.game.ui.resources.old_run_title
import com.lanrovia.game.ui.resources.old_run_new
import com.lanrovia.game.ui.screens.battle.OverlayCard
import com.lanrovia.game.ui.screens.battle.OverlayScrim
import com.lanrovia.game.ui.theme.Dimens
import org.jetbrains.compose.resources.stringResource

/**
 * Asks whether to continue a saved run or start a new one. The scrim has no outside-tap
 * dismiss, so the dialog stays up until the player picks one.
 *
 * Both buttons play a UI_CLICK before calling their callback.
 */
@Composable
fun OldRunDialog(
    onContinue: () -> Unit,
    onStartNew: () -> Unit,
) {
    // Read the audio handle here in composable scope, because a CompositionLocal's current value
    // cannot be read inside the onClick lambdas, which run outside composition.
    val audio = LocalAudio.current
    OverlayScrim({ /* modal: no outside-tap dismiss */ }) {
        OverlayCard("old_run_dialog") {
            Text(
                stringResource(Res.string.old_run_title),
                style = MaterialTheme.typography.titleLarge,
            )
            // Center alignment only takes effect once the body wraps onto several lines.
            Text(
                stringResource(Res.string.old_run_body),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // Start-new comes first as the outlined button and Continue second as the filled one,
            // so continuing carries the stronger visual weight.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // UI tests find each button by its testTag, so renaming a tag breaks any test that
                // looks it up.
                OutlinedButton(
                    onClick = { audio.play(SoundFx.UI_CLICK); onStartNew() },
                    modifier = Modifier.testTag("btn_old_run_new"),
                ) { Text(stringResource(Res.string.old_run_new)) }
                Button(
                    onClick = { audio.play(SoundFx.UI_CLICK); onContinue() },
                    modifier = Modifier.testTag("btn_old_run_continue"),
                ) { Text(stringResource(Res.string.old_run_continue)) }
            }
        }
    }
}
