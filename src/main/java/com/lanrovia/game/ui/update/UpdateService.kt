package com.lanrovia.game.ui.update

/**
 * "New version available" check.
 */
interface UpdateService {
    /** The latest published release, or null when none is available. */
    suspend fun check(): RemoteVersion?

    /** Open the release download page at [url]. */
    fun openDownload(url: String)
}
