/*
 * Enumerates the eight topics a help card can show.
 */
package com.lanrovia.game.ui.battle

/** Темы справочных карточек. */
enum class HelpTopic {
    WAITS, STRIKES, CRUMBLE, STOCK, GAMBITS,
    TOKEN_PIECE, TOKEN_GAMBIT, TOKEN_TILE
}
