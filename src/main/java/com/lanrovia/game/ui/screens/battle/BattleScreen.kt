/*
 * Draws the battle screen and picks one of three panel arrangements from the space the screen is
 * given. BattleScreen measures its constraints, asks trackedWindowLayout for a WindowLayout and
 * hands the same state, onEvent callback and expandedCells flag to the matching layout. The
 * overlays (info card, promotion picker, strike and boss intro) are then stacked above that layout
 * whenever their state fields are non-null. Every user action leaves as a BattleEvent through
 * onEvent, including the spacebar shortcut caught by handleHotkey.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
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
import com.lanrovia.game.core.battle.BattleStrains
import com.lanrovia.game.ui.adaptive.WindowLayout
import com.lanrovia.game.ui.adaptive.trackedWindowLayout
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.theme.Dimens

/**
 * The battle map, re-laid out per window size. Only the panels around the board reorganise.
 * The size breakpoint is tracked with [trackedWindowLayout].
 */
@Composable
fun BattleScreen(
    state: BattleUiState,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same requester survives recomposition; a new instance each pass would lose
    // the focus claimed in the LaunchedEffect below.
    val focusRequester = remember { FocusRequester() }
    // BoxWithConstraints supplies maxWidth and maxHeight for the layout choice, and as a Box it
    // draws later children over earlier ones, which is how the overlays below cover the layout.
    BoxWithConstraints(
        modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            // Spacebar waits a turn when a hardware keyboard is attached.
            .onPreviewKeyEvent { event -> handleHotkey(event, onEvent) }
            .focusRequester(focusRequester)
            .focusable(),
    ) {
        // Claim focus once so a connected keyboard can drive the map.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
        // Uses the space this composable was given, not the whole display, so the layout follows
        // the box size.
        val windowSize = DpSize(maxWidth, maxHeight)
        val layout = trackedWindowLayout(windowSize)
        // True only for EXPANDED; COMPACT and MEDIUM both pass false down to the board, stock and
        // gambit panels.
        val expandedCells = layout == WindowLayout.EXPANDED
        // The when covers all three WindowLayout values, so exactly one arrangement is composed
        // per pass.
        when (layout) {
            WindowLayout.COMPACT -> CompactLayout(state, expandedCells, onEvent)
            WindowLayout.MEDIUM -> MediumLayout(state, expandedCells, onEvent)
            WindowLayout.EXPANDED -> ExpandedLayout(state, expandedCells, onEvent)
        }
        // The card is passed on already unwrapped, so InfoCardHost gets a non-null value alongside
        // the full state.
        state.card?.let { InfoCardHost(state, it, onEvent) }
        if (state.pendingPromotion != null) {
            // Options come from BattleStrains.promotionOptions when a battle is present; if
            // state.battle is null the picker falls back to PROMOTION_CHOICES instead of showing
            // nothing.
            PromotionOverlay(onEvent, state.battle?.let { BattleStrains.promotionOptions(it) } ?: PROMOTION_CHOICES)
        }
        // Declared after the promotion overlay, so when a strike and a promotion are pending
        // together the strike draws on top, and the boss intro tops both.
        state.strike?.let { StrikeOverlay(it, onEvent) }
        state.bossIntro?.let { BossIntroOverlay(it, onEvent) }
    }
}

/** Spacebar waits a turn. Returns true when the event was consumed. */
private fun handleHotkey(event: KeyEvent, onEvent: (BattleEvent) -> Unit): Boolean =
    if (event.type == KeyEventType.KeyDown && event.key == Key.Spacebar) {
        // Only KeyDown fires, so a single press and release sends one WaitClick rather than two.
        onEvent(BattleEvent.WaitClick)
        // Returning true consumes the event in the preview pass, before any focused child sees the
        // spacebar.
        true
    } else {
        // All other keys and key-up events pass through untouched.
        false
    }

// ── Layouts ─────

@Composable
private fun CompactLayout(state: BattleUiState, expandedCells: Boolean, onEvent: (BattleEvent) -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(Dimens.panelPadding).testTag("layout_compact"),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        HudPanel(state, onEvent, Modifier.fillMaxWidth())
        // The weight gives the board whatever height the HUD, stock row and gambit panel leave
        // over.
        BoardPanel(state, expandedCells, onEvent, Modifier.fillMaxWidth().weight(1f))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing), verticalAlignment = Alignment.CenterVertically) {
            // Expanded is the only layout that passes true as the third argument to WaitButton.
            WaitButton(state, onEvent, false)
            StockPanel(state, expandedCells, onEvent, Modifier.weight(1f))
        }
        GambitPanel(state, expandedCells, onEvent, Modifier.fillMaxWidth())
    }
}

@Composable
private fun MediumLayout(state: BattleUiState, expandedCells: Boolean, onEvent: (BattleEvent) -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(Dimens.panelPadding).testTag("layout_medium"),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        HudStrip(state, onEvent, Modifier.fillMaxWidth())
        // The weighted row takes the height left under the HUD strip.
        Row(Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
            // The gambit rail has a fixed width, so all extra width goes to the board column
            // beside it.
            GambitRail(state, expandedCells, onEvent, Modifier.width(Dimens.railMedium).fillMaxHeight())
            Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing), horizontalAlignment = Alignment.CenterHorizontally) {
                BoardSlot(state, expandedCells, onEvent, Modifier.fillMaxWidth().weight(1f))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing), verticalAlignment = Alignment.CenterVertically) {
                    WaitButton(state, onEvent, false, Modifier.weight(1f))
                    // Four stock slots per row in a horizontal strip; the expanded layout uses two
                    // per row in a side column.
                    StockGrid(state, expandedCells, onEvent, perRow = 4, slotSize = Dimens.stockCellMedium)
                }
            }
        }
    }
}

@Composable
private fun ExpandedLayout(state: BattleUiState, expandedCells: Boolean, onEvent: (BattleEvent) -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(Dimens.panelPadding).testTag("layout_expanded"),
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
    ) {
        HudStrip(state, onEvent, Modifier.fillMaxWidth())
        Row(Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
            Column(Modifier.width(Dimens.railExpanded).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
                GambitRail(state, expandedCells, onEvent, Modifier.fillMaxWidth())
                // The log fills the rail height that the gambit rail leaves below itself.
                LogPanel(state, Modifier.fillMaxWidth().weight(1f))
            }
            Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing), horizontalAlignment = Alignment.CenterHorizontally) {
                BoardSlot(state, expandedCells, onEvent, Modifier.fillMaxWidth().weight(1f))
                WaitButton(state, onEvent, true)
            }
            // Unweighted and placed last, so the stock grid sits as a third column at its own
            // width to the right of the board.
            StockGrid(state, expandedCells, onEvent, perRow = 2, slotSize = Dimens.stockCellExpanded)
        }
    }
}

/** The board slot: hosts the [BoardPanel], tagged for tests. */
@Composable
private fun BoardSlot(
    state: BattleUiState,
    expandedCells: Boolean,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier,
) {
    // The test tag is added onto the caller's modifier, so the caller's size and weight still
    // apply.
    BoardPanel(state, expandedCells, onEvent, modifier.testTag("board_slot"))
}
