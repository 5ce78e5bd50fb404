/*
 * Draws the shop's modal overlays during a run, picking one from the battle state and sending user
 * actions back as battle events. ShopOverlays chooses an overlay from the shop modal. When there
 * is no modal, it shows the gambit shelf, or else the pending tile. Each overlay puts its content
 * inside a scrim and a tagged card. The plinko overlay also runs a sweep animation and a
 * five-second rest timer; both restart whenever the nudge counter it passes to its content
 * changes.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.GambitShelfItem
import com.lanrovia.game.ui.battle.ShopModal
import com.lanrovia.game.ui.battle.TileEntry
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.pending_hint
import com.lanrovia.game.ui.screens.battle.InfoCardHost
import com.lanrovia.game.ui.screens.battle.OverlayCard
import com.lanrovia.game.ui.screens.battle.OverlayScrim
import com.lanrovia.game.ui.screens.battle.localizedName
import com.lanrovia.game.ui.screens.battle.tileModColor
import com.lanrovia.game.ui.screens.battle.tileModDescription
import com.lanrovia.game.ui.theme.Dimens

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.stringResource

/**
 * Cut-off on the triangle wave: t below 0.5 selects section 0, anything from 0.5 up selects
 * section 1.
 */
private const val HALF = 0.5f

@Composable
fun ShopOverlays(state: BattleUiState, onEvent: (BattleEvent) -> Unit) {
    // A shop modal always wins; the gambit shelf and the pending tile are looked at only when
    // shopModal is null.
    when (val modal = state.shopModal) {
        is ShopModal.TilePlacing -> TilePickOverlay(state, modal.tile, cancelable = true, onEvent = onEvent)
        is ShopModal.WheelResult -> WheelResultOverlay(modal, onEvent)
        is ShopModal.Plinko -> PlinkoOverlay(modal, onEvent)
        null -> when {
            // A non-empty gambit offer hides any pending tile; if neither is present, no overlay
            // is drawn.
            state.gambitChoiceView.isNotEmpty() -> GachaOverlay(state.gambitChoiceView, onEvent)
            else -> state.pendingTileView?.let { PendingTileOverlay(state, it, onEvent) }
        }
    }
    // Drawn after the overlay whatever the modal, so an open info card sits above it.
    state.card?.let { InfoCardHost(state, it, onEvent) }
}

@Composable
private fun WheelResultOverlay(modal: ShopModal.WheelResult, onEvent: (BattleEvent) -> Unit) {
    OverlayScrim({}) {
        OverlayCard(tag = "wheel_token_dialog") {
            WheelResultOverlayContent(modal = modal, onEvent = onEvent)
        }
    }
}

@Composable
private fun GachaOverlay(offer: List<GambitShelfItem>, onEvent: (BattleEvent) -> Unit) {
    OverlayScrim({}) {
        OverlayCard(tag = "gacha_dialog") {
            GachaOverlayContent(offer = offer, onEvent = onEvent)
        }
    }
}

@Composable
private fun PlinkoOverlay(plinko: ShopModal.Plinko, onEvent: (BattleEvent) -> Unit) {
    // Shared with the plinko content; it stays false until five seconds pass without the nudge
    // count changing.
    val fistsResting = remember { mutableStateOf(false) }
    // The content can change this counter, which relaunches both effects below.
    val nudges = remember { mutableStateOf(0) }
    val sweep = remember { Animatable(0f) }

    // Both effects are keyed on nudges, so a new value restarts the sweep and the
    // five-second timer together. snapTo resets the sweep so a restart begins at 0.
    LaunchedEffect(nudges.value) {
        sweep.snapTo(0f)
        // Sixty units over 39 s is about 1.54 units per second, so one full 0→1→0 swing (2 units)
        // takes about 1.3 s; once it ends, the sweep stays at 60, giving t = 0.
        sweep.animateTo(60f, tween(39000, easing = LinearEasing))
    }
    LaunchedEffect(nudges.value) {
        fistsResting.value = false
        delay(5000L)
        fistsResting.value = true
    }

    // Triangle wave over the sweep value: goes 0 → 1 → 0 every 2 units.
    val raw = sweep.value % 2f
    // Example: sweep 3.4 gives raw 1.4, so t = 0.6 and current = 1; sweep 0.3 gives t = 0.3 and
    // current = 0.
    val t = if (raw < 1f) raw else 2f - raw
    val current = if (t < HALF) 0 else 1
    OverlayScrim({}) {
        OverlayCard(tag = "plinko_dialog") {
            // The content gets the continuous t and the chosen section, plus both mutable states,
            // so it can read the rest flag and bump the nudges.
            PlinkoOverlayContent(onEvent, t, plinko, current, fistsResting, nudges)
        }
    }
}

/** One plinko section: the tile's name in a box tinted with its mod color. */
@Composable
internal fun PlinkoSection(entry: TileEntry?, highlighted: Boolean, index: Int) {
    // A null section is drawn empty, in the outline colour.
    val modColor = entry?.let { tileModColor(it.mod) } ?: MaterialTheme.colorScheme.outline
    // Highlighting raises the fill alpha from 0.12 to 0.30 and the border from 1 to 2 dp; the
    // index makes each section's test tag unique.
    Column(
        modifier = Modifier
            .width(Dimens.plinkoSection)
            .testTag("plinko_section_$index")
            .background(modColor.copy(alpha = if (highlighted) 0.30f else 0.12f), RoundedCornerShape(Dimens.corner))
            .border(if (highlighted) 2.dp else 1.dp, modColor, RoundedCornerShape(Dimens.corner))
            .padding(Dimens.itemSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // For a null entry, the column stays empty apart from its tint and border.
        if (entry != null) Text(
            text = localizedName(entry.nameRu, entry.nameEn),
            color = modColor,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun PendingTileOverlay(state: BattleUiState, tile: TileEntry, onEvent: (BattleEvent) -> Unit) {
    OverlayScrim({}) {
        OverlayCard(tag = "pending_tile_dialog") {
            PendingTileOverlayContent(tile = tile, state = state, onEvent = onEvent)
        }
    }
}

@Composable
private fun TilePickOverlay(state: BattleUiState, tile: TileEntry, cancelable: Boolean, onEvent: (BattleEvent) -> Unit) {
    OverlayScrim({}) {
        OverlayCard(tag = "tile_place_dialog") {
            TilePickOverlayContent(tile = tile, state = state, onEvent = onEvent, cancelable = cancelable)
        }
    }
}

/** The pending tile's name hint followed by a description of its mod. */
@Composable
internal fun TileSummary(entry: TileEntry) {
    // The name hint takes the mod colour, while the description uses the neutral onSurfaceVariant
    // colour.
    val modColor = tileModColor(entry.mod)
    Text(
        text = stringResource(Res.string.pending_hint, localizedName(entry.nameRu, entry.nameEn)),
        color = modColor, style = MaterialTheme.typography.bodyMedium,
    )
    Text(
        text = tileModDescription(entry.mod),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

@Composable
internal fun OverlayBoard(state: BattleUiState, onEvent: (BattleEvent) -> Unit) {
    val run = state.run
    // The board shows only the tile mods and the enemy preview ghosts: no pieces, highlights or
    // selection. Each tap is forwarded as a SquareTap carrying the square's position.
    RunBoard(
        boardWidth = run.boardWidth(),
        boardHeight = run.boardHeight(),
        tiles = run.tileLayout.associate { it.pos to it.mod },
        pieces = emptyMap(),
        ghosts = state.enemyPreview,
        highlighted = emptySet(),
        selected = null,
        onTap = { pos -> onEvent(BattleEvent.SquareTap(pos)) },
        modifier = Modifier.size(Dimens.overlayBoardMax),
        ghostsVeiled = state.enemyPreviewMasked,
    )
}
