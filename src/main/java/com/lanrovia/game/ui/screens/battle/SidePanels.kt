/*
 * Compose side panels for the battle screen: a wait button, the stock as a scrolling row or a
 * grid, the gambit slots as chips or a rail, and the battle log. Every panel reads a BattleUiState
 * and reports taps, long presses and hovers through an onEvent callback as BattleEvent values,
 * keeping no state of its own beyond scroll positions. Stock and gambit panels draw one cell per
 * configured slot and look up the occupant by index, so empty slots still render. The log turns
 * each LogEntry into a localized string and a colour and follows the newest entry.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.CardTarget
import com.lanrovia.game.ui.battle.LogEntry
import com.lanrovia.game.ui.battle.Selection
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.action_wait
import com.lanrovia.game.ui.resources.action_wait_hotkey
import com.lanrovia.game.ui.resources.gambit_slot_empty
import com.lanrovia.game.ui.resources.log_captured
import com.lanrovia.game.ui.resources.log_collapsed
import com.lanrovia.game.ui.resources.log_collapsed_with_piece
import com.lanrovia.game.ui.resources.log_defeat
import com.lanrovia.game.ui.resources.log_enemy_skip
import com.lanrovia.game.ui.resources.log_landed
import com.lanrovia.game.ui.resources.log_moved
import com.lanrovia.game.ui.resources.log_player_skip
import com.lanrovia.game.ui.resources.log_promoted
import com.lanrovia.game.ui.resources.log_strike
import com.lanrovia.game.ui.resources.log_victory
import com.lanrovia.game.ui.resources.log_waited
import com.lanrovia.game.ui.resources.panel_gambits
import com.lanrovia.game.ui.resources.panel_log
import com.lanrovia.game.ui.resources.panel_stock
import com.lanrovia.game.ui.resources.side_enemy
import com.lanrovia.game.ui.resources.side_player
import com.lanrovia.game.ui.resources.stock_slot_empty
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Enabled only on the player's turn when a wait is allowed and input isn't locked. */
@Composable
fun WaitButton(
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    showHotkey: Boolean,
    modifier: Modifier = Modifier,
) {
    val battle = state.battle
    // With no battle in progress the && chain stops at the null check, so the button is disabled;
    // the check also lets the later reads of battle compile without a null assertion.
    val enabled = battle != null && battle.turn == Side.PLAYER && battle.canWait && !state.inputLocked
    Button(
        onClick = { onEvent(BattleEvent.WaitClick) },
        enabled = enabled,
        modifier = modifier.heightIn(min = Dimens.touchTarget).testTag("btn_wait"),
    ) {
        // The hotkey variant of the label is chosen by the caller, so this composable never checks
        // for a keyboard itself.
        Text(stringResource(if (showHotkey) Res.string.action_wait_hotkey else Res.string.action_wait))
    }
}

/** The stock, drawn as a ROW of slot squares. Every slot is always drawn; occupied slots show the
 *  piece's sprite. The slot selected for deploying gets a highlight border. */
@Composable
fun StockPanel(
    state: BattleUiState,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Slot count comes from the run's battle config, not from how many pieces exist, so slots past
    // the last piece are drawn empty.
    val capacity = state.run.config.battle.stockCapacity
    Column(modifier.testTag("stock_panel"), verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing)) {
        PanelTitle(stringResource(Res.string.panel_stock))
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // plainEmpty is false here, so empty slots keep the surface background; the grid form
            // passes true and leaves them bare.
            for (index in 0 until capacity) StockSlot(index, state, hoverEnabled, onEvent, Dimens.stockSlot, plainEmpty = false)
        }
    }
}

/** The stock laid out as a grid of [perRow] slots per row, each [slotSize] square. Empty slots are drawn
 *  without a background. */
@Composable
fun StockGrid(
    state: BattleUiState,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
    perRow: Int,
    slotSize: Dp,
    modifier: Modifier = Modifier,
) {
    val capacity = state.run.config.battle.stockCapacity
    Column(
        modifier = modifier.testTag("stock_panel"),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        // Each row starts at a multiple of perRow: with capacity 7 and perRow 3, rows start at 0,
        // 3 and 6. A perRow of zero or less makes step throw IllegalArgumentException.
        for (rowStart in 0 until capacity step perRow) {
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.tinySpacing), verticalAlignment = Alignment.Top) {
                // minOf clips the final row: for the row starting at 6, the end is minOf(9, 7) =
                // 7, so it holds one slot.
                for (slot in rowStart until minOf(rowStart + perRow, capacity)) {
                    StockSlot(slot, state, hoverEnabled, onEvent, slotSize, plainEmpty = true)
                }
            }
        }
    }
}

/**
 * Draws one stock square for slot index, shared by the row and grid layouts, with its selection
 * border and input handlers.
 */
@Composable
private fun StockSlot(
    index: Int,
    state: BattleUiState,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
    slotSize: Dp,
    plainEmpty: Boolean,
) {
    // The battle's stock while a battle is on, otherwise the run's pieces.
    val pieces = state.battle?.stock?.pieces ?: state.run.pieces
    // Null whenever the selection is anything other than a stock slot, so no square is highlighted
    // then.
    val selectedSlot = (state.selection as? Selection.InStock)?.index
    // getOrNull turns an index past the end into an empty slot: with capacity 6 and 4 pieces,
    // slots 4 and 5 show the empty text.
    val piece = pieces.getOrNull(index)
    val selected = selectedSlot == index
    // The background is skipped only for an empty slot in plain mode, but the border is always
    // drawn: 2 dp in the highlight colour when selected, 1 dp outline otherwise. A tap sends
    // StockTap and a long press a CardShow for this slot, whether or not it holds a piece.
    Box(
        Modifier
            .size(slotSize)
            .testTag("stock_$index")
            .then(
                if (plainEmpty && piece == null) Modifier
                else Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner)),
            )
            .border(
                if (selected) 2.dp else 1.dp,
                if (selected) Palette.highlight else MaterialTheme.colorScheme.outline,
                RoundedCornerShape(Dimens.corner),
            )
            .tapAndLongPress(
                { onEvent(BattleEvent.StockTap(index)) },
                { onEvent(BattleEvent.CardShow(CardTarget.StockSlot(index), true)) },
            )
            .hoverCard(hoverEnabled, CardTarget.StockSlot(index), onEvent),
        contentAlignment = Alignment.Center,
    ) {
        if (piece != null) {
            // The sprite is shrunk by itemSpacing so it sits inside the border, and it has no
            // content description.
            Image(
                painterResource(pieceDrawable(piece.type, piece.side)),
                null,
                Modifier.size(slotSize - Dimens.itemSpacing),
            )
        } else {
            Text(stringResource(Res.string.stock_slot_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** The gambit slots as a ROW of chips, one per slot up to the run's gambit limit. An occupied slot shows
 *  the gambit's name in a rarity-coloured border, an empty one the empty-slot text. Tapping or long-pressing
 *  a chip shows its card. The row scrolls horizontally. */
@Composable
fun GambitPanel(
    state: BattleUiState,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With a shop in the config its gambit limit sets the slot count; without one only the gambits
    // held are drawn, so no empty slots appear. For example, a limit of 5 with 2 gambits gives 3
    // empty chips.
    val limit = state.run.config.shop?.gambitLimit ?: state.gambits.size
    Column(modifier.testTag("gambit_panel"), verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing)) {
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Unlike GambitRail, this row has no panel title.
            for (index in 0 until limit) GambitChip(state, index, hoverEnabled, onEvent)
        }
    }
}

/** The gambit slots as a vertical list of name rows, each with a rarity swatch (filled when occupied,
 *  outlined when empty). Tapping or long-pressing an occupied row shows its card. */
@Composable
fun GambitRail(
    state: BattleUiState,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val limit = state.run.config.shop?.gambitLimit ?: state.gambits.size
    Column(
        modifier.testTag("gambit_panel"),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) {
        PanelTitle(stringResource(Res.string.panel_gambits))
        for (index in 0 until limit) GambitRailItem(state, index, hoverEnabled, onEvent)
    }
}

/**
 * One rail row for gambit slot index, styled and made interactive only when a gambit occupies it.
 */
@Composable
private fun GambitRailItem(
    state: BattleUiState,
    index: Int,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
) {
    // A slot past the end of the gambit list reads as empty.
    val gambit = state.gambits.getOrNull(index)
    val colors = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(Dimens.corner)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("gambit_$index")
            .then(
                if (gambit != null)
                    Modifier
                        .background(colors.surface, shape)
                        .border(1.dp, rarityColor(gambit.rarity), shape)
                        .tapAndLongPress(
                            { onEvent(BattleEvent.CardShow(CardTarget.GambitSlot(index), true)) },
                            { onEvent(BattleEvent.CardShow(CardTarget.GambitSlot(index), true)) },
                        )
                        .hoverCard(hoverEnabled, CardTarget.GambitSlot(index), onEvent)
                else Modifier.border(1.dp, colors.outline, shape),
            )
            .padding(horizontal = Dimens.itemSpacing, vertical = Dimens.tinySpacing + 2.dp),
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The swatch is filled with the rarity colour when occupied and only outlined in the
        // outline colour when empty.
        val swatch = if (gambit != null) rarityColor(gambit.rarity) else colors.outline
        Box(
            Modifier.size(Dimens.railIcon).then(
                if (gambit != null) Modifier.background(swatch, RoundedCornerShape(Dimens.tinySpacing))
                else Modifier.border(1.dp, swatch, RoundedCornerShape(Dimens.tinySpacing)),
            ),
        )
        // Names are single-line and ellipsized so long names don't widen the rail; an empty slot
        // shows the empty-slot string instead.
        Text(
            gambit?.let { localizedName(it.nameRu, it.nameEn) } ?: stringResource(Res.string.gambit_slot_empty),
            color = if (gambit != null) colors.onSurface else colors.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * One chip for gambit slot index; unlike the rail row it keeps its background and handlers when
 * empty, so tapping an empty chip still sends CardShow for that slot.
 */
@Composable
private fun GambitChip(
    state: BattleUiState,
    index: Int,
    hoverEnabled: Boolean,
    onEvent: (BattleEvent) -> Unit,
) {
    val gambit = state.gambits.getOrNull(index)
    // Border takes the rarity colour for an occupied slot and falls back to the theme outline for
    // an empty one.
    val borderColor = gambit?.let { rarityColor(it.rarity) } ?: MaterialTheme.colorScheme.outline
    Box(
        Modifier
            .testTag("gambit_$index")
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
            .border(1.dp, borderColor, RoundedCornerShape(Dimens.corner))
            .tapAndLongPress(
                { onEvent(BattleEvent.CardShow(CardTarget.GambitSlot(index), true)) },
                { onEvent(BattleEvent.CardShow(CardTarget.GambitSlot(index), true)) },
            )
            .hoverCard(hoverEnabled, CardTarget.GambitSlot(index), onEvent)
            .padding(horizontal = Dimens.itemSpacing, vertical = Dimens.tinySpacing),
        contentAlignment = Alignment.TopStart,
    ) {
        val colors = MaterialTheme.colorScheme
        Text(
            gambit?.let { localizedName(it.nameRu, it.nameEn) } ?: stringResource(Res.string.gambit_slot_empty),
            color = if (gambit != null) colors.onSurface else colors.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The battle log; read-only, and scrolled to the newest entry whenever one is added. */
@Composable
fun LogPanel(state: BattleUiState, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    // Keyed on the entry count, so the effect reruns only when the count changes; replacing
    // entries without changing the count does not scroll.
    LaunchedEffect(state.log.size) {
        // The guard matters because lastIndex is -1 on an empty list, which is not a valid item
        // index.
        if (state.log.isNotEmpty()) listState.scrollToItem(state.log.lastIndex)
    }
    Column(modifier.testTag("log_panel"), verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing)) {
        PanelTitle(stringResource(Res.string.panel_log))
        // Lazy list, so only visible entries are composed however long the log grows.
        LazyColumn(state = listState) {
            items(state.log) { entry -> LogRow(entry) }
        }
    }
}

/**
 * One log line, with text and colour both derived from the entry's type.
 */
@Composable
private fun LogRow(entry: LogEntry) {
    Text(
        logText(entry),
        color = logColor(entry),
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Maps each entry type to its localized template. The when has no else branch, so it must cover
 * every LogEntry subtype, and a new subtype fails to compile until a case is added.
 */
@Composable
private fun logText(entry: LogEntry): String = when (entry) {
    is LogEntry.Moved -> stringResource(Res.string.log_moved, pieceName(entry.type), entry.from.notation(), entry.to.notation())
    is LogEntry.Captured -> stringResource(Res.string.log_captured, pieceName(entry.type), pieceName(entry.victim), entry.at.notation())
    is LogEntry.Landed -> stringResource(Res.string.log_landed, pieceName(entry.type), entry.at.notation())
    is LogEntry.Waited -> {
        // The side-named message is built for either side but used only for the player.
        val waited = stringResource(
            Res.string.log_waited,
            stringResource(if (entry.side == Side.PLAYER) Res.string.side_player else Res.string.side_enemy),
        )
        // An enemy wait is reported as the enemy skipping.
        waited.takeIf { entry.side == Side.PLAYER } ?: stringResource(Res.string.log_enemy_skip)
    }
    // PlayerSkipped is matched without is, as a single object. A collapse names the lost piece
    // when there is one and otherwise uses the shorter template.
    LogEntry.PlayerSkipped -> stringResource(Res.string.log_player_skip)
    is LogEntry.Collapsed ->
        entry.lost?.let { stringResource(Res.string.log_collapsed_with_piece, entry.at.notation(), pieceName(it)) }
            ?: stringResource(Res.string.log_collapsed, entry.at.notation())
    is LogEntry.Promoted -> stringResource(Res.string.log_promoted, pieceName(entry.type), entry.at.notation())
    is LogEntry.Strike -> stringResource(Res.string.log_strike, entry.strikes, entry.limit)
    is LogEntry.Settled ->
        if (entry.victory) stringResource(Res.string.log_victory, entry.bank) else stringResource(Res.string.log_defeat)
}

/**
 * Player entries use bone; any other side uses sand.
 */
private fun sideColor(side: Side): Color =
    if (side == Side.PLAYER) Palette.bone else Palette.sand

// Coloured by the side the entry concerns; skips, strikes, collapses, promotions and the result use palette accents.
@Composable
private fun logColor(entry: LogEntry): Color = when (entry) {
    is LogEntry.Moved -> sideColor(entry.side)
    is LogEntry.Captured -> sideColor(entry.side)
    is LogEntry.Landed -> sideColor(entry.side)
    is LogEntry.Waited -> sideColor(entry.side)
    // A player skip and a strike share the error colour with a defeat.
    LogEntry.PlayerSkipped -> Palette.error
    is LogEntry.Strike -> Palette.error
    is LogEntry.Collapsed -> Palette.coral
    is LogEntry.Promoted -> Palette.gold
    is LogEntry.Settled -> if (entry.victory) Palette.success else Palette.error
}

/**
 * Shared heading style for the stock, gambit and log panels.
 */
@Composable
private fun PanelTitle(text: String) {
    Text(
        text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall,
    )
}
