/*
 * A serializable hook effect whose only data is a gambit id string.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data class DestroyGambit(val gambitId: String) : HookEffect
