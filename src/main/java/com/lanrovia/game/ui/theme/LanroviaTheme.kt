package com.lanrovia.game.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Maps the [Palette] color roles onto Material color roles.
 */
private val DarkColors = darkColorScheme(
    primary = Palette.Coral,
    onPrimary = Palette.Ink,
    secondary = Palette.Sand,
    onSecondary = Palette.Ink,
    tertiary = Palette.Teal,
    onTertiary = Palette.Bone,
    background = Palette.Marble,
    onBackground = Palette.Bone,
    surface = Palette.MarbleRaised,
    onSurface = Palette.Bone,
    surfaceVariant = Palette.Ink,
    onSurfaceVariant = Palette.Sand,
    error = Palette.Error,
    onError = Palette.Bone,
    outline = Palette.InkStroke,
)

/**
 * Roles not passed to darkColorScheme, such as primaryContainer, keep Material's dark defaults
 * rather than a Palette color.
 */
@Composable
fun LanroviaTheme(content: @Composable () -> Unit) {
    // Always uses DarkColors, whatever the system light or dark setting.
    MaterialTheme(
        colorScheme = DarkColors,
        content = content,
    )
}
