package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** True when hook counter [key] is at most [max]. */
@Serializable
public data class CounterAtMost(val key: String, val max: Int) : HookCondition {
    /**
     * Inclusive bound: with max 0, a counter of exactly 0 passes.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean = view.hooks.counter(key) <= max
}
