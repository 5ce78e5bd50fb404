/*
 * Declares a serializable hook effect whose only data is a counter-key prefix string.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data class MarkPieceCounter(val prefix: String) : HookEffect
