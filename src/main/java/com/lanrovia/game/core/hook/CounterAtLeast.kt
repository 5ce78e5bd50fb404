package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** True when hook counter [key] is at least [min]. */
@Serializable
public data class CounterAtLeast(val key: String, val min: Int) : HookCondition {
    /**
     * Inclusive bound: a counter of 3 with min 3 evaluates true.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean = view.hooks.counter(key) >= min
}
