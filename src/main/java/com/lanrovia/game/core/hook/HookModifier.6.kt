package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
sealed interface HookModifier {
    /**
     * Adjusts the shop value selected by [op] by a flat [delta].
     */
    @Serializable
    data class ShopAdjust(
        val op: ShopOp,
        val delta: Int,
    ) : HookModifier

    /**
     * Adjusts the number of shop cards of kind [cards] by [delta].
     */
    @Serializable
    data class ShopCountAdjust(
        val cards: ShopCardKind,
        val delta: Int,
    ) : HookModifier

    /**
     * Scales the shop value selected by [op] by [percent] percent.
     */
    @Serializable
    data class ShopPercent(
        val op: ShopOp,
        val percent: Int,
    ) : HookModifier

    /**
     * Marker modifier without parameters.
     */
    @Serializable
    data object ShufflesPlacement : HookModifier
}
