/*
 * Holds the composable label lambdas that the onboarding overlay passes as button content; each
 * one shows its localized text through stringResource when the button composes.
 */
package com.lanrovia.game.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.onb_got_it
import com.lanrovia.game.ui.resources.onb_skip
import org.jetbrains.compose.resources.stringResource

internal object OnboardingButtonLabels {
  @JvmField
  public val skipLabel: @Composable() (RowScope.() -> Unit) =
      @Composable 
      fun RowScope.(): Unit {
        Text(stringResource(Res.string.onb_skip))
      }

  @JvmField
  public val gotItLabel: @Composable() (RowScope.() -> Unit) =
      @Composable 
      fun RowScope.(): Unit {
        Text(stringResource(Res.string.onb_got_it))
      }
}
