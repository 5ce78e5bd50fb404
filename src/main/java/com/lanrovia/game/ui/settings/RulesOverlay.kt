/*
 * Builds the rules overlay: a height-capped card over a scrim, with a scrolling body that lists
 * the fixed rule sections and then a searchable glossary, and a close button pinned below it.
 * RulesOverlay walks RULES_SECTIONS in order, resolves each title and body resource, hands the
 * text to RuleSection, and then appends GlossarySection. GlossarySection reads the glossary, the
 * term opener and the app language from composition locals, keeps the search text as local state,
 * and filters and sorts terms through matchesQuery. The scrim tap and the close button both call
 * the same onClose callback, while a tap on a glossary row passes that term's id to the opener.
 */
package com.lanrovia.game.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.lanrovia.game.core.glossary.TermDef
import com.lanrovia.game.ui.glossary.LocalGlossary
import com.lanrovia.game.ui.glossary.LocalTermOpener
import com.lanrovia.game.ui.glossary.TermText
import com.lanrovia.game.ui.prefs.LocalAppLang
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.glossary_search
import com.lanrovia.game.ui.resources.settings_close
import com.lanrovia.game.ui.resources.rules_bosses_body
import com.lanrovia.game.ui.resources.rules_bosses_title
import com.lanrovia.game.ui.resources.rules_difficulty_body
import com.lanrovia.game.ui.resources.rules_difficulty_title
import com.lanrovia.game.ui.resources.rules_economy_body
import com.lanrovia.game.ui.resources.rules_economy_title
import com.lanrovia.game.ui.resources.rules_enemies_body
import com.lanrovia.game.ui.resources.rules_enemies_title
import com.lanrovia.game.ui.resources.rules_gambits_body
import com.lanrovia.game.ui.resources.rules_gambits_title
import com.lanrovia.game.ui.resources.rules_glossary_title
import com.lanrovia.game.ui.resources.rules_goal_body
import com.lanrovia.game.ui.resources.rules_goal_title
import com.lanrovia.game.ui.resources.rules_pressure_body
import com.lanrovia.game.ui.resources.rules_pressure_title
import com.lanrovia.game.ui.resources.rules_promotion_body
import com.lanrovia.game.ui.resources.rules_promotion_title
import com.lanrovia.game.ui.resources.rules_run_body
import com.lanrovia.game.ui.resources.rules_run_title
import com.lanrovia.game.ui.resources.rules_shop_body
import com.lanrovia.game.ui.resources.rules_shop_title
import com.lanrovia.game.ui.resources.rules_statuses_body
import com.lanrovia.game.ui.resources.rules_statuses_title
import com.lanrovia.game.ui.resources.rules_stock_body
import com.lanrovia.game.ui.resources.rules_stock_title
import com.lanrovia.game.ui.resources.rules_tiles_body
import com.lanrovia.game.ui.resources.rules_tiles_title
import com.lanrovia.game.ui.resources.rules_turn_body
import com.lanrovia.game.ui.resources.rules_turn_title
import com.lanrovia.game.ui.screens.battle.OverlayScrim
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import java.util.Locale
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Fraction of the available height that the card takes; for example, with 800dp available the card
 * is 704dp tall.
 */
private const val RULES_HEIGHT_FRACTION = 0.88f

// Section order as shown in the overlay: title and body resource per section.
internal val RULES_SECTIONS: List<Pair<StringResource, StringResource>> =
    listOf(
        Res.string.rules_goal_title to Res.string.rules_goal_body,
        Res.string.rules_run_title to Res.string.rules_run_body,
        Res.string.rules_turn_title to Res.string.rules_turn_body,
        Res.string.rules_stock_title to Res.string.rules_stock_body,
        Res.string.rules_pressure_title to Res.string.rules_pressure_body,
        Res.string.rules_statuses_title to Res.string.rules_statuses_body,
        Res.string.rules_promotion_title to Res.string.rules_promotion_body,
        Res.string.rules_tiles_title to Res.string.rules_tiles_body,
        Res.string.rules_gambits_title to Res.string.rules_gambits_body,
        Res.string.rules_shop_title to Res.string.rules_shop_body,
        Res.string.rules_economy_title to Res.string.rules_economy_body,
        Res.string.rules_bosses_title to Res.string.rules_bosses_body,
        Res.string.rules_difficulty_title to Res.string.rules_difficulty_body,
        Res.string.rules_enemies_title to Res.string.rules_enemies_body,
    )

/** How-to-play reference and searchable glossary, shown as a card on [OverlayScrim]. */
@Composable
fun RulesOverlay(onClose: () -> Unit) {
    // The scrim receives onClose as its tap handler, so that path and the close button below end
    // the overlay the same way.
    OverlayScrim(onTap = onClose) {
        // Padding comes before the width cap and the height fraction, so the card is measured
        // inside the panel padding.
        Surface(
            modifier =
                Modifier
                    .padding(Dimens.panelPadding)
                    .widthIn(max = Dimens.cardMaxWidth)
                    .fillMaxHeight(RULES_HEIGHT_FRACTION)
                    .testTag("rules_overlay"),
            shape = RoundedCornerShape(Dimens.cardCorner),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
        ) {
            // The outer column fills the card inside the rim inset and stacks the scrolling body,
            // a spacer and the close button.
            Column(modifier = Modifier.fillMaxSize().padding(Dimens.rimInset)) {
                // weight(1f) gives this column only the height left after the spacer and button.
                // Long rule text then scrolls here instead of pushing the close button out of the
                // card.
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(Dimens.mediumSpacing),
                ) {
                    // Each resource pair is resolved in the current composition, in list order, so
                    // reordering RULES_SECTIONS reorders the overlay.
                    RULES_SECTIONS.forEach { (title, body) ->
                        RuleSection(title = stringResource(title), body = stringResource(body))
                    }
                    // The glossary shares the same scroll as the rules, so it appears after the
                    // last rule section.
                    GlossarySection()
                }
                // Keeps a small gap between the scrolling content and the pinned close button.
                Spacer(Modifier.height(Dimens.smallSpacing))
                TextButton(
                    onClick = onClose,
                    modifier = Modifier.fillMaxWidth().testTag("rules_close"),
                ) {
                    // The close label reuses the settings close string rather than a
                    // rules-specific one.
                    Text(stringResource(Res.string.settings_close), color = Palette.sand)
                }
            }
        }
    }
}

/**
 * Renders one rule as a heading over its body text.
 */
@Composable
internal fun RuleSection(title: String, body: String) {
    Column(verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing)) {
        Text(title, style = MaterialTheme.typography.titleMedium, color = Palette.sand)
        // The body goes through TermText, while the title above is plain Text.
        TermText(body, style = MaterialTheme.typography.bodySmall)
    }
}

/** Searchable term list in the app language; nothing is shown when the glossary has no terms.
 *  Each row opens its term through the local term opener. */
@Composable
internal fun GlossarySection() {
    val content = LocalGlossary.current
    // Returning here skips the heading and search field as well, so the whole section is absent.
    if (content.terms.isEmpty()) return
    val openTerm = LocalTermOpener.current
    val lang = LocalAppLang.current
    // Only the exact value "ru" selects the Russian fields; any other language value uses the
    // English names, short texts and forms.
    val isRu = lang == "ru"
    // The query is held with remember, not rememberSaveable, so it lasts only while this section
    // stays in composition.
    var query by remember { mutableStateOf("") }
    // The list is rebuilt only when the glossary, the language choice or the query changes, not on
    // every recomposition.
    val filtered =
        remember(content, isRu, query) {
            // The query is trimmed before matching, so " fire " filters the same as "fire".
            // Sorting uses the lowercased display name under Locale.ROOT, which keeps the order
            // independent of the device locale.
            content.terms
                .filter { it.matchesQuery(query.trim(), isRu) }
                .sortedBy { (if (isRu) it.nameRu else it.nameEn).lowercase(Locale.ROOT) }
        }
    Column(verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing)) {
        Text(stringResource(Res.string.rules_glossary_title), style = MaterialTheme.typography.titleMedium, color = Palette.sand)
        // Each keystroke updates query, which changes a key of the remembered filter and rebuilds
        // the list.
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            label = { Text(stringResource(Res.string.glossary_search)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("glossary_search"),
        )
        // Rows follow the filtered, sorted order. Each row's test tag and click both use the term
        // id, so a click opens exactly that term.
        filtered.forEach { term ->
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .testTag("glossary_term_${term.id}")
                        .clickable { openTerm(term.id) }
                        .padding(vertical = Dimens.tinySpacing),
            ) {
                // The name here is shown with its original casing; only the matching and sorting
                // use a lowercased copy.
                Text(
                    text = (if (isRu) term.nameRu else term.nameEn),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Palette.sand,
                )
                // The short description uses the same language choice as the name above it.
                Text(
                    text = (if (isRu) term.shortRu else term.shortEn),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** Case-insensitive contains over the display name and the forms of the chosen language. The
 *  forms are compared as they are; only the name and query are lowercased here. */
private fun TermDef.matchesQuery(query: String, ru: Boolean): Boolean {
    // The caller has already trimmed the query, so an input of only spaces arrives here empty and
    // every term matches.
    if (query.isEmpty()) return true
    val q = query.lowercase(Locale.ROOT)
    val name = (if (ru) nameRu else nameEn).lowercase(Locale.ROOT)
    // Matching is a substring test on the lowercased name; for example, the query "UR" becomes
    // "ur" and matches the name "Burn".
    if (q in name) return true
    // Forms are checked only when the name fails, and only in the chosen language, so an English
    // form never matches while Russian is active.
    val forms = if (ru) formsRu else formsEn
    return forms.any { q in it }
}
