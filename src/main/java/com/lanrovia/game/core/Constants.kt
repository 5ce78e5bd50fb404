/*
 * Holds compile-time engine constants: a hook cascade limit and the engine name.
 */
package com.lanrovia.game.core

/** Engine-wide constants. */
object Constants {
    const val HOOK_CASCADE_LIMIT: Int = 8

    const val ENGINE_NAME: String = "roguelike-core"
}
