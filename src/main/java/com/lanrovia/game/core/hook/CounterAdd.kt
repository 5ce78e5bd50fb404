package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Add [delta] to hook counter [key]. */
@Serializable
public data class CounterAdd(val key: String, val delta: Int) : HookEffect
