/*
 * Lists the kinds of game events, from captures and moves to shop actions and turn ends, as fixed
 * constants.
 */
package com.lanrovia.game.core.hook

/**
 * Declaration order sets each constant's ordinal and comparison order, so reordering or inserting
 * entries changes those values.
 */
enum class HookEventType {
    CAPTURE,
    LOSS,
    LAND,
    WAIT,
    PROMOTION,
    SELL,
    BUY,
    GAME_START,
    GAME_END,
    CRUMBLE_START,
    TILE_STEPPED,
    TILE_TRIGGER,
    STATUS_APPLIED,
    THREAT,
    FALL,
    TURN_PLAYED,
    MOVED,
    PIECE_PLAYED,
    PIECE_GAINED,
    PIECE_GILDED,
    TURN_SKIPPED,
    CHANCE_HIT,
    ENEMY_TURN_END,
    SHOP_EXITED,
    REROLL,
    GAMBIT_GAINED,
}
