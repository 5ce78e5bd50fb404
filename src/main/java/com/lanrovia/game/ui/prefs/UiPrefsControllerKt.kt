@file:JvmName("UiPrefsControllerKt")

package com.lanrovia.game.ui.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/** Компоненты UI не имеют прямого доступа к [UiPrefsController] — достают его отсюда. */
val LocalUiPrefs = staticCompositionLocalOf<UiPrefsController> {
    // Reading this without a provider fails during composition with this message.
    error("UiPrefsController не предоставлен")
}

/** Создаёт [UiPrefsController] для [store] и запоминает его, пока [store] не сменится. */
@Composable
fun rememberUiPrefsController(store: UiPrefsStore): UiPrefsController =
    remember(store) { UiPrefsController(store) }
