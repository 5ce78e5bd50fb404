/*
 * Condition that holds whenever the event carries a tile modifier of any kind.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data object TileModAny : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean = event.tileMod != null
}
