package com.lanrovia.game.ui.audio

import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.BoardFx
import com.lanrovia.game.ui.battle.LogEntry
import com.lanrovia.game.ui.battle.RunPhase

/**
 * Pure UI-layer mapping from screen state / effects to *what* to play. It emits [SoundFx] and
 * [MusicTrack] decisions only; the [AudioBus] impl does the playing.
 *
 * Every cue is a pure function of an existing [BattleUiState] / [BoardFx] / confirmed player event — no
 * randomness, no stored state — so the same state always plays the same sound.
 */
object AudioDirector {
    /** The run-loop for [state]: jingles at run end, menu at the wheel / outside battle, shop, boss, then the stage tier. */
    fun trackFor(state: BattleUiState): MusicTrack {
        // Run-end checks come first, so a settled run plays its jingle whatever the phase.
        if (state.run.outcome == RunOutcome.RUN_WON) return MusicTrack.VICTORY_JINGLE
        if (state.run.outcome == RunOutcome.RUN_LOST) return MusicTrack.DEFEAT_JINGLE
        if (state.phase == RunPhase.WHEEL) return MusicTrack.MENU
        if (state.phase == RunPhase.SHOP) return MusicTrack.SHOP
        // Boss music only in BATTLE; a boss in PLACEMENT still gets the stage track.
        if (state.boss != null && state.phase == RunPhase.BATTLE) return MusicTrack.BOSS
        // BATTLE and PLACEMENT are the play loop. Run-end is handled above, so anything else here (a
        // defensive default) is the neutral menu line.
        return if (state.phase == RunPhase.BATTLE || state.phase == RunPhase.PLACEMENT) {
            // A RunPhase other than WHEEL, SHOP, BATTLE or PLACEMENT gets MENU.
            stageTrack(state.run.stage)
        } else {
            MusicTrack.MENU
        }
    }

    /** True while the battle's crumble mode is on. */
    fun crumbleLayer(state: BattleUiState): Boolean = state.battle?.crumble?.mode == true

    /**
     * The distinct sfx for a frame's transient [effects]: a slide plays the move, a shatter the capture,
     * a crack the marble crack, a collapse the marble fall, a status ring its sting. A board reset plays
     * nothing.
     */
    fun soundsFor(effects: List<BoardFx>): List<SoundFx> =
        effects
            .mapNotNull { fx ->
                when (fx) {
                    is BoardFx.Slide -> SoundFx.PIECE_MOVE
                    is BoardFx.Shatter -> SoundFx.CAPTURE
                    is BoardFx.Crack -> SoundFx.MARBLE_CRACK
                    is BoardFx.Collapse -> SoundFx.MARBLE_FALL
                    is BoardFx.StatusRing -> SoundFx.STATUS_RING
                    // Reset maps to null and mapNotNull drops it. distinct keeps first-seen order,
                    // so two slides play one PIECE_MOVE.
                    BoardFx.Reset -> null
                }
            }.distinct()

    /** True when any of [effects] is a shatter — the cue that a piece was captured/removed this step. */
    fun hasCapture(effects: List<BoardFx>): Boolean = effects.any { it is BoardFx.Shatter }

    /**
     * The sfx for a wallet-balance change of [delta] seen during [phase], or null for no sound. A gain is a
     * sale in the shop and a coin elsewhere; a loss in the shop is a purchase.
     */
    fun bankSound(
        phase: RunPhase,
        delta: Int,
    ): SoundFx? = when {
        // A zero delta is silent, and so is a loss outside the shop.
        delta > 0 && phase == RunPhase.SHOP -> SoundFx.SELL
        delta > 0 -> SoundFx.COIN
        delta < 0 && phase == RunPhase.SHOP -> SoundFx.BUY
        else -> null
    }

    /**
     * Confirmation from the [newEntries] (the log lines appended since the last frame): a player landing
     * plays a deploy, a player wait the wait sound. Enemy-side lines are skipped. Returns distinct sounds;
     * an empty tail plays nothing.
     */
    fun logSounds(newEntries: List<LogEntry>): List<SoundFx> =
        newEntries
            .mapNotNull { entry ->
                when {
                    // Both the entry type and the PLAYER side must match; enemy landings and waits
                    // give null.
                    entry is LogEntry.Landed && entry.side == Side.PLAYER -> SoundFx.DEPLOY
                    entry is LogEntry.Waited && entry.side == Side.PLAYER -> SoundFx.WAIT
                    else -> null
                }
            }.distinct()

    /** The victory or defeat sound for a settled run, or null while it is still [RunOutcome.RUN_ONGOING]. */
    fun outcomeSound(outcome: RunOutcome): SoundFx? = when (outcome) {
        // No else branch, so a new RunOutcome constant fails to compile until it is mapped here.
        RunOutcome.RUN_WON -> SoundFx.VICTORY
        RunOutcome.RUN_LOST -> SoundFx.DEFEAT
        RunOutcome.RUN_ONGOING -> null
    }

    /**
     * Stage escalates the battle tune: early → mid → high. The boss fight is detected separately via
     * `boss != null`.
     */
    private fun stageTrack(stage: Int): MusicTrack = when {
        // Both bounds are inclusive tops of the lower tier: stages 1-2 are LOW, 3-4 MID, 5 and up
        // HIGH. Stage 0 or below is LOW.
        stage <= STAGE_LOW_MAX -> MusicTrack.STAGE_LOW
        stage <= STAGE_MID_MAX -> MusicTrack.STAGE_MID
        else -> MusicTrack.STAGE_HIGH
    }

    /** Stage tier boundaries for the battle tune. */
    private const val STAGE_LOW_MAX = 2
    private const val STAGE_MID_MAX = 4
}
