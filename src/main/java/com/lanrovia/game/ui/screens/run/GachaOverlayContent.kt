/*
 * Builds the gacha overlay body in Compose: a count heading, a rarity label taken from the first
 * offered item, then one bordered row per offered gambit. Rows talk back to the caller only
 * through onEvent, and every event names the gambit by its position in offer, so whoever handles
 * the events must read that index against the same list order. A long press on a row asks for a
 * modal card preview, hoverCard gets the same slot target, and the button sends a pick event. Taps
 * on the row body go to a no-op handler.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.CardTarget
import com.lanrovia.game.ui.battle.GambitShelfItem
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.card_sell_value
import com.lanrovia.game.ui.resources.gacha_take
import com.lanrovia.game.ui.resources.gacha_title
import com.lanrovia.game.ui.screens.battle.hoverCard
import com.lanrovia.game.ui.screens.battle.localizedName
import com.lanrovia.game.ui.screens.battle.rarityColor
import com.lanrovia.game.ui.screens.battle.rarityName
import com.lanrovia.game.ui.screens.battle.tapAndLongPress
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import org.jetbrains.compose.resources.stringResource

/** Body of the gacha overlay: lists the offered gambits, each with its own pick button. */
@Composable
internal fun GachaOverlayContent(offer: List<GambitShelfItem>, onEvent: (BattleEvent) -> Unit) {
    // The offer size fills the title's format argument, so an empty list still shows a heading,
    // with a count of zero.
    Text(
        stringResource(Res.string.gacha_title, offer.size),
        style = MaterialTheme.typography.titleLarge,
    )
    // Only the first item's rarity is shown here, even if later items differ; an empty offer skips
    // the label entirely.
    val top = offer.firstOrNull()
    if (top != null) {
        Text(
            rarityName(top.rarity),
            color = rarityColor(top.rarity),
            style = MaterialTheme.typography.labelLarge,
        )
    }
    Column(verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
        // index is the item's position in offer and becomes the GachaSlot and GambitPick
        // identifier, so reordering offer changes which gambit each event points at.
        offer.forEachIndexed { index, item ->
            val border = rarityColor(item.rarity)
            // Background and border come before the padding added below, so that padding insets
            // the content inside the rounded border.
            val baseModifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
                    .border(1.dp, border, RoundedCornerShape(Dimens.corner))
            // Remembered with no keys, so this row keeps one no-op lambda instance across
            // recompositions.
            val emptyClick = remember { { } }
            // Long press shows the card preview for this slot.
            val previewOn = remember(onEvent, index) {
                {
                    onEvent(
                        BattleEvent.CardShow(
                            target = CardTarget.GachaSlot(index),
                            modal = true,
                        ),
                    )
                }
            }
            // Tap, long-press and hover handling are chained ahead of padding, so the padding is
            // applied inside the region they are attached to.
            val cardModifier =
                baseModifier.tapAndLongPress(
                    onTap = emptyClick,
                    onLongPress = previewOn,
                ).hoverCard(
                    enabled = true,
                    target = CardTarget.GachaSlot(index),
                    onEvent = onEvent,
                ).padding(Dimens.itemSpacing)
            Row(
                modifier = cardModifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column whatever width the button leaves, so long names
                // and descriptions wrap rather than pushing the button out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
                ) {
                    Text(
                        localizedName(item.nameRu, item.nameEn),
                        color = rarityColor(item.rarity),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Text(
                        localizedName(item.descRu, item.descEn),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        stringResource(Res.string.card_sell_value, item.sellValue),
                        color = Palette.sand,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Keyed on onEvent and index like the preview lambda, so Button receives the same
                // onClick instance until the callback or the slot position changes.
                val pick = remember(onEvent, index) { { onEvent(BattleEvent.GambitPick(index)) } }
                // The tag embeds the slot index, giving each button a distinct tag, for example
                // gacha_pick_0 for the first offered gambit.
                Button(
                    onClick = pick,
                    modifier = Modifier.testTag("gacha_pick_$index"),
                ) {
                    Text(stringResource(Res.string.gacha_take))
                }
            }
        }
    }
}
