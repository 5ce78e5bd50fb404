/*
 * Supplies the two end-of-run button labels, one to continue past the results and one to start a
 * new run, each as a getter returning a RowScope composable lambda that resolves its text with
 * stringResource when composed.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.outcome_new_run
import com.lanrovia.game.ui.resources.results_continue
import org.jetbrains.compose.resources.stringResource

object RunEndScreensComposables {
    val resultsContinue: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.results_continue))
        }
    val outcomeNewRun: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.outcome_new_run))
        }
}
