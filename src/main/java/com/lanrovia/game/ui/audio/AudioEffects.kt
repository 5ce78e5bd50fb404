package com.lanrovia.game.ui.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.RunPhase
import com.lanrovia.game.ui.battle.ShopModal

/**
 * The sound director. Renders nothing; lives in composition and turns the one-shot
 * FX stream (keyed on `seq`, so every event fires once) into sounds plus haptics.
 * The mapping itself comes from [AudioDirector].
 *
 * Effects are keyed on `seq` rather than on `effects`, since the same effects can repeat.
 */
@Composable
fun AudioEffects(state: BattleUiState, audio: AudioBus, vibration: Boolean) {
    val track = AudioDirector.trackFor(state)
    val crumbleLayer = AudioDirector.crumbleLayer(state)
    // Music is re-sent only when the track or crumble layer changes, not on every recomposition.
    LaunchedEffect(track, crumbleLayer) { audio.music(track, crumbleLayer) }

    val haptic = LocalHapticFeedback.current
    // Keyed on the event counter, NOT the set: an identical set of cues on consecutive
    // events would otherwise not fire again.
    LaunchedEffect(state.fx.seq) {
        // A seq of 0 plays nothing, so composing before the first event stays silent.
        if (state.fx.seq == 0L) return@LaunchedEffect
        AudioDirector.soundsFor(state.fx.effects).forEach { audio.play(it) }
        if (vibration && AudioDirector.hasCapture(state.fx.effects)) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    // Piece tap — fired on the selection appearing.
    LaunchedEffect(state.selection) {
        // Switching straight from one selection to another replays the tap; clearing the selection
        // is silent.
        if (state.selection != null) audio.play(SoundFx.PIECE_TAP)
    }

    // Bank sound — chosen from the change in the bank since the last value.
    val lastBank = remember { mutableStateOf(state.run.bank) }
    // lastBank starts at the current bank, so the first launch sees a delta of 0. A move from 120
    // to 150 passes +30, and spending passes a negative delta.
    LaunchedEffect(state.run.bank) {
        // A won battle's payout lands as the shop opens, so while its results are pending the gain
        // counts as a coin, not a sale.
        val phase = if (state.results != null) RunPhase.BATTLE else state.phase
        AudioDirector.bankSound(phase, state.run.bank - lastBank.value)?.let { audio.play(it) }
        lastBank.value = state.run.bank
    }

    // Machine spin — wheel results and the plinko hand-off.
    LaunchedEffect(state.shopModal) {
        val modal = state.shopModal
        if (modal is ShopModal.WheelResult || modal is ShopModal.Plinko) audio.play(SoundFx.MACHINE_SPIN)
    }

    // Log cues — for the entries appended since the last log size.
    val lastLogSize = remember { mutableStateOf(state.log.size) }
    LaunchedEffect(state.log) {
        // Only growth plays cues. A log of 5 that grows to 8 plays the last 3 entries, while a
        // shrinking log plays nothing and just resets the baseline.
        if (state.log.size > lastLogSize.value) {
            AudioDirector.logSounds(state.log.drop(lastLogSize.value)).forEach { audio.play(it) }
        }
        lastLogSize.value = state.log.size
    }

    LaunchedEffect(state.bossIntro) { if (state.bossIntro != null) audio.play(SoundFx.BOSS_INTRO) }
    LaunchedEffect(state.results) { if (state.results != null) audio.play(SoundFx.VICTORY) }

    // Run-end sting — fired when the run's outcome changes.
    LaunchedEffect(state.run.outcome) {
        AudioDirector.outcomeSound(state.run.outcome)?.let { audio.play(it) }
    }
}
