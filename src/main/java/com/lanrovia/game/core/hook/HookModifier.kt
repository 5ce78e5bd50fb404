package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.TileColor
import kotlinx.serialization.Serializable

@Serializable
sealed interface HookModifier {

    @Serializable
    data class CaptureFatigue(val threshold: Int) : HookModifier

    @Serializable
    data class ColorBleed(val from: TileColor, val oneIn: Int) : HookModifier
}
