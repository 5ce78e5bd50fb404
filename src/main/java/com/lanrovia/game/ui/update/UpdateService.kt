package com.lanrovia.game.ui.update

import com.lanrovia.game.ui.app.AppVersion

/**
 * "New version available" check.
 */
interface UpdateService {
    /** The latest published release, or null when none is available. */
    suspend fun check(): RemoteVersion?

    /** The latest release only when it is newer than [current], else null. */
    suspend fun checkForUpdate(current: AppVersion): RemoteVersion? =
        UpdateCheck.updateBanner(current.code, check())

    /** Open the release download page at [url]. */
    fun openDownload(url: String)
}
