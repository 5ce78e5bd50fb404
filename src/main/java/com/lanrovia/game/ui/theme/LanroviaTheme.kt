package com.lanrovia.game.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Maps the [Palette] color roles onto Material color roles.
 */
private val DarkColors = darkColorScheme(
    primary = Palette.coral,
    onPrimary = Palette.ink,
    secondary = Palette.sand,
    onSecondary = Palette.ink,
    tertiary = Palette.teal,
    onTertiary = Palette.bone,
    background = Palette.marble,
    onBackground = Palette.bone,
    surface = Palette.marbleRaised,
    onSurface = Palette.bone,
    surfaceVariant = Palette.ink,
    onSurfaceVariant = Palette.sand,
    error = Palette.error,
    onError = Palette.bone,
    outline = Palette.inkStroke,
)

/**
 * Roles not passed to darkColorScheme, such as primaryContainer, keep Material's dark defaults
 * rather than a Palette color.
 */
@Composable
fun LanroviaTheme(content: @Composable () -> Unit) {
    // Always uses DarkColors, whatever the system light or dark setting.
    MaterialTheme(colorScheme = DarkColors) {
        // Text that names no colour reads as onBackground on the app's dark background.
        CompositionLocalProvider(LocalContentColor provides DarkColors.onBackground, content = content)
    }
}
