package com.lanrovia.game.ui.prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.key
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.intl.Locale

/**
 * Язык приложения в Compose. Значение — двухбуквенный код (`"en"`/`"ru"`).
 *
 * Default — текущий язык платформы.
 */
val LocalAppLang: ProvidableCompositionLocal<String> = staticCompositionLocalOf {
    Locale.current.language
}

/**
 * Применяет [lang] к платформенной локали через [applyPlatformLanguage] и прокидывает его код в
 * [LocalAppLang]; `null` означает системный язык.
 *
 * `key(code)` пересоздаёт [content] при смене языка.
 */
@Composable
fun AppLanguageProvider(
    lang: Lang?,
    content: @Composable () -> Unit,
) {
    // Runs on first composition and whenever [lang] changes, so the platform locale is switched
    // before [content] is composed.
    remember(lang) { applyPlatformLanguage(lang?.code) }
    // With null, this comes from the locale captured at startup, so it stays the system language
    // after another language was applied.
    val code = lang?.code ?: systemLanguageCode()
    CompositionLocalProvider(LocalAppLang provides code) {
        key(code) {
            content()
        }
    }
}
