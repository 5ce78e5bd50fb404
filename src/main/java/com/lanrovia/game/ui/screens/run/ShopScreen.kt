/*
 * Renders the run's shop as one scrolling column of sections built from a BattleUiState and its
 * ShopView, and turns every button press, tap, long press, hover and the R key into a BattleEvent
 * passed to the single onEvent callback. The screen holds no shop state of its own: prices, stock
 * and every enabled flag arrive in the view, so a purchase or sale only shows up once the caller
 * supplies a new state. Each row composable takes just the slice it needs and builds remembered
 * lambdas keyed on onEvent and the item index, so events carry list positions as they were at that
 * composition. The R hotkey only works while the root box holds focus, which it requests once when
 * it first enters composition.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.adaptive.WindowLayout
import com.lanrovia.game.ui.adaptive.trackedWindowLayout
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.CardTarget
import com.lanrovia.game.ui.battle.HelpTopic
import com.lanrovia.game.ui.battle.ShopArmyItem
import com.lanrovia.game.ui.battle.ShopPieceCard
import com.lanrovia.game.ui.battle.ShopTileCard
import com.lanrovia.game.ui.battle.ShopView
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.hud_gambits
import com.lanrovia.game.ui.resources.hud_money
import com.lanrovia.game.ui.resources.hud_stage_game
import com.lanrovia.game.ui.resources.shop_army
import com.lanrovia.game.ui.resources.shop_buy_for
import com.lanrovia.game.ui.resources.shop_own_gambits
import com.lanrovia.game.ui.resources.shop_ops
import com.lanrovia.game.ui.resources.shop_piece_cards
import com.lanrovia.game.ui.resources.shop_sold_out
import com.lanrovia.game.ui.resources.shop_tile_cards
import com.lanrovia.game.ui.resources.shop_title
import com.lanrovia.game.ui.resources.shop_tokens
import com.lanrovia.game.ui.resources.token_gambit_name
import com.lanrovia.game.ui.resources.token_piece_name
import com.lanrovia.game.ui.resources.token_tile_name
import com.lanrovia.game.ui.screens.battle.hoverCard
import com.lanrovia.game.ui.screens.battle.localizedName
import com.lanrovia.game.ui.screens.battle.pieceDrawable
import com.lanrovia.game.ui.screens.battle.pieceName
import com.lanrovia.game.ui.screens.battle.rarityColor
import com.lanrovia.game.ui.screens.battle.tapAndLongPress
import com.lanrovia.game.ui.screens.battle.tileModColor
import com.lanrovia.game.ui.screens.battle.tileModDescription
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The shop screen: buy piece cards, tile cards and tokens, reroll, sell army
 * pieces and gambits, then move on to placement. Every action is sent as a
 * [BattleEvent]; the R key triggers a reroll.
 */
@Composable
fun ShopScreen(state: BattleUiState, onEvent: (BattleEvent) -> Unit, modifier: Modifier = Modifier) {
    // With no shop view in the state, nothing is composed at all, not even the background. The
    // return comes before any remember call, so no remembered values are created in that case.
    val shop = state.shop ?: return
    // The requester is remembered so the same instance survives recomposition. It is attached to
    // the root box below and asked for focus by the launched effect.
    val focusRequester = remember { FocusRequester() }
    // Keyed on onEvent, so a new callback from the caller builds a new key handler, while a stable
    // callback keeps the same lambda and the modifier chain does not change.
    val onKey = remember(onEvent) {
        { event: KeyEvent -> handleShopHotkey(event, onEvent) }
    }
    // Modifier order matters here. The preview key handler sits on the focusable box, and preview
    // events pass through ancestors before they reach the focused node. That means an R press is
    // seen here even while a child button holds focus.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .onPreviewKeyEvent(onKey)
            .focusRequester(focusRequester)
            .focusable()
            .testTag("shop_screen"),
    ) {
        // maxWidth and maxHeight come from the BoxWithConstraints scope, so the window class is
        // recomputed whenever the available space changes. Only the EXPANDED class is checked, and
        // the result reaches OpsRow as its hotkeys flag.
        val windowLayout = trackedWindowLayout(DpSize(maxWidth, maxHeight))
        val isExpandedWindow = (windowLayout == WindowLayout.EXPANDED)
        // Keyed on Unit, so focus is requested once when the box enters composition, not on every
        // recomposition. If focus later moves outside the box, R presses no longer reach the
        // handler until focus returns.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        // Padding comes before verticalScroll, so the padded frame stays fixed while the sections
        // scroll inside it. This lets the content grow taller than the window.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.panelPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        ) {
            // Sections appear in a fixed order: header, piece cards, tile cards, ops, tokens,
            // army, then the gambit sell row, and the continue button last.
            ShopHeader(state)
            SectionTitle(stringResource(Res.string.shop_piece_cards))
            PieceCardsRow(shop.pieceCards, onEvent)
            SectionTitle(stringResource(Res.string.shop_tile_cards))
            TileCardsRow(shop.tileCards, onEvent)
            SectionTitle(stringResource(Res.string.shop_ops))
            OpsRow(shop, isExpandedWindow, onEvent)
            SectionTitle(stringResource(Res.string.shop_tokens))
            TokensRow(shop, onEvent)
            SectionTitle(stringResource(Res.string.shop_army))
            ArmyRow(shop.army, onEvent)
            // The check is on the held gambit list, not on the shop's sell flag. So when gambits
            // are held but selling is barred, the section still appears with disabled buttons.
            if (state.gambits.isNotEmpty()) {
                SectionTitle(stringResource(Res.string.shop_own_gambits))
                GambitSellRow(state, onEvent)
            }
            // Remembered on onEvent like the other handlers, so the Button receives the same
            // lambda across recompositions.
            val onGoPlacement = remember(onEvent) {
                { onEvent(BattleEvent.GoPlacement) }
            }
            // Both fields must be null for the continue button to be enabled. For example, an
            // unresolved gambitChoice keeps it disabled, whatever the state of pendingTile.
            val canGoPlacement =
                (state.run.gambitChoice == null) && (state.run.pendingTile == null)
            Button(
                onClick = onGoPlacement,
                modifier = Modifier
                    .testTag("btn_to_placement")
                    .fillMaxWidth(),
                enabled = canGoPlacement,
            ) {
                // The label comes from ShopScreenComposables.shopContinue, which is given the
                // button's RowScope as its argument.
                ShopScreenComposables.shopContinue(this)
            }
        }
        // The overlays are composed after the column inside the same box. They therefore draw
        // above the scrolling content and do not move with it.
        ShopOverlays(state, onEvent)
    }
}

// R on key down rerolls the shop.
private fun handleShopHotkey(event: KeyEvent, onEvent: (BattleEvent) -> Unit): Boolean {
    // Only key-down events count, so the key-up that follows the same press does not send a second
    // reroll. Returning false lets any other key carry on to focused children.
    if (event.type != KeyEventType.KeyDown) return false
    if (event.key == Key.R) {
        onEvent(BattleEvent.ShopReroll)
        // Returning true consumes the press, so the focused child never receives the R key.
        return true
    }
    return false
}

/**
 * Lays out the title and three status chips in a FlowRow, so they wrap onto extra lines in narrow
 * windows instead of being clipped.
 */
@Composable
private fun ShopHeader(state: BattleUiState) {
    val run = state.run
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        Text(
            text = stringResource(Res.string.shop_title),
            style = MaterialTheme.typography.titleLarge,
            color = Palette.bone,
        )
        // Stage and game numbers are formatted into one chip through the hud_stage_game string.
        HeaderChip(text = stringResource(Res.string.hud_stage_game, run.stage, run.game))
        // The bank chip is the only highlighted chip, and the only one with a test tag.
        HeaderChip(
            text = stringResource(Res.string.hud_money, run.bank),
            highlighted = true,
            testTag = "shop_bank",
        )
        // Shows the number of held gambits next to the configured limit. When the run config
        // yields no limit through the shop section, the held count fills both slots, so holding 3
        // gambits shows 3 of 3.
        HeaderChip(
            text = stringResource(
                Res.string.hud_gambits,
                state.gambits.size,
                run.config.shop?.gambitLimit ?: state.gambits.size,
            ),
        )
    }
}

@Composable
private fun HeaderChip(text: String, highlighted: Boolean = false, testTag: String? = null) {
    // A highlighted chip gets a gold fill at 0.22 alpha with gold text. Any other chip uses the
    // theme's surface and onSurface colors.
    val background =
        if (highlighted) Palette.gold.copy(alpha = 0.22f) else MaterialTheme.colorScheme.surface
    val base = Modifier
        .background(background, RoundedCornerShape(Dimens.corner))
        .padding(horizontal = Dimens.itemSpacing, vertical = Dimens.tinySpacing)
    Text(
        text = text,
        modifier = if (testTag != null) Modifier.testTag(testTag).then(base) else base,
        style = MaterialTheme.typography.labelLarge,
        color = if (highlighted) Palette.gold else MaterialTheme.colorScheme.onSurface,
    )
}

@Composable
private fun SectionTitle(text: String) {
    // Used as the heading above each shop section, in a muted onSurfaceVariant color.
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

// ── Piece cards ─────────────────────────────────────────────────────────────

@Composable
private fun PieceCardsRow(cards: List<ShopPieceCard>, onEvent: (BattleEvent) -> Unit) {
    // An empty list shows the sold-out text in place of the row, and the early return skips the
    // FlowRow entirely.
    if (cards.isEmpty()) {
        SoldOut()
        return
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        // Every card has the fixed width Dimens.shopCard, so the FlowRow wraps by whole cards.
        cards.forEachIndexed { index, card ->
            Column(
                modifier = Modifier
                    .width(Dimens.shopCard)
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
                    .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(Dimens.corner))
                    .padding(Dimens.itemSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            ) {
                // The name is computed once and used for both the image's content description and
                // the caption. Shop piece images always use Side.PLAYER artwork, unlike the army
                // row, which uses each piece's own side.
                val pieceName = pieceName(card.type)
                Image(
                    painter = painterResource(pieceDrawable(card.type, Side.PLAYER)),
                    contentDescription = pieceName,
                    modifier = Modifier.size(Dimens.stockSlot),
                )
                Text(text = pieceName, style = MaterialTheme.typography.labelMedium)
                // Keyed on both onEvent and index, so each card keeps its own lambda. The event
                // carries the position in cards, so whoever handles it must resolve the index
                // against the same ordering the view was built from.
                val onBuy = remember(onEvent, index) {
                    { onEvent(BattleEvent.ShopBuyPiece(index)) }
                }
                // Whether the button is enabled comes straight from card.canBuy. The screen itself
                // never compares a price with the bank.
                Button(
                    onClick = onBuy,
                    modifier = Modifier.testTag("shop_piece_$index"),
                    enabled = card.canBuy,
                ) {
                    // The button's content comes from PieceCardsRowBuyButton, invoked within the
                    // button's RowScope.
                    with(PieceCardsRowBuyButton(card)) { invoke() }
                }
            }
        }
    }
}

// ── Tile cards ──────────────────────────────────────────────────────────────

@Composable
private fun TileCardsRow(cards: List<ShopTileCard>, onEvent: (BattleEvent) -> Unit) {
    // Same empty-list handling as the piece row: the sold-out text and no FlowRow.
    if (cards.isEmpty()) {
        SoldOut()
        return
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        // The tile modifier's color is used for both the border and the name. Each card is twice
        // the piece card width, which leaves room for the description text.
        cards.forEachIndexed { index, card ->
            val color = tileModColor(card.tile.mod)
            Column(
                modifier = Modifier
                    .width(Dimens.shopCard * 2)
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
                    .border(1.dp, color, RoundedCornerShape(Dimens.corner))
                    .padding(Dimens.itemSpacing),
                verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            ) {
                Text(
                    text = localizedName(card.tile.nameRu, card.tile.nameEn),
                    style = MaterialTheme.typography.labelLarge,
                    color = color,
                )
                Text(
                    text = tileModDescription(card.tile.mod),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The button sends ShopTileCardTap with the card index rather than a plain buy
                // event. What a tap leads to is decided by whoever handles the event.
                val onBuy = remember(onEvent, index) {
                    { onEvent(BattleEvent.ShopTileCardTap(index)) }
                }
                Button(
                    onClick = onBuy,
                    modifier = Modifier.testTag("shop_tile_$index"),
                    enabled = card.canBuy,
                ) {
                    with(TileCardsRowBuyButton(card)) { invoke() }
                }
            }
        }
    }
}

// ── Reroll / buy limit ──────────────────────────────────────────────────────

@Composable
private fun OpsRow(shop: ShopView, hotkeys: Boolean, onEvent: (BattleEvent) -> Unit) {
    // The hotkeys flag is true only for expanded windows and is passed on to OpsRowRerollButton
    // along with the shop. It does not gate the R key itself, which the root handler accepts in
    // every layout.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        val onReroll = remember(onEvent) {
            { onEvent(BattleEvent.ShopReroll) }
        }
        // The button follows shop.canReroll, but the R hotkey sends the same ShopReroll event
        // without reading this flag. The handler for that event therefore sees rerolls from both
        // paths.
        OutlinedButton(
            onClick = onReroll,
            modifier = Modifier.testTag("btn_reroll"),
            enabled = shop.canReroll,
        ) {
            with(OpsRowRerollButton(hotkeys, shop)) { invoke() }
        }
        val onBuyLimit = remember(onEvent) {
            { onEvent(BattleEvent.ShopBuyLimit) }
        }
        // Buying the limit is enabled only while shop.canBuyLimit holds, and its label comes from
        // OpsRowLimitButton.
        OutlinedButton(
            onClick = onBuyLimit,
            modifier = Modifier.testTag("btn_buy_limit"),
            enabled = shop.canBuyLimit,
        ) {
            with(OpsRowLimitButton(shop)) { invoke() }
        }
    }
}

// ── Tokens ──────────────────────────────────────────────────────────────────

@Composable
private fun TokensRow(shop: ShopView, onEvent: (BattleEvent) -> Unit) {
    // Three token cells always appear, in fixed order: piece, gambit, tile. Each takes its price,
    // enabled flag, help topic and test tag from the shop view.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        // Names are resolved here in composable scope, because TokenCell takes them as plain
        // strings.
        val pieceTokenName = stringResource(Res.string.token_piece_name)
        val onPieceToken = remember(onEvent) {
            { onEvent(BattleEvent.ShopPieceToken) }
        }
        // The purchase lambda and onEvent are passed separately. onClick buys the token, while
        // onEvent is used by the cell to open the help card.
        TokenCell(
            name = pieceTokenName,
            price = shop.pieceTokenPrice,
            enabled = shop.canPieceToken,
            topic = HelpTopic.TOKEN_PIECE,
            tag = "btn_token_piece",
            onClick = onPieceToken,
            onEvent = onEvent,
        )
        val gambitTokenName = stringResource(Res.string.token_gambit_name)
        val onGambitToken = remember(onEvent) {
            { onEvent(BattleEvent.ShopGambitToken) }
        }
        TokenCell(
            name = gambitTokenName,
            price = shop.gambitTokenPrice,
            enabled = shop.canGambitToken,
            topic = HelpTopic.TOKEN_GAMBIT,
            tag = "btn_token_gambit",
            onClick = onGambitToken,
            onEvent = onEvent,
        )
        val tileTokenName = stringResource(Res.string.token_tile_name)
        val onTileToken = remember(onEvent) {
            { onEvent(BattleEvent.ShopTileToken) }
        }
        TokenCell(
            name = tileTokenName,
            price = shop.tileTokenPrice,
            enabled = shop.canTileToken,
            topic = HelpTopic.TOKEN_TILE,
            tag = "btn_token_tile",
            onClick = onTileToken,
            onEvent = onEvent,
        )
    }
}

/**
 * Stacks a token's name over its buy button. The name opens the help card for the topic, and the
 * button runs the purchase callback it was given.
 */
@Composable
private fun TokenCell(
    name: String,
    price: Int,
    enabled: Boolean,
    topic: HelpTopic,
    tag: String,
    onClick: () -> Unit,
    onEvent: (BattleEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
            .padding(Dimens.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        // Keyed on topic as well as onEvent, so each cell's lambda targets its own help card. Tap
        // and long press share this lambda, so both open the same card.
        val onShow = remember(onEvent, topic) {
            { onEvent(BattleEvent.CardShow(CardTarget.Help(topic), true)) }
        }
        Text(
            text = name,
            modifier = Modifier
                .testTag(topic.name.lowercase())
                .tapAndLongPress(onTap = onShow, onLongPress = onShow)
                .hoverCard(true, CardTarget.Help(topic), onEvent),
            style = MaterialTheme.typography.labelLarge,
        )
        // enabled comes from the view's per-token flag. The price is shown on the button whether
        // or not it is enabled.
        OutlinedButton(onClick = onClick, modifier = Modifier.testTag(tag), enabled = enabled) {
            Text(stringResource(Res.string.shop_buy_for, price))
        }
    }
}

// ── Army ────────────────────────────────────────────────────────────────────

@Composable
private fun ArmyRow(army: List<ShopArmyItem>, onEvent: (BattleEvent) -> Unit) {
    // There is no empty-list check here, so an empty army renders an empty FlowRow with no
    // sold-out text.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        army.forEachIndexed { index, item ->
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
                    .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(Dimens.corner))
                    .padding(Dimens.tinySpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            ) {
                // Unlike the shop cards, the artwork uses the piece's own side. The image is one
                // itemSpacing smaller than the shop card images.
                val pieceName = pieceName(item.piece.type)
                Image(
                    painter = painterResource(pieceDrawable(item.piece.type, item.piece.side)),
                    contentDescription = pieceName,
                    modifier = Modifier.size(Dimens.stockSlot - Dimens.itemSpacing),
                )
                // The event carries the index into army, so a sale refers to the piece's position
                // in the list as shown.
                val onSell = remember(onEvent, index) {
                    { onEvent(BattleEvent.ShopSellPiece(index)) }
                }
                // Each piece's sell button follows its own canSell flag.
                OutlinedButton(
                    onClick = onSell,
                    modifier = Modifier.testTag("army_sell_$index"),
                    enabled = item.canSell,
                ) {
                    // The label comes from ArmyRowSellButton, invoked within the button's
                    // RowScope.
                    with(ArmyRowSellButton(item)) { invoke() }
                }
            }
        }
    }
}

// ── Gambits ─────────────────────────────────────────────────────────────────

@Composable
private fun GambitSellRow(state: BattleUiState, onEvent: (BattleEvent) -> Unit) {
    // Sell buttons stay visible but are disabled when the shop does not allow selling gambits.
    val canSellNow = state.shop?.canSellGambits == true
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        // The tap, long-press and hover modifiers come before padding, so the padded edge of the
        // column also responds. Tap and long press build separate remembered lambdas that send the
        // same GambitSlot card event.
        state.gambits.forEachIndexed { index, gambit ->
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
                    .border(
                        1.dp,
                        rarityColor(gambit.rarity),
                        RoundedCornerShape(Dimens.corner),
                    )
                    .tapAndLongPress(
                        onTap = remember(onEvent, index) {
                            { onEvent(BattleEvent.CardShow(CardTarget.GambitSlot(index), true)) }
                        },
                        onLongPress = remember(onEvent, index) {
                            { onEvent(BattleEvent.CardShow(CardTarget.GambitSlot(index), true)) }
                        },
                    )
                    .hoverCard(
                        enabled = true,
                        target = CardTarget.GambitSlot(index),
                        onEvent = onEvent,
                    )
                    .padding(Dimens.tinySpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            ) {
                // The name uses the same rarity color as the border, picked from whichever of the
                // two names localizedName returns.
                Text(
                    text = localizedName(gambit.nameRu, gambit.nameEn),
                    style = MaterialTheme.typography.labelMedium,
                    color = rarityColor(gambit.rarity),
                )
                // The sell event carries the index in state.gambits. Whether it is enabled comes
                // from the one shop-wide flag, not from anything on the gambit.
                val onSellGambit = remember(onEvent, index) {
                    { onEvent(BattleEvent.ShopSellGambit(index)) }
                }
                OutlinedButton(
                    onClick = onSellGambit,
                    modifier = Modifier.testTag("gambit_sell_$index"),
                    enabled = canSellNow,
                ) {
                    // The label comes from GambitSellRowSellButton, invoked within the button's
                    // RowScope.
                    with(GambitSellRowSellButton(gambit)) { invoke() }
                }
            }
        }
    }
}

// ── Shared ──────────────────────────────────────────────────────────────────

@Composable
private fun SoldOut() {
    // Shown by both the piece card row and the tile card row when their list is empty.
    Text(
        text = stringResource(Res.string.shop_sold_out),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
