package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Holds when the event is the sale of the gambit [gambitId]. */
@Serializable
data class SoldGambitIs(val gambitId: String) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // Events other than GambitSold give false instead of failing the cast.
        val e = event as? HookEvent.GambitSold ?: return false
        return e.gambitId == gambitId
    }
}
