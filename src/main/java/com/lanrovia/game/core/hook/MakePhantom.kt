/*
 * A parameterless hook effect, kept as one shared serializable object.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable data object MakePhantom : HookEffect
