/*
 * Three placement modes for tiles; this enum attaches no behaviour to them.
 */
package com.lanrovia.game.core.hook

enum class TilePlacement {
    EVENT_POS,
    RANDOM,
    RANDOM_IN_COLUMN,
}
