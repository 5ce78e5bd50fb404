/*
 * Shows a centered title and two equal-width buttons that let the player pick Russian or English.
 * The composable reads the audio bus from the composition, builds one click handler per language,
 * and hands each to a private button helper that applies the test tag, width and text style. The
 * chosen language leaves only through the onChoose callback; this screen keeps no state of its
 * own.
 */
package com.lanrovia.game.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.lanrovia.game.ui.audio.LocalAudio
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.prefs.Lang
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.lang_choose_title
import com.lanrovia.game.ui.resources.lang_english
import com.lanrovia.game.ui.resources.lang_russian
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import org.jetbrains.compose.resources.stringResource

/**
 * Full-screen choice between Russian and English. A click plays the UI click sound and passes
 * the chosen language to [onChoose].
 */
@Composable
fun LanguageChooseScreen(onChoose: (Lang) -> Unit) {
    // The bus is captured by both click handlers below, so it is also a key of their remember
    // calls.
    val bus = LocalAudio.current
    // Centered vertical spacing puts the same gap between the title and the buttons and keeps the
    // group in the middle of the screen.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .testTag("language_choose_screen"),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(Res.string.lang_choose_title),
            modifier = Modifier.padding(Dimens.panelPadding),
            style = MaterialTheme.typography.titleLarge,
            color = Palette.sand,
        )
        // Keying remember on bus and onChoose reuses the same handler across recompositions until
        // either one changes; the click sound is requested before onChoose runs.
        LangButton(
            tag = "btn_lang_ru",
            label = stringResource(Res.string.lang_russian),
            onClick = remember(bus, onChoose) { { bus.play(SoundFx.UI_CLICK); onChoose(Lang.RU) } },
        )
        LangButton(
            tag = "btn_lang_en",
            label = stringResource(Res.string.lang_english),
            onClick = remember(bus, onChoose) { { bus.play(SoundFx.UI_CLICK); onChoose(Lang.EN) } },
        )
    }
}

@Composable
private fun LangButton(
    tag: String,
    label: String,
    onClick: () -> Unit,
) {
    // Each button gets a fixed width of twice overlayButtonMinWidth, so both buttons stay the same
    // width whatever their label length.
    Button(
        onClick = onClick,
        modifier = Modifier.testTag(tag).width(Dimens.overlayButtonMinWidth * 2),
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(Dimens.tinySpacing),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
