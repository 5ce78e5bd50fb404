/*
 * Renders a string with glossary-term mentions underlined and tappable. TermText reads the
 * glossary, the term-opening callback and the app language from composition locals, then asks
 * TermMatcher for the matched spans. With no spans it falls back to plain Text. Otherwise it
 * styles each span, keeps the latest layout, maps a tap position to a character offset to find the
 * span under it, and exposes one accessibility action per distinct term.
 */
package com.lanrovia.game.ui.glossary

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.lanrovia.game.core.glossary.GlossaryContent
import com.lanrovia.game.ui.prefs.LocalAppLang
import com.lanrovia.game.ui.theme.Palette

/** Glossary used for term matching; EMPTY by default. */
val LocalGlossary = staticCompositionLocalOf { GlossaryContent.EMPTY }

/** Opens the term sheet for a term id; a no-op by default. */
val LocalTermOpener = staticCompositionLocalOf<(String) -> Unit> { {} }

/**
 * A drop-in [Text] that underlines glossary-term mentions and opens the term
 * sheet on tap. Signature mirrors [Text] — pass the font via [style].
 */
@Composable
fun TermText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
) {
    val glossary = LocalGlossary.current
    val openTerm = LocalTermOpener.current
    val ru = LocalAppLang.current == "ru"
    // Matching reruns only when the text, glossary or language changes; ru is true only for the
    // exact tag "ru", so any other language uses the English forms.
    val matches = remember(text, glossary, ru) { TermMatcher.matches(text, glossary, ru) }

    // With no matches there is no tap handler and there are no custom actions.
    if (matches.isEmpty()) {
        Text(text = text, modifier = modifier, style = style, color = color)
        return
    }

    val annotated = remember(text, matches) {
        buildAnnotatedString {
            append(text)
            // Style each matched span of the original text.
            matches.forEach { m ->
                addStyle(
                    SpanStyle(color = Palette.sand, textDecoration = TextDecoration.Underline),
                    start = m.start,
                    end = m.end,
                )
            }
        }
    }
    // Set by onTextLayout; it stays null until the first layout, so taps before then are ignored.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        text = annotated,
        onTextLayout = { layout = it },
        modifier = modifier
            .pointerInput(text, matches) {
                // For example, a tap at offset 7 inside a match spanning 5 to 9 opens its term;
                // end is exclusive, so offset 9 misses it, and the spans never overlap.
                detectTapGestures(
                    onTap = { pos ->
                        val res = layout ?: return@detectTapGestures
                        val off = res.getOffsetForPosition(pos)
                        matches.firstOrNull { off in it.start until it.end }
                            ?.let { openTerm(it.termId) }
                    },
                )
            }
            .semantics {
                // distinctBy gives a term one action even when it appears several times; each
                // label is "term:" plus the id.
                customActions = matches.distinctBy { it.termId }.map { m ->
                    CustomAccessibilityAction("term:${m.termId}") {
                        // Returning true reports the action as handled.
                        openTerm(m.termId); true
                    }
                }
            },
        style = style,
        color = color,
    )
}
