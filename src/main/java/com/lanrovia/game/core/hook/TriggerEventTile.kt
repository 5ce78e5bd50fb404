/*
 * Parameterless HookEffect; as a data object it is a single serializable instance.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data object TriggerEventTile : HookEffect
