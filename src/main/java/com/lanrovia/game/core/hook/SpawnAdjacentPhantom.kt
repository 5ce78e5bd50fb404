/*
 * Serializable hook effect with no parameters; as a data object it has a single instance.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data object SpawnAdjacentPhantom : HookEffect
