/*
 * Sets the JVM default locale from a language tag, restoring the startup locale for null.
 */
package com.lanrovia.game.ui.prefs

import java.util.Locale

private val systemDefaultLocale: Locale = Locale.getDefault()

fun applyPlatformLanguage(code: String?) {
    val target = if (code == null) systemDefaultLocale else Locale.forLanguageTag(code)
    // Skips setDefault when unchanged.
    if (Locale.getDefault() != target) Locale.setDefault(target)
}

fun systemLanguageCode(): String = systemDefaultLocale.language
