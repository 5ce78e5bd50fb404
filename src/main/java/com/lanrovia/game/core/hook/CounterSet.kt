/*
 * A serializable hook effect that pairs a string key with an integer value.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data class CounterSet(val key: String, val value: Int) : HookEffect
