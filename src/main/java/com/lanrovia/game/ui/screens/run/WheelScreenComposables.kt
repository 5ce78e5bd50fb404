/*
 * Supplies the wheel screen's spin and continue button labels, each a getter returning a new
 * RowScope composable lambda whose text comes from stringResource during composition, so it must
 * go into a composable slot.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.wheel_continue
import com.lanrovia.game.ui.resources.wheel_spin
import org.jetbrains.compose.resources.stringResource

object WheelScreenComposables {
    val wheelSpin: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.wheel_spin))
        }
    val wheelContinue: @Composable RowScope.() -> Unit
        get() = {
            Text(stringResource(Res.string.wheel_continue))
        }
}
