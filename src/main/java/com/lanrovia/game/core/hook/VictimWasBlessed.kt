/*
 * Holds only for capture events whose victim was blessed; any other event kind evaluates to false.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** «Съел фигуру под благословением». */
@Serializable
data object VictimWasBlessed : HookCondition {
    /**
     * The safe cast gives null for non-capture events, and comparing with true turns that null
     * into false.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean =
        (event as? HookEvent.Capture)?.victimBlessed == true
}
