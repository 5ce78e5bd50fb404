package com.lanrovia.game.ui.adaptive

import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.DpSize

/**
 * Discrete size classes for the adaptive UI, derived from the Material 3 *window width size class*.
 */
enum class WindowLayout { COMPACT, MEDIUM, EXPANDED }

/** The [WindowLayout] for a raw [DpSize] — pure, and the trivially-testable core of the feature. */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
fun windowLayoutFor(size: DpSize): WindowLayout =
    when (WindowSizeClass.calculateFromSize(size).widthSizeClass) {
        // Material 3 buckets by width only, under 600dp Compact and under 840dp Medium, so a
        // 700x400dp window is MEDIUM whatever its height.
        WindowWidthSizeClass.Compact -> WindowLayout.COMPACT
        WindowWidthSizeClass.Medium -> WindowLayout.MEDIUM
        else -> WindowLayout.EXPANDED
    }

/**
 * Report the [WindowLayout] for [size] and return it.
 *
 * A `LaunchedEffect` keyed on the layout prints one line per layout change (and once at composition).
 */
@Composable
fun trackedWindowLayout(size: DpSize): WindowLayout {
    val layout = windowLayoutFor(size)
    // Keyed on the layout, so resizing within one class neither relaunches nor logs; the size
    // printed is the one seen when the class changed.
    LaunchedEffect(layout) {
        println("[LANROVIA] WindowLayout=$layout window=${size.width}x${size.height}")
    }
    return layout
}
