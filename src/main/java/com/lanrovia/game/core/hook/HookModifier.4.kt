package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

@Serializable
sealed interface HookModifier {
    @Serializable
    data class PlacementLimitAdjust(val delta: Int) : HookModifier

    @Serializable
    data object PhantomSellHalf : HookModifier

    @Serializable
    data class PhantomVanishReward(val amount: Int) : HookModifier

    @Serializable
    data class PromotionChoices(val count: Int) : HookModifier

    @Serializable
    data class PromotionCost(val prices: Map<PieceType, Int>) : HookModifier

}
