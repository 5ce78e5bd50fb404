package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/**
 * Hook effect that grants a stock piece; the flags select the most common type and/or a phantom.
 */
@Serializable
data class GrantStockTypePiece(
    val mostCommon: Boolean = false,
    val phantom: Boolean = false,
) : HookEffect
