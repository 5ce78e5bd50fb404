package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * For event pieces: add money equal to their value.
 * Value is looked up per PieceType from the provided map.
 */
@Serializable
data class AddMoneyEventPieceValue(
    val values: Map<PieceType, Int>
) : HookEffect
