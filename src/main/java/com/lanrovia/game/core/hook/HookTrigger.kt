package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/**
 * Когда Hook считается "случившимся".
 *
 * @param on         тип события движка, на который срабатывает.
 * @param everyN     срабатывать каждые N таких событий (default — каждое).
 * @param condition  доп. условие-фильтр (опционально).
 * @param oncePerGame  одноразовый Hook; допустим только при everyN == 1.
 */
@Serializable
data class HookTrigger(
    val on: HookEventType,
    val everyN: Int = 1,
    val condition: HookCondition? = null,
    val oncePerGame: Boolean = false
) {
    init {
        // Zero or negative everyN is rejected with IllegalArgumentException, so every instance
        // counts at least one event per firing.
        require(everyN >= 1) { "everyN должен быть ≥1: $everyN" }
        // A one-time hook must fire on every event; for example, everyN = 3 with oncePerGame =
        // true throws.
        require(!oncePerGame || everyN == 1) {
            "oncePerGame несовместим с everyN=$everyN"
        }
    }
}
