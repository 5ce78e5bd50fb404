package com.lanrovia.game.ui.theme

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Named animation timings and magnitudes, kept in one place so the
 * choreography can be retuned without hunting for magic numbers.
 */
object Theatre {
    // Piece movement / board feedback
    const val MOVE_MS = 120
    const val SELECT_BOUNCE_MS = 180
    const val FLASH_MS = 90
    const val SHATTER_MS = 250
    const val SHARD_COUNT = 7
    /**
     * Plain Float magnitudes with no unit, unlike the dp values in Dimens.
     */
    const val KNIGHT_JUMP_SCALE = 0.22f
    const val SELECT_LIFT = 0.06f

    // Cell collapse
    const val CRACK_FLASH_MS = 120
    const val COLLAPSE_MS = 350
    const val COLLAPSE_TILT_DEG = 22f

    // Boss
    const val BOSS_SHUTTER_MS = 450
    const val BOSS_CARD_MS = 250
    const val HIT_STOP_MS = 60

    // Control pacing
    const val APPEAR_MS = 150
    /**
     * Pacing delays are Long while animation durations are Int; Kotlin does not widen Int to Long
     * implicitly, so keep the L suffix.
     */
    const val HOVER_CARD_DELAY_MS = 350L
    const val ENEMY_TURN_DELAY_MS = 500L

    /**
     * Shared easing for sliding and enlarging elements:
     * linear start, gentle ease-out.
     */
    val SlideEasing: Easing = LinearOutSlowInEasing

    // Status zones
    const val STATUS_PULSE_MS = 1400
    const val STATUS_RING_MS = 250

    // Plinko
    const val PLINKO_SWINGS = 60
    /**
     * Run back to back, 60 swings of 650 ms last 39,000 ms.
     */
    const val PLINKO_SWING_MS = 650
    const val PLINKO_FISTS_DELAY_MS = 5_000L

    // Gacha
    const val REEL_SPIN_MS = 900
    const val REEL_STAGGER_MS = 260
    const val REEL_ROUNDS = 3
    const val GACHA_REVEAL_MS = 400
}
