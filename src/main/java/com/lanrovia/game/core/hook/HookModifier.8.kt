package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/**
 * Sealed so kotlinx serialization tags each subtype by its serial name, which defaults to its
 * class name.
 */
@Serializable
sealed interface HookModifier {
    /** Adjusts the weight of a keyed entry in a weighted table by a delta. */
    @Serializable
    data class WeightAdjust(val table: String, val key: String, val delta: Int) : HookModifier

    /** Stateless modifier that nudges the wheel. */
    @Serializable
    data object WheelNudge : HookModifier
}
