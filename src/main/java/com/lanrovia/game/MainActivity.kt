package com.lanrovia.game

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrovia.game.audio.SoundPoolAudioBus
import com.lanrovia.game.ui.app.BattleApp

class MainActivity : ComponentActivity() {

    /** Smallest-screen width threshold separating phone from tablet. Phones (< 600dp) lock
     * portrait; tablets (>= 600dp) remain unlocked. */
    private companion object {
        const val LARGE_SCREEN_MIN_SW_DP = 600
    }

    private lateinit var audio: SoundPoolAudioBus

    /** Locks the activity to portrait on a phone and releases the app-level orientation on a
     * tablet. Applied in `onCreate` and re-applied in `onConfigurationChanged`, since a
     * configuration change can move the device across the threshold. */
    private fun applyOrientationPolicy(config: Configuration) {
        requestedOrientation =
            if (config.smallestScreenWidthDp < LARGE_SCREEN_MIN_SW_DP) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // Leaves orientation to the system and the user rather than forcing landscape.
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationPolicy(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied before content is set, so a phone starts out locked to portrait.
        applyOrientationPolicy(resources.configuration)

        // One audio bus per activity, created here and released in onDestroy.
        audio = SoundPoolAudioBus(applicationContext)

        setContent {
            // The activity-scoped view model outlives configuration-change recreation, so battle
            // state survives while a fresh audio bus is built each time.
            val holder: BattleHolderViewModel = viewModel()
            BattleApp(
                holder.battle,
                holder.prefsStore,
                audio,
                holder.appVersion,
                holder.updateService,
                holder.oldRunFromPreviousVersion,
            )
        }
    }

    override fun onDestroy() {
        // Each activity instance creates its own bus, so this one must be released before the
        // activity is torn down.
        audio.release()
        super.onDestroy()
    }
}
