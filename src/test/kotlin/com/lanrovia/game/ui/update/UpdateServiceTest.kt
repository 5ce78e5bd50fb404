/*
 * Checks that checkForUpdate offers a remote release only when it is newer than the installed
 * build. A fake service returns a fixed value from check and ignores openDownload. With installed
 * build 5, remote 6 is returned, remote 5 and no remote give null.
 */
package com.lanrovia.game.ui.update

import com.lanrovia.game.ui.app.AppVersion
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UpdateServiceTest {
    private fun publishing(latest: RemoteVersion?) = object : UpdateService {
        override suspend fun check() = latest
        override fun openDownload(url: String) = Unit
    }

    @Test
    fun `only a release newer than the installed build is offered`() = runBlocking {
        val installed = AppVersion("0.1.4", 5)
        val newer = RemoteVersion(6, "0.2.0", "https://dl")
        assertEquals(newer, publishing(newer).checkForUpdate(installed))
        assertNull(publishing(RemoteVersion(5, "0.1.4", "https://dl")).checkForUpdate(installed))
        assertNull(publishing(null).checkForUpdate(installed))
    }
}
