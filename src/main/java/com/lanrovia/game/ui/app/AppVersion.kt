package com.lanrovia.game.ui.app

/**
 * The build version shown in the UI: a human-readable [name] and a numeric [code].
 */
data class AppVersion(val name: String, val code: Int)
