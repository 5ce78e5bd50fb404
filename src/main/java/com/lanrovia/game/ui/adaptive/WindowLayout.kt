package com.lanrovia.game.ui.adaptive

/**
 * Discrete size classes for the adaptive UI, derived from the Material 3 *window width size class*.
 */
enum class WindowLayout { COMPACT, MEDIUM, EXPANDED }
