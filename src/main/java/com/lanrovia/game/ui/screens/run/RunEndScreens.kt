/*
 * Renders the two full-screen panels shown when a battle stage or a whole run ends. Each panel is
 * a centered column of text that ends in one button, and the button reports a BattleEvent through
 * onEvent. ResultsScreen reads a BattleResults value. RunOverScreen reads the run inside
 * BattleUiState and branches on whether it was won. Both hand layout, background and the
 * screen-level test tag to FullscreenNotice, and neither keeps any state of its own.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleResults
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.outcome_new_run
import com.lanrovia.game.ui.resources.outcome_run_lost_body
import com.lanrovia.game.ui.resources.outcome_run_lost_title
import com.lanrovia.game.ui.resources.outcome_run_won_body
import com.lanrovia.game.ui.resources.outcome_run_won_title
import com.lanrovia.game.ui.resources.outcome_victory_body
import com.lanrovia.game.ui.resources.outcome_victory_title
import com.lanrovia.game.ui.resources.results_boss
import com.lanrovia.game.ui.resources.results_next
import com.lanrovia.game.ui.resources.results_continue
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import org.jetbrains.compose.resources.stringResource

/** The stage-results screen — shows the bank and the next stage; continue sends ResultsContinue. */
@Composable
fun ResultsScreen(results: BattleResults, onEvent: (BattleEvent) -> Unit, modifier: Modifier = Modifier) {
    FullscreenNotice(modifier, "results_screen") {
        Text(
            stringResource(Res.string.outcome_victory_title),
            color = Palette.success,
            style = MaterialTheme.typography.headlineSmall,
        )
        // The bank value fills the placeholder in the victory body string.
        Text(
            stringResource(Res.string.outcome_victory_body, results.bank),
            color = Palette.gold,
            style = MaterialTheme.typography.bodyLarge,
        )
        // nextStage and nextGame fill the string's placeholders in that order.
        Text(
            stringResource(Res.string.results_next, results.nextStage, results.nextGame),
            style = MaterialTheme.typography.bodyMedium,
        )
        // The boss line is added only when bossDefeated is true, so otherwise the column holds one
        // fewer item.
        if (results.bossDefeated) {
            Text(stringResource(Res.string.results_boss), color = Palette.coral, style = MaterialTheme.typography.bodyMedium)
        }
        // The test tag lets UI tests click this button, and the minimum width keeps it the same
        // size as the run-over button.
        Button(
            onClick = { onEvent(BattleEvent.ResultsContinue) },
            modifier = Modifier.testTag("btn_results_continue").widthIn(min = Dimens.overlayButtonMinWidth),
        ) { Text(stringResource(Res.string.results_continue)) }
    }
}

/** The run-over screen — the run was won or lost; continue starts a fresh run. */
@Composable
fun RunOverScreen(state: BattleUiState, onEvent: (BattleEvent) -> Unit, modifier: Modifier = Modifier) {
    val run = state.run
    // Any outcome other than RUN_WON is drawn as a loss, using the lost title, the error colour
    // and the lost body.
    val won = run.outcome == RunOutcome.RUN_WON
    FullscreenNotice(modifier, "run_over_screen") {
        Text(
            stringResource(
                if (won) Res.string.outcome_run_won_title else Res.string.outcome_run_lost_title,
            ),
            color = if (won) Palette.gold else Palette.error,
            style = MaterialTheme.typography.headlineSmall,
        )
        // A won run shows its bank. A lost run shows the stage and game where it ended.
        Text(
            if (won) stringResource(Res.string.outcome_run_won_body, run.bank)
            else stringResource(Res.string.outcome_run_lost_body, run.stage, run.game),
            style = MaterialTheme.typography.bodyLarge,
        )
        // The same OutcomeContinue event is sent whether the run was won or lost.
        Button(
            onClick = { onEvent(BattleEvent.OutcomeContinue) },
            modifier = Modifier.testTag("btn_new_run").widthIn(min = Dimens.overlayButtonMinWidth),
        ) { Text(stringResource(Res.string.outcome_new_run)) }
    }
}

@Composable
private fun FullscreenNotice(modifier: Modifier, tag: String, content: @Composable () -> Unit) {
    // The caller's modifier comes first in the chain, and the fill, background and test tag are
    // appended after it. The tag marks the whole screen so tests can find it.
    Box(
        modifier = modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).testTag(tag),
        contentAlignment = Alignment.Center,
    ) {
        // Dimens.panelPadding sets the gap between the children that content emits.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Dimens.panelPadding),
        ) { content() }
    }
}
