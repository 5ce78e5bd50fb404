/*
 * Settings UI: a round button that opens the panel, and an overlay that shows the values in
 * `controller.prefs` and sends each change back through the controller's setters. The overlay
 * keeps no state of its own, so its controls show whatever `prefs` holds at composition time.
 * Buttons and language chips play `UI_CLICK` on the `LocalAudio` bus before running their
 * callback, but the sliders and the vibration switch make no sound. The rules screen, closing and
 * downloading are left to the caller's callbacks, and the update button appears only when an
 * `update` is passed.
 */
package com.lanrovia.game.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.lanrovia.game.ui.app.LocalAppVersion
import com.lanrovia.game.ui.audio.LocalAudio
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.prefs.Lang
import com.lanrovia.game.ui.prefs.UiPrefsController
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.app_version
import com.lanrovia.game.ui.resources.settings_close
import com.lanrovia.game.ui.resources.lang_english
import com.lanrovia.game.ui.resources.lang_russian
import com.lanrovia.game.ui.resources.lang_system
import com.lanrovia.game.ui.resources.settings_rules
import com.lanrovia.game.ui.resources.settings_language
import com.lanrovia.game.ui.resources.settings_music
import com.lanrovia.game.ui.resources.settings_open
import com.lanrovia.game.ui.resources.settings_sfx
import com.lanrovia.game.ui.resources.settings_title
import com.lanrovia.game.ui.resources.settings_vibration
import com.lanrovia.game.ui.resources.update_available
import com.lanrovia.game.ui.screens.battle.OverlayCard
import com.lanrovia.game.ui.screens.battle.OverlayScrim
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import com.lanrovia.game.ui.update.RemoteVersion
import org.jetbrains.compose.resources.stringResource

/**
 * Small round button that opens the settings overlay. Plays a click before calling [onOpen].
 */
@Composable
fun SettingsButton(onOpen: () -> Unit, modifier: Modifier = Modifier) {
    // The bus is read during composition and captured by the click lambda below.
    val bus = LocalAudio.current
    // The label is resolved here because the `semantics` block is not composable, so
    // `stringResource` cannot be called inside it.
    val label = stringResource(Res.string.settings_open)
    // The click sound is requested before `onOpen` runs, so it is issued even if opening the
    // overlay removes this button.
    Surface(
        onClick = { bus.play(SoundFx.UI_CLICK); onOpen() },
        modifier = modifier
            .size(Dimens.touchTarget)
            .testTag("btn_settings")
            .semantics { contentDescription = label },
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.72f),
    ) {
        // Placeholder glyph for the missing settings icon.
        Box(contentAlignment = Alignment.Center) { Text("\u2699", style = MaterialTheme.typography.titleLarge) }
    }
}

/** Full settings surface: volumes, vibration, language, rules and app version. [onClose] dismisses it. */
@Composable
fun SettingsOverlay(
    controller: UiPrefsController,
    onClose: () -> Unit,
    onRules: () -> Unit = {},
    /** A newer release, or null while current: when set, the overlay shows an "update available"
     *  button that calls [onDownload]. */
    update: RemoteVersion? = null,
    onDownload: () -> Unit = {},
) {
    val bus = LocalAudio.current
    // `prefs` is read once per composition, and every control below shows this one snapshot.
    val prefs = controller.prefs
    val appVersion = LocalAppVersion.current
    OverlayScrim(onClose) {
        OverlayCard("settings_overlay") {
            Text(stringResource(Res.string.settings_title), style = MaterialTheme.typography.titleLarge)
            // The button appears only for a non-null `update`, and `v.versionName` is formatted
            // into the `update_available` string.
            update?.let { v ->
                Button(
                    onClick = { bus.play(SoundFx.UI_CLICK); onDownload() },
                    modifier = Modifier.testTag("btn_update").fillMaxWidth(),
                ) { Text(stringResource(Res.string.update_available, v.versionName)) }
            }

            // Every value the slider reports goes straight to `setMusicVolume`. Material3's
            // `Slider` defaults to a 0f..1f range, so volumes are expected in that range.
            VolumeRow(stringResource(Res.string.settings_music), prefs.musicVolume, "slider_music") {
                controller.setMusicVolume(it)
            }
            // Same wiring as the music row, but it writes through `setSfxVolume`.
            VolumeRow(stringResource(Res.string.settings_sfx), prefs.sfxVolume, "slider_sfx") {
                controller.setSfxVolume(it)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(Res.string.settings_vibration), style = MaterialTheme.typography.bodyLarge)
                // The switch passes the new checked state straight to `setVibration` and, unlike
                // the buttons, plays no click.
                Switch(
                    checked = prefs.vibration,
                    onCheckedChange = { controller.setVibration(it) },
                    modifier = Modifier.testTag("switch_vibration"),
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(Res.string.settings_language), style = MaterialTheme.typography.bodyLarge)
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.tinySpacing)) {
                    // Selection comes from comparing `prefs.language`. RU, EN or null each select
                    // exactly one chip, and any other `Lang` value leaves all three unselected.
                    LangChip("opt_lang_ru", stringResource(Res.string.lang_russian), prefs.language == Lang.RU) {
                        controller.setLanguage(Lang.RU)
                    }
                    LangChip("opt_lang_en", stringResource(Res.string.lang_english), prefs.language == Lang.EN) {
                        controller.setLanguage(Lang.EN)
                    }
                    // A null language stands for following the system language, which is why this
                    // chip is selected on `== null`.
                    LangChip("opt_lang_system", stringResource(Res.string.lang_system), prefs.language == null) {
                        controller.setLanguage(null)
                    }
                }
            }

            // `onRules` defaults to a no-op, so without a caller-supplied handler this button only
            // plays the click.
            OutlinedButton(
                onClick = { bus.play(SoundFx.UI_CLICK); onRules() },
                modifier = Modifier.testTag("btn_rules").width(Dimens.overlayButtonMinWidth),
            ) { Text(stringResource(Res.string.settings_rules)) }
            // The close button plays the click and then calls the same `onClose` that is handed to
            // `OverlayScrim`.
            Button(
                onClick = { bus.play(SoundFx.UI_CLICK); onClose() },
                modifier = Modifier.testTag("btn_settings_close").width(Dimens.overlayButtonMinWidth),
            ) { Text(stringResource(Res.string.settings_close)) }
            // Installed version name and code.
            Text(
                text = stringResource(Res.string.app_version, appVersion.name, appVersion.code),
                style = MaterialTheme.typography.labelSmall,
                color = Palette.sand.copy(alpha = 0.7f),
                modifier = Modifier.testTag("txt_app_version"),
            )
        }
    }
}

/**
 * Wraps `FilterChip` so that a tap plays the click first. Tapping an already selected chip still
 * calls `onClick`, which sets the same language again.
 */
@Composable
private fun LangChip(tag: String, label: String, selected: Boolean, onClick: () -> Unit) {
    val bus = LocalAudio.current
    FilterChip(
        selected = selected,
        onClick = { bus.play(SoundFx.UI_CLICK); onClick() },
        label = { Text(label) },
        modifier = Modifier.testTag(tag),
    )
}

/**
 * The label gets a fixed width of one third of `Dimens.sidePanel`. Both volume rows therefore
 * start their sliders at the same horizontal position, whatever the label text length.
 */
@Composable
private fun VolumeRow(label: String, value: Float, tag: String, onValueChange: (Float) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            style = MaterialTheme.typography.bodyLarge,
            color = Palette.sand,
            modifier = Modifier.width(Dimens.sidePanel / 3),
        )
        // `onValueChange` is forwarded unchanged and fires on every step of a drag, with no
        // `onValueChangeFinished`. The controller therefore receives each intermediate volume.
        Slider(value = value, onValueChange = onValueChange, modifier = Modifier.testTag(tag))
    }
}
