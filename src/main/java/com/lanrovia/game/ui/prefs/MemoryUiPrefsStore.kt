package com.lanrovia.game.ui.prefs

/** Хранилище в памяти процесса — ничего не переживает перезапуск. */
class MemoryUiPrefsStore(private var prefs: UiPrefs = UiPrefs()) : UiPrefsStore {
    /**
     * Returns the last saved instance, or the constructor value before any save.
     */
    override fun load(): UiPrefs = prefs
    override fun save(prefs: UiPrefs) {
        this.prefs = prefs
    }
}
