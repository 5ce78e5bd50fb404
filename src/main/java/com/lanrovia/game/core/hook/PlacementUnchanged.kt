/*
 * Hook condition that reports the battle view's placement-unchanged flag.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Placement has not changed. */
@Serializable
data object PlacementUnchanged : HookCondition {
    /**
     * The event is ignored entirely.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean = view.placementUnchanged
}
