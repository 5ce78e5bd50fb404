@file:JvmName("AudioBusKt")

package com.lanrovia.game.ui.audio

import androidx.compose.runtime.staticCompositionLocalOf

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
