package com.lanrovia.game.ui.audio

/**
 * One background track in the run-loop. [AudioDirector] picks a track from the live screen state and
 * it is handed to [AudioBus.music].
 */
enum class MusicTrack {
    /** Main menu + the wheel picker — the neutral line. */
    MENU,

    /** Early battles (stage 1-2). */
    STAGE_LOW,

    /** Mid battles (stage 3-4). */
    STAGE_MID,

    /** High battles (stage 5+). */
    STAGE_HIGH,

    /** The boss fight. */
    BOSS,

    /** The shop. */
    SHOP,

    /** Jingle on a run win. */
    VICTORY_JINGLE,

    /** Jingle on a run loss. */
    DEFEAT_JINGLE,
}
