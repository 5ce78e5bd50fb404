package com.lanrovia.game.ui.prefs

/**
 * Персистентные настройки UI.
 *
 * - [hintsSeen] — набор ключей [com.lanrovia.game.ui.onboarding.OnboardingHint], которые пользователь
 *   уже видел.
 * - [language] — выбранный язык. `null` = платформенный дефолт.
 */
data class UiPrefs(
    val musicVolume: Float = DEFAULT_VOLUME,
    val sfxVolume: Float = DEFAULT_VOLUME,
    val vibration: Boolean = true,
    val hintsSeen: Set<String> = emptySet(),
    val language: Lang? = null,
) {
    /** Первый запуск (язык не выбран и ещё никакой онбординг не пройден) → показываем выбор языка. */
    val needsLanguageChoice: Boolean get() = language == null && hintsSeen.isEmpty()

    companion object {
        // Also the fallback when a stored volume fails to parse.
        const val DEFAULT_VOLUME = 0.8f
    }
}
