/*
 * Declares a serializable hook effect holding an integer per piece type.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

@Serializable
data class AddMoneyThreatenedValue(val values: Map<PieceType, Int>) : HookEffect
