/*
 * Shows the battle HUD as a set of pill-shaped chips built from a BattleUiState. HudPanel lays the
 * chips out in a wrapping FlowRow with full-length strings. HudStrip lays them out in one
 * horizontally scrolling Row with the short string variants. Both call HudChips, which picks the
 * chips and their order, and each chip is drawn by HudChip. A chip given a help target sends a
 * modal CardShow event when tapped or long-pressed, and chips that read battle fields are left out
 * while state.battle is null.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.CardTarget
import com.lanrovia.game.ui.battle.HelpTopic
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.hud_boss
import com.lanrovia.game.ui.resources.hud_crumble_active
import com.lanrovia.game.ui.resources.hud_crumble_in
import com.lanrovia.game.ui.resources.hud_crumble_in_short
import com.lanrovia.game.ui.resources.hud_enemy_thinking
import com.lanrovia.game.ui.resources.hud_gambits
import com.lanrovia.game.ui.resources.hud_gambits_short
import com.lanrovia.game.ui.resources.hud_money
import com.lanrovia.game.ui.resources.hud_stage_game
import com.lanrovia.game.ui.resources.hud_stage_short
import com.lanrovia.game.ui.resources.hud_stock
import com.lanrovia.game.ui.resources.hud_stock_short
import com.lanrovia.game.ui.resources.hud_strikes
import com.lanrovia.game.ui.resources.hud_strikes_short
import com.lanrovia.game.ui.resources.hud_waits
import com.lanrovia.game.ui.resources.hud_waits_short
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.stringResource
import kotlin.ranges.coerceAtLeast

/** С какого числа оставшихся до обвала раундов чип обвала красится. */
private const val CRUMBLE_WARN_ROUNDS = 3

/** Панель HUD на широком экране — тегированная [FlowRow]. */
@Composable
fun HudPanel(state: BattleUiState, onEvent: (BattleEvent) -> Unit, modifier: Modifier = Modifier) {
    // FlowRow moves chips to a new line when the width runs out, so the longer, non-short strings
    // are used here (showLabels = false).
    FlowRow(
        modifier = modifier.testTag("hud"),
        horizontalArrangement = Arrangement.spacedBy(Dimens.hudIconGap),
        verticalArrangement = Arrangement.spacedBy(Dimens.tinySpacing),
    ) { HudChips(state, onEvent, showLabels = false) }
}

/**
 * Полоса HUD в одну строку с горизонтальной прокруткой.
 * Тег `hud` тот же, что у [HudPanel].
 */
@Composable
fun HudStrip(state: BattleUiState, onEvent: (BattleEvent) -> Unit, modifier: Modifier = Modifier) {
    // horizontalScroll keeps every chip on one line even when they overflow, and the remembered
    // scroll state keeps its position across recompositions; the short strings keep the strip
    // compact.
    Row(
        modifier = modifier.testTag("hud").horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(Dimens.hudIconGap),
        verticalAlignment = Alignment.CenterVertically,
    ) { HudChips(state, onEvent, showLabels = true) }
}

/** Пилюли HUD — общий набор для обоих лейаутов; [showLabels] просит короткие подписи. */
@Composable
private fun HudChips(state: BattleUiState, onEvent: (BattleEvent) -> Unit, showLabels: Boolean) {
    // Chips are emitted straight into the caller's row, so the order of calls below is the
    // on-screen order.
    val run = state.run
    val battle = state.battle
    HudChip(
        if (showLabels) stringResource(Res.string.hud_stage_short, run.stage, run.game)
        else stringResource(Res.string.hud_stage_game, run.stage, run.game),
    )

    // The boss chip appears only while state.boss is non-null, and localizedName chooses between
    // the two name fields.
    state.boss?.let { b ->
        HudChip(
            stringResource(Res.string.hud_boss, localizedName(b.nameRu, b.nameEn)),
            color = Palette.coral, testTag = "hud_boss",
            target = CardTarget.BossChip, onEvent = onEvent,
        )
    }

    // Вне боя чип показывает run.bank, в бою — battle.money.
    HudChip(
        stringResource(Res.string.hud_money, battle?.money ?: run.bank),
        color = Palette.gold,
    )

    // The waits chip shows battle.waitsUsed against battle.config.waitLimitPerGame and exists only
    // during a battle.
    if (battle != null) {
        HudChip(
            if (showLabels) stringResource(Res.string.hud_waits_short, battle.waitsUsed, battle.config.waitLimitPerGame)
            else stringResource(Res.string.hud_waits, battle.waitsUsed, battle.config.waitLimitPerGame),
            testTag = "hud_waits",
            target = CardTarget.Help(HelpTopic.WAITS), onEvent = onEvent,
        )
    }

    // Unlike waits and stock, the strikes chip is shown both in and out of battle, because it
    // reads only run data.
    val strikes = if (showLabels)
        stringResource(Res.string.hud_strikes_short, run.patStrikes, run.config.run.patStrikeLimit)
    else
        stringResource(Res.string.hud_strikes, run.patStrikes, run.config.run.patStrikeLimit)
    // Any strike count above zero tints the chip with Palette.error; at zero it keeps the default
    // surface colors.
    HudChip(
        strikes,
        color = if (run.patStrikes > 0) Palette.error else null,
        testTag = "hud_strikes",
        target = CardTarget.Help(HelpTopic.STRIKES), onEvent = onEvent,
    )

    // No battle check is made here because CrumbleChip returns early on its own when there is no
    // battle or no crumble config.
    CrumbleChip(state, onEvent, showLabels)

    // The stock chip compares the number of pieces held with the stock capacity.
    if (battle != null) {
        HudChip(
            if (showLabels) stringResource(Res.string.hud_stock_short, battle.stock.pieces.size, battle.stock.capacity)
            else stringResource(Res.string.hud_stock, battle.stock.pieces.size, battle.stock.capacity),
            testTag = "hud_stock",
            target = CardTarget.Help(HelpTopic.STOCK), onEvent = onEvent,
        )
    }

    // Лимит гамбитов берётся из настроек магазина, без них — текущее число гамбитов.
    val gambitLimit = run.config.shop?.gambitLimit ?: state.gambits.size
    // With no shop config, the limit equals the current count, so three gambits read as three out
    // of three.
    HudChip(
        if (showLabels) stringResource(Res.string.hud_gambits_short, state.gambits.size, gambitLimit)
        else stringResource(Res.string.hud_gambits, state.gambits.size, gambitLimit),
        testTag = "hud_gambits",
        target = CardTarget.Help(HelpTopic.GAMBITS), onEvent = onEvent,
    )

    // This chip gets no target or onEvent, so it cannot be tapped and only reports status.
    if (state.enemyThinking) {
        HudChip(stringResource(Res.string.hud_enemy_thinking), color = Palette.coral, testTag = "hud_enemy")
    }
}

/**
 * Чип обвала: пока обвал идёт — [Res.string.hud_crumble_active], иначе число раундов до него;
 * при [CRUMBLE_WARN_ROUNDS] и меньше чип красится. Вне боя и без обвала в конфиге чипа нет.
 * Тап/long-press открывает карточку подсказки.
 */
@Composable
private fun CrumbleChip(state: BattleUiState, onEvent: (BattleEvent) -> Unit, showLabels: Boolean) {
    // Each early return emits no chip at all, so the row simply has one pill fewer.
    val battle = state.battle ?: return
    val cfg = battle.config.crumble ?: return
    val target = CardTarget.Help(HelpTopic.CRUMBLE)
    // Active crumble mode takes priority, and the countdown is not shown while it runs.
    if (battle.crumble.mode) {
        HudChip(
            stringResource(Res.string.hud_crumble_active),
            color = Palette.error, testTag = "hud_crumble", target = target, onEvent = onEvent,
        )
    } else {
        // For example, startsAfterRounds 10 and clock 8 give left = 2, which is at most
        // CRUMBLE_WARN_ROUNDS, so the chip turns coral. A clock past the start shows 0 rather than
        // a negative number.
        val left = (cfg.startsAfterRounds - battle.crumble.clock).coerceAtLeast(0)
        HudChip(
            if (showLabels) stringResource(Res.string.hud_crumble_in_short, left)
            else stringResource(Res.string.hud_crumble_in, left),
            color = if (left <= CRUMBLE_WARN_ROUNDS) Palette.coral else null,
            testTag = "hud_crumble", target = target, onEvent = onEvent,
        )
    }
}

/**
 * Пилюля HUD. С [target] и [onEvent] тап/long-press открывает карточку подсказки.
 */
@Composable
private fun HudChip(
    text: String,
    color: Color? = null,
    testTag: String? = null,
    target: CardTarget? = null,
    onEvent: ((BattleEvent) -> Unit)? = null,
) {
    // The background uses the chip color at 22% alpha so the full-strength text color stays
    // readable on it; without a color, the theme's surface and onSurface are used.
    var mod = Modifier
        .background(color?.copy(alpha = 0.22f) ?: MaterialTheme.colorScheme.surface, RoundedCornerShape(Dimens.corner))
        .padding(horizontal = Dimens.itemSpacing, vertical = Dimens.tinySpacing)
    if (target != null && onEvent != null) {
        // Keying remember on onEvent and target keeps the same callback instance across
        // recompositions until either of them changes.
        val show = remember(onEvent, target) { { onEvent(BattleEvent.CardShow(target, modal = true)) } }
        // The gesture modifier is prepended so it wraps the background and padding, which makes
        // the whole padded pill the touch area.
        mod = Modifier.tapAndLongPress(onTap = show, onLongPress = show).then(mod)
    }
    // The test tag is prepended last, so it sits outermost and covers the gesture area too.
    if (testTag != null) mod = Modifier.testTag(testTag).then(mod)
    // The text uses the chip color at full strength, while the background uses the same color
    // faded.
    Text(
        text = text,
        modifier = mod,
        color = color ?: MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.labelLarge,
    )
}
