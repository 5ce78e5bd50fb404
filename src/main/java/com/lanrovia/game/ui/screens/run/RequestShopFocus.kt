package com.lanrovia.game.ui.screens.run

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Effect body: moves focus to the shop once it is shown.
private suspend fun CoroutineScope.requestShopFocus(focusRequester: FocusRequester) {
  // Runs as an effect after composition, so the requester can be attached first.
  focusRequester.requestFocus()
}
