package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.StrikeNotice
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.promo_hint
import com.lanrovia.game.ui.resources.promo_title
import com.lanrovia.game.ui.resources.strike_body
import com.lanrovia.game.ui.resources.strike_title
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Modal overlays that sit above the board: the pawn-promotion picker and the
 * strike notice. Tapping the promotion scrim forwards [BattleEvent.PromotionDismiss];
 * tapping the strike scrim does nothing.
 */

/** Piece types offered on the promotion picker, in display order. */
internal val PROMOTION_CHOICES =
    listOf(PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT, PieceType.KING)

/** [choices] is what the engine accepts: the strain's offer when one is set, else [PROMOTION_CHOICES]. */
@Composable
fun PromotionOverlay(onEvent: (BattleEvent) -> Unit, choices: List<PieceType> = PROMOTION_CHOICES) {
    // Keyed on onEvent, so the scrim receives the same dismiss lambda across recompositions until
    // onEvent changes.
    val dismiss = remember(onEvent) { { onEvent(BattleEvent.PromotionDismiss) } }
    OverlayScrim(onTap = dismiss) {
        // This tag is distinct from "strike_dialog" so the two overlays can be told apart by
        // testTag.
        OverlayCard(tag = "promo_dialog") {
            PromotionChoicesContent(onEvent, choices)
        }
    }
}

/** Title, hint and one button per offered piece type; a pick sends [BattleEvent.PromotionPick]. */
@Composable
internal fun PromotionChoicesContent(onEvent: (BattleEvent) -> Unit, choices: List<PieceType>) {
    Text(stringResource(Res.string.promo_title), style = MaterialTheme.typography.titleLarge)
    Text(
        stringResource(Res.string.promo_hint),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    choices.forEach { type ->
        OutlinedButton(
            onClick = { onEvent(BattleEvent.PromotionPick(type)) },
            modifier = Modifier.testTag("promo_${type.name.lowercase()}").widthIn(min = Dimens.overlayButtonMinWidth),
        ) {
            Image(
                painter = painterResource(pieceDrawable(type, Side.PLAYER)),
                contentDescription = null,
                modifier = Modifier.size(Dimens.railIcon * 2),
            )
            Text(pieceName(type))
        }
    }
}

@Composable
fun StrikeOverlay(notice: StrikeNotice, onEvent: (BattleEvent) -> Unit) {
    // An empty onTap means tapping outside the card never closes the strike notice, unlike the
    // promotion picker.
    OverlayScrim(onTap = {}) {
        OverlayCard(tag = "strike_dialog") {
            StrikeOverlayContent(notice, onEvent)
        }
    }
}

/** Title, the strike count against its limit, and OK, which sends [BattleEvent.StrikeAcknowledge]. */
@Composable
internal fun StrikeOverlayContent(notice: StrikeNotice, onEvent: (BattleEvent) -> Unit) {
    Text(stringResource(Res.string.strike_title), style = MaterialTheme.typography.titleLarge, color = Palette.error)
    Text(
        stringResource(Res.string.strike_body, notice.strikes, notice.limit),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    Button(
        onClick = { onEvent(BattleEvent.StrikeAcknowledge) },
        modifier = Modifier.testTag("btn_strike_ok").widthIn(min = Dimens.overlayButtonMinWidth),
        content = OverlaysComposables.strikeOk,
    )
}

/** Full-screen dimmed scrim that forwards a tap to [onTap] and ignores long presses. */
@Composable
fun OverlayScrim(
    onTap: () -> Unit,
    content: @Composable () -> Unit,
) {
    // fillMaxSize comes first so both the dim and the tap area cover the whole screen, not just
    // the card.
    val scrim = Modifier
        .fillMaxSize()
        .background(Palette.ink.copy(alpha = 0.72f))
        .tapAndLongPress(onTap = onTap, onLongPress = {})
    Box(modifier = scrim, contentAlignment = Alignment.Center) {
        content()
    }
}

/** Centered card surface for an overlay. */
@Composable
fun OverlayCard(
    tag: String,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(Dimens.cardCorner)
    // Padding sits outside widthIn, so the outer margin is not counted in the maximum card width.
    Surface(
        modifier = Modifier
            .padding(Dimens.panelPadding)
            .widthIn(max = Dimens.cardMaxWidth)
            .testTag(tag)
            // Taps on the card itself stay on the card instead of reaching the scrim behind it.
            .tapAndLongPress(onTap = {}, onLongPress = {}),
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
    ) {
        // Inner padding is panelPadding plus tinySpacing, so content sits slightly further in than
        // the card's outer margin.
        Column(
            modifier = Modifier.padding(Dimens.panelPadding + Dimens.tinySpacing),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}
