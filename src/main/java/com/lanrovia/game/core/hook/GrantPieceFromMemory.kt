/*
 * A serializable hook effect holding a key plus two flags, phantom and clear, both false unless
 * set.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data class GrantPieceFromMemory(
    val key: String,
    val phantom: Boolean = false,
    val clear: Boolean = false,
) : HookEffect
