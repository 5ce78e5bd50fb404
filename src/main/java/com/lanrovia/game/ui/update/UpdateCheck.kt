package com.lanrovia.game.ui.update

/** Pure parse/compare for the update check. */
object UpdateCheck {
    /**
     * The first match anywhere in the text wins, and string values stop at the first quote,
     * escaped or not.
     */
    private val codeRe = Regex("\"versionCode\"\\s*:\\s*(\\d+)")
    private val nameRe = Regex("\"versionName\"\\s*:\\s*\"([^\"]*)\"")
    private val urlRe = Regex("\"url\"\\s*:\\s*\"([^\"]*)\"")

    /** Extract the three known fields; null if there is no parseable
     *  versionCode or no non-blank url. A missing versionName becomes "". */
    fun parse(text: String): RemoteVersion? {
        // A versionCode beyond Int range fails toIntOrNull, so parse returns null.
        val code = codeRe.find(text)?.groupValues?.get(1)?.toIntOrNull() ?: return null
        val url = urlRe.find(text)?.groupValues?.get(1)?.ifBlank { null } ?: return null
        val name = nameRe.find(text)?.groupValues?.get(1) ?: ""
        return RemoteVersion(code, name, url)
    }

    /** The remote release to announce, or null: only a remote with a
     *  newer versionCode than the running build is returned. */
    fun updateBanner(currentCode: Int, remote: RemoteVersion?): RemoteVersion? =
        if (remote != null && remote.versionCode > currentCode) remote else null
}
