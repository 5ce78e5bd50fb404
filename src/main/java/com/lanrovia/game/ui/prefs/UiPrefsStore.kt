package com.lanrovia.game.ui.prefs

/**
 * Persistence backend for [UiPrefs].
 */
interface UiPrefsStore {
    /**
     * Each implementation decides what to return before anything has been saved.
     */
    fun load(): UiPrefs
    fun save(prefs: UiPrefs)
}
