package com.lanrovia.game.core.hook

import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

@Serializable
sealed interface HookModifier {

    @Serializable
    data class StartGambit(val count: Int) : HookModifier
    @Serializable
    data class StartTiles(val count: Int) : HookModifier
    @Serializable
    data class StatusDurationAdjust(val status: StatusType, val delta: Int) : HookModifier

    @Serializable data object UnlimitedWaits : HookModifier
    @Serializable data class WaitCost(val amount: Int) : HookModifier
}
