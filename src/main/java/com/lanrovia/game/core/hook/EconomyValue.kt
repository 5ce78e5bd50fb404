/*
 * Names four economy quantities as plain enum constants, with no data or behavior attached.
 */
package com.lanrovia.game.core.hook

enum class EconomyValue {
    CAPTURE_REWARD,
    GAME_WIN_BONUS,
    GOLDEN_PIECE_REWARD,
    INTEREST_CAP,
}
