/*
 * Declares a stateless hook effect as a single serializable data object with no fields.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data object PhantomizeRandomAndCopy : HookEffect
