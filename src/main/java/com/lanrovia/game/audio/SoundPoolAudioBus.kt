package com.lanrovia.game.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log
import com.lanrovia.game.ui.audio.AudioBus
import com.lanrovia.game.ui.audio.MusicTrack
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.audio.assetName

/**
 * Android impl of the engine AudioBus. SFX: all short effects preloaded once into
 * a SoundPool (low latency). Music requests are only logged.
 */
class SoundPoolAudioBus(context: Context) : AudioBus {
    /**
     * Game usage with sonification content type; every effect plays through this one pool.
     */
    private val pool = SoundPool.Builder()
        .setMaxStreams(MAX_STREAMS)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    /**
     * Every SoundFx gets a pool id once, at construction, all with load priority 1; play() only
     * looks sounds up.
     */
    private val ids = SoundFx.entries.associateWith { fx ->
        context.assets.openFd("sfx/${fx.assetName}").use { pool.load(it, 1) }
    }

    /** UI speaker volume (0..1); applied to every play(); 0 = muted. */
    @Volatile private var sfxVolume: Float = 1f

    override fun music(track: MusicTrack, crumbleLayer: Boolean) {
        Log.d(TAG, "music $track crumble=$crumbleLayer")
    }

    override fun play(fx: SoundFx) {
        // Skip the pool entirely while muted.
        Log.d(TAG, "play $fx vol=$sfxVolume")
        if (sfxVolume <= 0f) return
        // Equal left and right volume, priority 1, no loop (0), normal rate (1f).
        ids[fx]?.let { pool.play(it, sfxVolume, sfxVolume, 1, 0, 1f) }
    }

    override fun setVolumes(music: Float, sfx: Float) {
        // Out-of-range values are clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0 (muted). The
        // music value is only logged.
        sfxVolume = sfx.coerceIn(0f, 1f)
        Log.d(TAG, "volumes music=$music sfx=$sfx")
    }

    fun release() {
        pool.release()
    }

    private companion object {
        const val TAG = "AudioBus"
        /**
         * At most six effects sound at once.
         */
        const val MAX_STREAMS = 6
    }
}
