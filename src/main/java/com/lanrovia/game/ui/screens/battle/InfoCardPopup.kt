/*
 * Renders the battle screen's info card. InfoCardHost lays out a card surface and picks a body
 * composable by the kind of InfoCard it holds. A modal card also gets a dimmed backdrop that
 * dismisses it on tap. Each body reads only its own payload, except the piece body, which also
 * reads the run's economy config from BattleUiState. The bodies emit their texts straight into the
 * host's Column, so they get its spacing and only lay out correctly when called inside it. Most
 * secondary lines go through CardLine, which keeps their style uniform while letting each line
 * pick its colour.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.BossView
import com.lanrovia.game.ui.battle.HelpTopic
import com.lanrovia.game.ui.battle.InfoCard
import com.lanrovia.game.ui.battle.InfoCardState
import com.lanrovia.game.ui.battle.TileEntry
import com.lanrovia.game.ui.glossary.TermText
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.boss_intro_ability
import com.lanrovia.game.ui.resources.card_enemy_mod_line
import com.lanrovia.game.ui.resources.card_piece_golden
import com.lanrovia.game.ui.resources.card_piece_phantom
import com.lanrovia.game.ui.resources.card_piece_promoted
import com.lanrovia.game.ui.resources.card_sell_value
import com.lanrovia.game.ui.resources.card_synergy
import com.lanrovia.game.ui.resources.card_tile_color_black
import com.lanrovia.game.ui.resources.card_tile_color_white
import com.lanrovia.game.ui.resources.card_tile_on
import com.lanrovia.game.ui.resources.side_enemy
import com.lanrovia.game.ui.resources.side_player
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shows one info card over the battle screen and sends BattleEvent.CardDismiss through onEvent
 * when a modal card's backdrop is tapped. A non-modal card has no backdrop, so no dismiss event
 * comes from this composable.
 */
@Composable
fun InfoCardHost(
    state: BattleUiState,
    card: InfoCardState,
    onEvent: (BattleEvent) -> Unit,
) {
    // The full-screen Box gives the card room to align either to the centre or to the top-right
    // corner.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Modal cards take the whole screen, so a tap on the dim backdrop
        // dismisses them.
        if (card.modal) {
            // The backdrop is declared before the Surface, so the card draws above it. A long
            // press on the backdrop is handled but does nothing; only a tap dismisses.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Palette.ink.copy(alpha = 0.6f))
                    .tapAndLongPress(
                        onTap = { onEvent(BattleEvent.CardDismiss()) },
                        onLongPress = {},
                    ),
            )
        }
        // A modal card is centred, and any other card sits at TopEnd. The width is capped at
        // Dimens.cardMaxWidth so long texts wrap instead of stretching the card. The "info_card"
        // tag lets tests find it.
        Surface(
            modifier = Modifier
                .align(if (card.modal) Alignment.Center else Alignment.TopEnd)
                .padding(Dimens.panelPadding)
                .widthIn(max = Dimens.cardMaxWidth)
                .testTag("info_card"),
            shape = RoundedCornerShape(Dimens.cardCorner),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 4.dp,
        ) {
            Column(
                modifier = Modifier.padding(Dimens.panelPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                // Binding the card to `shown` lets each branch use the smart-cast subtype, so each
                // body receives only the data it needs.
                when (val shown = card.card) {
                    is InfoCard.PieceInfo -> PieceCardBody(state, shown)
                    is InfoCard.TileInfo -> TileCardBody(shown.tile)
                    is InfoCard.GambitInfo -> GambitCardBody(shown)
                    is InfoCard.BossInfo -> BossCardBody(shown.boss)
                    is InfoCard.HelpInfo -> HelpCardBody(shown.topic)
                }
            }
        }
    }
}

/**
 * Draws the piece icon beside a column of lines. The title comes first, then statuses, phantom,
 * golden, promotion, enemy mods, tile and sell value, in that order. Each optional line appears
 * only when its flag is true or its value is non-null.
 */
@Composable
private fun PieceCardBody(state: BattleUiState, info: InfoCard.PieceInfo) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is decorative: contentDescription is null, and the title text carries the name.
        Image(
            painter = painterResource(pieceDrawable(info.piece.type, info.piece.side)),
            contentDescription = null,
            modifier = Modifier.size(Dimens.stockSlot),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // Any side other than Side.PLAYER is labelled as the enemy.
            val side = stringResource(
                if (info.piece.side == Side.PLAYER) Res.string.side_player else Res.string.side_enemy,
            )
            Text(
                "${pieceName(info.piece.type)} · $side",
                style = MaterialTheme.typography.titleMedium,
            )
            // One line per status, describing its effect.
            for (status in info.statuses) {
                CardLine(
                    text = statusDescription(status),
                    color = statusColor(status),
                    modifier = Modifier.testTag("card_status_${status.name}"),
                )
            }
            if (info.piece.phantom) {
                CardLine(stringResource(Res.string.card_piece_phantom), Palette.bone)
            }
            // The reward figure comes from the run's economy config, not from the piece, so every
            // golden piece shows the same amount.
            if (info.piece.golden) {
                CardLine(
                    stringResource(Res.string.card_piece_golden, state.run.config.economy.goldenPieceReward),
                    Palette.gold,
                )
            }
            // promotedFrom is null for a piece that was never promoted. Otherwise the line names
            // the type it was promoted from.
            info.piece.promotedFrom?.let { original ->
                CardLine(
                    stringResource(Res.string.card_piece_promoted, pieceName(original)),
                    Palette.coral,
                )
            }
            // One line per enemy mod: its name and what it does.
            for (mod in info.enemyMods) {
                CardLine(
                    stringResource(
                        Res.string.card_enemy_mod_line,
                        localizedName(mod.nameRu, mod.nameEn),
                        enemyModDescription(mod.mod),
                    ),
                    Palette.garnet,
                )
            }
            // Shown only when the piece stands on a tile entry. The colour follows the tile's mod,
            // as on the tile card.
            info.tile?.let { entry ->
                CardLine(
                    stringResource(Res.string.card_tile_on, localizedName(entry.nameRu, entry.nameEn)),
                    tileModColor(entry.mod),
                )
            }
            // A null sellValue hides the line, for example for pieces that cannot be sold.
            info.sellValue?.let { value ->
                CardLine(stringResource(Res.string.card_sell_value, value), Palette.sand)
            }
        }
    }
}

/**
 * Tile card with three children: the name, the colour line and the mod description.
 */
@Composable
private fun TileCardBody(entry: TileEntry) {
    Text(
        localizedName(entry.nameRu, entry.nameEn),
        style = MaterialTheme.typography.titleMedium,
    )
    // Only TileColor.BLACK reads as black; every other colour is labelled white.
    CardLine(
        text = stringResource(
            if (entry.color == TileColor.BLACK) Res.string.card_tile_color_black
            else Res.string.card_tile_color_white,
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    // Text and colour both come from entry.mod, so the description always matches the tint used
    // for the same tile on the piece card.
    CardLine(
        text = tileModDescription(entry.mod),
        color = tileModColor(entry.mod),
        modifier = Modifier.testTag("card_tile_desc"),
    )
}

@Composable
private fun GambitCardBody(info: InfoCard.GambitInfo) {
    val def = info.def
    // Without a definition, the raw card id stands in as the title, so the card still shows
    // something.
    Text(
        text = def?.let { localizedName(it.nameRu, it.nameEn) } ?: info.card.id,
        style = MaterialTheme.typography.titleMedium,
    )
    CardLine(rarityName(info.card.rarity), rarityColor(info.card.rarity))
    // The description line is skipped when there is no definition or when the text is blank. This
    // avoids an empty line that would still take up spacing.
    if (def != null) {
        val desc = localizedName(def.descRu, def.descEn)
        if (desc.isNotBlank()) {
            TermText(
                text = desc,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.testTag("card_desc"),
            )
        }
    }
    // The synergy line uses plain Text rather than CardLine, so it gets no TermText handling. The
    // threshold is passed as the second format argument.
    info.synergy?.let { synergy ->
        Text(
            text = stringResource(
                Res.string.card_synergy,
                localizedName(synergy.nameRu, synergy.nameEn),
                synergy.threshold,
            ),
            color = Palette.bone,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // Unlike the piece card, the gambit card always shows a sell value, taken from the card
    // itself.
    CardLine(stringResource(Res.string.card_sell_value, info.card.sellValue), Palette.sand)
}

@Composable
private fun BossCardBody(view: BossView) {
    Text(localizedName(view.nameRu, view.nameEn), style = MaterialTheme.typography.titleMedium)
    CardLine(localizedName(view.titleRu, view.titleEn), Palette.coral)
    // The localized "ability" label and the ability text are joined with ": " into one TermText.
    TermText(
        text = stringResource(Res.string.boss_intro_ability) + ": " + localizedName(view.abilityRu, view.abilityEn),
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.testTag("card_desc"),
    )
    CardLine(localizedName(view.loreRu, view.loreEn), MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
private fun HelpCardBody(topic: HelpTopic) {
    Text(helpTitle(topic), style = MaterialTheme.typography.titleMedium)
    TermText(
        text = helpBody(topic),
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.testTag("card_desc"),
    )
}

/**
 * Shared line renderer: a TermText in bodySmall with a caller-chosen colour and an optional
 * modifier, used for test tags.
 */
@Composable
private fun CardLine(text: String, color: Color, modifier: Modifier = Modifier) {
    TermText(
        text = text,
        style = MaterialTheme.typography.bodySmall,
        color = color,
        modifier = modifier,
    )
}
