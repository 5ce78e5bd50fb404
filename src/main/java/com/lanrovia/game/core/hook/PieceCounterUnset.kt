package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** True when the event's piece has no counter under `${prefix}${piece.id}`. */
@Serializable
data class PieceCounterUnset(val prefix: String) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // An event without a piece is false, never unset.
        val piece = event.piece ?: return false
        // No separator: prefix "hit" with id "7" gives key "hit7"; value 0 means unset.
        return view.hooks.counter("$prefix${piece.id}") == 0
    }
}
