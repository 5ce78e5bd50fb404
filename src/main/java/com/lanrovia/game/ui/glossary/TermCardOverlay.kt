/*
 * Shows a glossary term as a card over a tappable scrim, with the name, the short text, and either
 * a button that reveals the full text or the full text itself, plus a close button. The term comes
 * from the glossary in LocalGlossary, and the expanded flag is local state remembered per termId.
 * Closing is left to the caller through onClose, which fires on both a scrim tap and the close
 * button.
 */
package com.lanrovia.game.ui.glossary

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.settings_close
import com.lanrovia.game.ui.resources.term_more
import com.lanrovia.game.ui.screens.battle.OverlayCard
import com.lanrovia.game.ui.screens.battle.OverlayScrim
import com.lanrovia.game.ui.screens.battle.localizedName
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import org.jetbrains.compose.resources.stringResource

/**
 * Карточка термина: название и краткое описание; кнопка [term_more] раскрывает полный текст.
 * Тексты берутся из [LocalGlossary]; неизвестный термин ничего не показывает.
 */
@Composable
fun TermCardOverlay(termId: String, onClose: () -> Unit) {
    val glossary = LocalGlossary.current
    // For an unknown id the function returns before emitting anything, so no scrim or card is
    // drawn and onClose cannot be triggered from here.
    val term = glossary.termOf(termId) ?: return
    // Keying remember on termId resets the card to collapsed when a different term is shown, while
    // recompositions for the same term keep it expanded.
    var expanded by remember(termId) { mutableStateOf(false) }

    OverlayScrim(onTap = onClose) {
        OverlayCard(tag = "term_card") {
            Text(localizedName(term.nameRu, term.nameEn), style = MaterialTheme.typography.titleMedium, color = Palette.sand)
            Text(
                localizedName(term.shortRu, term.shortEn),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.testTag("term_short"),
            )
            // Expansion only goes one way: once true, the more-button is replaced by the full text
            // and nothing sets it back, except a new termId.
            if (expanded) {
                Text(
                    text = localizedName(term.fullRu, term.fullEn),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.testTag("term_full"),
                )
            } else {
                Button(
                    onClick = { expanded = true },
                    modifier = Modifier.testTag("btn_term_more").widthIn(min = Dimens.overlayButtonMinWidth),
                ) { Text(stringResource(Res.string.term_more)) }
            }
            // The close button uses the same minimum width as the more-button and shows the
            // settings_close string.
            Button(
                onClick = onClose,
                modifier = Modifier.testTag("btn_term_close").widthIn(min = Dimens.overlayButtonMinWidth),
            ) { Text(stringResource(Res.string.settings_close)) }
        }
    }
}
