package com.lanrovia.game.ui.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.lanrovia.game.ui.onboarding.OnboardingHint

/**
 * Live обёртка над [UiPrefsStore]: хранит текущие [UiPrefs] в compose state и сразу пишет любое
 * изменение в хранилище. Разделяется через [LocalUiPrefs].
 */
class UiPrefsController(private val store: UiPrefsStore) {
    /**
     * Loaded once at construction; later writes to the store by others are not seen.
     */
    private val prefsState = mutableStateOf(store.load())
    val prefs: UiPrefs get() = prefsState.value

    private fun setPrefs(prefs: UiPrefs) {
        prefsState.value = prefs
    }

    /**
     * State is set first, so if save throws, the new value still stays in memory.
     */
    private fun update(prefs: UiPrefs) {
        setPrefs(prefs)
        store.save(prefs)
    }

    /**
     * Re-marking a seen key leaves the set unchanged but still saves.
     */
    fun markHintSeen(key: String) = update(prefs.copy(hintsSeen = prefs.hintsSeen + key))

    /** «Пропустить все» — отмечает все известные onboarding-хинты как просмотренные. */
    fun skipAllHints() = update(prefs.copy(hintsSeen = OnboardingHint.ALL_KEYS))

    fun setMusicVolume(value: Float) = update(prefs.copy(musicVolume = value))
    fun setSfxVolume(value: Float) = update(prefs.copy(sfxVolume = value))
    fun setVibration(on: Boolean) = update(prefs.copy(vibration = on))
    /**
     * Null selects the system language.
     */
    fun setLanguage(lang: Lang?) = update(prefs.copy(language = lang))
}

/** Компоненты UI не имеют прямого доступа к [UiPrefsController] — достают его отсюда. */
val LocalUiPrefs = staticCompositionLocalOf<UiPrefsController> {
    // Reading this without a provider fails during composition with this message.
    error("UiPrefsController не предоставлен")
}

/** Создаёт [UiPrefsController] для [store] и запоминает его, пока [store] не сменится. */
@Composable
fun rememberUiPrefsController(store: UiPrefsStore): UiPrefsController =
    remember(store) { UiPrefsController(store) }
