package com.lanrovia.game.ui.app

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The build version shown in the UI: a human-readable [name] and a numeric [code].
 */
data class AppVersion(val name: String, val code: Int)

/**
 * The app version for the current composition. The default is a "dev" stamp with code 0 so previews
 * and any screen rendered without a provided value still show something sensible rather than crashing
 * on an unprovided local.
 */
val LocalAppVersion = staticCompositionLocalOf { AppVersion(name = "dev", code = 0) }
