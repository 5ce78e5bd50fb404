package com.lanrovia.game.ui.audio

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The seam the UI talks to for sound.
 *
 * [AudioDirector] decides *what* to play from a screen's [com.lanrovia.game.ui.battle.BattleUiState]
 * (or a confirmed player action) and the UI hands it to this bus. Audio is one-way presentation only.
 */
interface AudioBus {
    /** Play one short sound effect (the cues in [SoundFx]). */
    fun play(fx: SoundFx)

    /**
     * Hand over the background [track] to play. [crumbleLayer] tells the bus whether the crumble
     * layer should be active on top of the track.
     */
    fun music(
        track: MusicTrack,
        crumbleLayer: Boolean = false,
    )

    /** Set the music and sfx volumes. */
    fun setVolumes(
        music: Float,
        sfx: Float,
    )

    /** A no-op impl — the default for previews and anywhere no audio is installed. */
    object Silent : AudioBus {
        // Every call is dropped, so callers can always use the bus without checking whether audio
        // is installed.
        override fun play(fx: SoundFx) = Unit

        // The false default for crumbleLayer comes from the interface; Kotlin overrides cannot
        // restate defaults.
        override fun music(
            track: MusicTrack,
            crumbleLayer: Boolean,
        ) = Unit

        override fun setVolumes(
            music: Float,
            sfx: Float,
        ) = Unit
    }
}

/**
 * The audio bus for the current composition. Default is [AudioBus.Silent], so previews and any screen
 * composed without an installed bus stay quiet rather than crashing on an unprovided local.
 */
val LocalAudio = staticCompositionLocalOf<AudioBus> { AudioBus.Silent }

/**
 * The audio asset file for this sfx id: the id lowercased, with a `.wav` extension.
 */
val SoundFx.assetName: String
    get() = name.lowercase() + ".wav"
