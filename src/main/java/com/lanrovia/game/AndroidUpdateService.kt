package com.lanrovia.game

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanrovia.game.ui.update.RemoteVersion
import com.lanrovia.game.ui.update.UpdateCheck
import com.lanrovia.game.ui.update.UpdateService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Android in-app update: a daily check of the version manifest, off the UI thread, failing
 * silently; the download link opens externally — no APK download, no in-app install. The
 * once-per-day gate is a stamp file in app-private storage. */
class AndroidUpdateService(
    private val context: Context,
    /** App-private file holding the "last checked" day number. */
    private val stampFile: File,
) : UpdateService {

    /**
     * Runs on the IO dispatcher so the stamp-file read and the blocking HTTP call stay off the
     * caller's thread.
     */
    override suspend fun check(): RemoteVersion? = withContext(Dispatchers.IO) {
        // A stamp for today skips the network entirely and reports no update.
        if (checkedToday()) return@withContext null
        val body = runCatching {
            (URL(System.getProperty(URL_PROPERTY) ?: VERSION_URL).openConnection() as HttpURLConnection).run {
                // Each wait is capped at 3 s, so an unreachable host ends the check quickly
                // instead of hanging.
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                requestMethod = "GET"
                inputStream.use { it.readBytes().decodeToString() }
            }
        }.getOrNull() ?: return@withContext null   // offline or any failure → silent skip
        markCheckedToday()                           // a successful GET satisfies "once per day"
        UpdateCheck.parse(body)
    }

    override fun openDownload(url: String) {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }   // a failed hand-off changes nothing
    }

    /**
     * Whole days since the epoch in UTC, so the day rolls over at UTC midnight, not local
     * midnight; 86,400,000 ms gives day 1.
     */
    private fun today(): Long = System.currentTimeMillis() / DAY_MS

    /**
     * A missing, empty or unparsable stamp counts as not checked, so the check proceeds.
     */
    private fun checkedToday(): Boolean =
        runCatching { stampFile.readText().trim().toLong() == today() }.getOrDefault(false)

    private fun markCheckedToday() {
        // A failed write is ignored; the only effect is another check on the next call.
        runCatching { stampFile.writeText(today().toString()) }
    }

    private companion object {
        const val VERSION_URL = "https://game-updates.example/version.json"
        /** System property that, when set, replaces [VERSION_URL] (e.g. a local stand-in server). */
        const val URL_PROPERTY = "lanrovia.update.url"
        const val DAY_MS = 24L * 60 * 60 * 1000
        const val TIMEOUT_MS = 3000
    }
}
