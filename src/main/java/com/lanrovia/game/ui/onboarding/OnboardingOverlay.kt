/*
 * Shows one onboarding hint as a card over a scrim: titleRes and bodyRes map the hint to its title
 * and body strings, and a row below them holds a Skip and a Got it button. Each button plays the
 * UI_CLICK sound and then calls its own callback. The overlay keeps no state of its own, so what
 * happens after a tap is up to onSkip and onGotIt.
 */
package com.lanrovia.game.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.lanrovia.game.ui.audio.LocalAudio
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.onb_battle_body
import com.lanrovia.game.ui.resources.onb_battle_title
import com.lanrovia.game.ui.resources.onb_gambits_body
import com.lanrovia.game.ui.resources.onb_gambits_title
import com.lanrovia.game.ui.resources.onb_placement_body
import com.lanrovia.game.ui.resources.onb_placement_title
import com.lanrovia.game.ui.resources.onb_shop_body
import com.lanrovia.game.ui.resources.onb_shop_title
import com.lanrovia.game.ui.resources.onb_wheel_body
import com.lanrovia.game.ui.resources.onb_wheel_title
import com.lanrovia.game.ui.screens.battle.OverlayCard
import com.lanrovia.game.ui.screens.battle.OverlayScrim
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * One contextual hint. Tapping the scrim outside does nothing (the hint must be read or
 * skipped), while either button dismisses it. No forced dwell — a fast reader taps "Got it"
 * immediately.
 */
@Composable
public fun OnboardingOverlay(
  hint: OnboardingHint,
  onGotIt: () -> Unit,
  onSkip: () -> Unit,
) {
  // LocalAudio is read here during composition because a CompositionLocal can't be read inside the
  // click lambdas, so both lambdas capture this value.
  val audio = LocalAudio.current
  OverlayScrim(onTap = {}) {
    OverlayCard("onboarding_overlay") {
      Text(
        stringResource(titleRes(hint)),
        color = Palette.coral,
        style = MaterialTheme.typography.titleLarge,
      )
      Text(
        stringResource(bodyRes(hint)),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
      )
      Row(horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
        // Skip is the lower-emphasis TextButton and Got it the filled Button, and in both the
        // sound plays before the callback runs.
        TextButton(
          onClick = {
            audio.play(SoundFx.UI_CLICK)
            onSkip()
          },
          modifier = Modifier.testTag("btn_onb_skip"),
          content = OnboardingButtonLabels.skipLabel,
        )
        // The label comes from OnboardingButtonLabels as a ready RowScope lambda rather than as an
        // inline trailing lambda.
        Button(
          onClick = {
            audio.play(SoundFx.UI_CLICK)
            onGotIt()
          },
          modifier = Modifier.testTag("btn_onb_got_it"),
          content = OnboardingButtonLabels.gotItLabel,
        )
      }
    }
  }
}

/**
 * The when has no else branch, so a new OnboardingHint entry stops compilation here until it gets
 * a title string.
 */
private fun titleRes(hint: OnboardingHint): StringResource {
  return when (hint) {
    OnboardingHint.WHEEL -> Res.string.onb_wheel_title
    OnboardingHint.PLACEMENT -> Res.string.onb_placement_title
    OnboardingHint.BATTLE -> Res.string.onb_battle_title
    OnboardingHint.SHOP -> Res.string.onb_shop_title
    OnboardingHint.GAMBITS -> Res.string.onb_gambits_title
  };
}

/**
 * Pairs with titleRes entry for entry; for example, SHOP gives onb_shop_title there and
 * onb_shop_body here.
 */
private fun bodyRes(hint: OnboardingHint): StringResource {
  return when (hint) {
    OnboardingHint.WHEEL -> Res.string.onb_wheel_body
    OnboardingHint.PLACEMENT -> Res.string.onb_placement_body
    OnboardingHint.BATTLE -> Res.string.onb_battle_body
    OnboardingHint.SHOP -> Res.string.onb_shop_body
    OnboardingHint.GAMBITS -> Res.string.onb_gambits_body
  };
}
