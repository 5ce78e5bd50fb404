/*
 * Each test builds one or more ShellScreen instances, drives them by test tag with tap, enter and
 * await, and checks the nodes that appear plus the run held in holder.battle.state. The tests that
 * relaunch reuse the application's files directory, so the run.json save and the settings written
 * by the first ShellScreen are what the second one starts from. The update test also sets the
 * lanrovia.update.url system property and restores it when done.
 */
package com.lanrovia.game

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.save.SaveCodec
import com.lanrovia.game.ui.content.ContentLoader
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.InetSocketAddress

/** The Android shell under Robolectric: start, save and resume, old-run notice, settings, update check, sound. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so every read goes back to the application's files directory, where run.json is
     * kept.
     */
    private val filesDir get() = RuntimeEnvironment.getApplication().filesDir

    @Test
    fun startsOnTheFirstScreenOfANewRun() {
        val screen = ShellScreen()
        val run = screen.holder.battle.state.value.run
        // A fresh run carries the current build's version code, which the old-run test later
        // lowers by one to count as older.
        assertEquals(BuildConfig.VERSION_CODE, run.appVersionCode)
        assertNotNull(screen.node("language_choose_screen"))
        screen.tap("btn_lang_en")
        assertNotNull(screen.node("wheel_screen"))
        assertNull(screen.node("old_run_dialog"))
    }

    @Test
    fun aPlayedRunIsSavedAndResumedOnRelaunch() {
        val first = ShellScreen()
        first.enter()
        first.tap("btn_spin")
        first.tap("btn_wheel_continue")
        val played = first.holder.battle.state.value.run
        val save = File(filesDir, "run.json")
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 seconds until run.json decodes to the run in memory. A
        // missing or half-written file fails to decode and counts as not yet saved, so close is
        // not reached before the save catches up.
        while (runCatching { SaveCodec.decode(save.readText()) }.getOrNull() != played && System.currentTimeMillis() < end) Thread.sleep(20)
        first.close()

        val second = ShellScreen()
        assertEquals(played, second.holder.battle.state.value.run)
        assertNull(second.node("old_run_dialog"))
    }

    @Test
    fun aRunSavedByAnOlderVersionBringsTheOldRunDialog() {
        // Seed 7 and a version code one below the current build make this save older. The check at
        // the end shows that continuing kept its seed.
        val old = RunEngine.newRun(ContentLoader.loadBalance(), 7L).copy(appVersionCode = BuildConfig.VERSION_CODE - 1)
        File(filesDir, "run.json").writeText(SaveCodec.encode(old))
        val screen = ShellScreen()
        screen.tap("btn_lang_en")
        assertNotNull(screen.node("old_run_dialog"))
        screen.tap("btn_old_run_continue")
        assertNull(screen.node("old_run_dialog"))
        assertEquals(old.rngSeed, screen.holder.battle.state.value.run.rngSeed)
    }

    @Test
    fun settingsPersistAcrossRelaunch() {
        val first = ShellScreen()
        first.enter()
        first.tap("btn_settings")
        // One tap on the switch, and after the relaunch it is expected to read Off.
        first.tap("switch_vibration")
        first.close()

        val second = ShellScreen()
        // A relaunch that skips the language screen and onboarding shows those choices are kept
        // too.
        assertNull(second.node("language_choose_screen"))
        assertNull(second.node("onboarding_overlay"))
        second.tap("btn_settings")
        assertEquals(ToggleableState.Off, second.node("switch_vibration")!!.config.getOrNull(SemanticsProperties.ToggleableState))
    }

    @Test
    fun aNewerVersionOnTheUpdateServerShowsTheNoticeAndItsButtonOpensTheLink() {
        val manifest = File("stubs/version.json").readBytes()
        // Port 0 lets the system pick a free port, which the update URL below reads back.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/version.json") { ex -> ex.sendResponseHeaders(200, manifest.size.toLong()); ex.responseBody.use { it.write(manifest) } }
        server.start()
        // The previous value is kept so the finally block can restore it or clear it.
        val before = System.getProperty("lanrovia.update.url")
        System.setProperty("lanrovia.update.url", "http://127.0.0.1:${server.address.port}/version.json")
        try {
            val screen = ShellScreen()
            screen.enter()
            screen.tap("btn_settings")
            assertNotNull(screen.await("btn_update"))
            screen.tap("btn_update")
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // This link comes from the contents of stubs/version.json, not from the local server's
            // address.
            assertEquals("http://127.0.0.1:8000/lanrovia-0.1.5.apk", intent.dataString)
        } finally {
            if (before == null) System.clearProperty("lanrovia.update.url") else System.setProperty("lanrovia.update.url", before)
            server.stop(0)
        }
    }

    @Test
    fun aTapPlaysItsSoundCue() {
        val screen = ShellScreen()
        screen.enter()
        // Cleared after enter, so only the logs from the settings tap are searched.
        ShadowLog.clear()
        screen.tap("btn_settings")
        assertTrue(ShadowLog.getLogsForTag("AudioBus").any { it.msg.startsWith("play UI_CLICK") })
    }
}
