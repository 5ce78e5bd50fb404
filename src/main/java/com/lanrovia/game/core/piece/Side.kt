package com.lanrovia.game.core.piece

/** [forwardDy] is the y step a piece of this side takes when moving forward. */
enum class Side(val forwardDy: Int) {
    /**
     * PLAYER advances to higher y and ENEMY to lower, mirroring each other.
     */
    PLAYER(1),
    ENEMY(-1);
    val opponent: Side get() = if (this == PLAYER) ENEMY else PLAYER
}
