/*
 * Serializable hook effect that carries a key and a fromVictim flag, which is false unless set.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data class RememberEventPieceType(val key: String, val fromVictim: Boolean = false) : HookEffect
