/*
 * Closed set of places a card can target: a board square, an index into the gacha, gambit or stock
 * slots, the boss chip, or a help topic.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos

sealed interface CardTarget {
    data class Square(val pos: Pos) : CardTarget
    data class GachaSlot(val index: Int) : CardTarget
    data class GambitSlot(val index: Int) : CardTarget
    data class StockSlot(val index: Int) : CardTarget
    data object BossChip : CardTarget
    /** The help chip for the given topic. */
    data class Help(val topic: HelpTopic) : CardTarget
}
