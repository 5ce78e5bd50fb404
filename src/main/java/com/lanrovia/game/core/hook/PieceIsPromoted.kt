/*
 * Hook condition that holds only when the event's piece is promoted.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Event piece is promoted. */
@Serializable
data object PieceIsPromoted : HookCondition {
    /**
     * An event with no piece gives false.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean = event.piece?.promoted == true
}
