package com.lanrovia.game.ui.audio

/**
 * The one-shot cues the UI can ask the [AudioBus] to play. See [AudioDirector] for where most are
 * emitted. Each cue's audio asset name is its id lowercased (see [assetName]).
 */
enum class SoundFx {
    /** A piece tap / selection. */
    PIECE_TAP,

    /** A piece sliding to a new square. */
    PIECE_MOVE,

    /** A piece shattered by a capture. */
    CAPTURE,

    /** The player's own piece landing. */
    DEPLOY,

    /** The player waiting in place. */
    WAIT,

    /** A wallet gain outside the shop. */
    COIN,

    /** A shop purchase. */
    BUY,

    /** A shop sale. */
    SELL,

    /** A marble crack on the board. */
    MARBLE_CRACK,

    /** A marble falling on a board collapse. */
    MARBLE_FALL,

    /** A status ring on the board. */
    STATUS_RING,

    /** The machine spinning. */
    MACHINE_SPIN,

    /** A run win. */
    VICTORY,

    /** A run loss. */
    DEFEAT,

    /** The boss intro. */
    BOSS_INTRO,

    /** A generic UI button click. */
    UI_CLICK,
}
