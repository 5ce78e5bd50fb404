/*
 * Declares a parameterless, serializable hook effect as a single shared instance.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data object ClearPhantomLatestOfEventType : HookEffect
