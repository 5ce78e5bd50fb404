/*
 * Serializable hook record pairing an id with an optional trigger, effects and modifiers.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to null or empty lists.
 */
@Serializable
data class Hook(
    val id: String,
    val trigger: HookTrigger? = null,
    val effects: List<HookEffect> = emptyList(),
    val modifiers: List<HookModifier> = emptyList()
)
