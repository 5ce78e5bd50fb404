package com.lanrovia.game.ui.prefs

/** Поддерживаемые UI-языки с двухбуквенным кодом [code]. */
enum class Lang(val code: String) {
    RU("ru"),
    EN("en");

    companion object {
        /**
         * Null or an unknown code returns null, which means the system language.
         */
        fun byCode(code: String?): Lang? = entries.firstOrNull { it.code == code }
    }
}
