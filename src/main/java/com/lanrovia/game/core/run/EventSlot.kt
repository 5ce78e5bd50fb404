package com.lanrovia.game.core.run

import kotlinx.serialization.Serializable

/** Stage and game-within-stage of an event game. */
@Serializable
data class EventSlot(val stage: Int, val game: Int)
