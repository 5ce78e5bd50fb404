/*
 * Kinds of per-square modification; Board drops a square's entry when it collapses.
 */
package com.lanrovia.game.core.board

/** Модификация поля. */
enum class TileMod {
    SANCTUM,
    GILDED,
    BASTION,
    SNARE,
    MIRAGE,
    HEX,
}
