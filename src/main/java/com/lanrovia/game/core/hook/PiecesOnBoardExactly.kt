package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.Side
import kotlinx.serialization.Serializable

/** Exactly [count] pieces of [side] currently occupy the board. */
@Serializable
data class PiecesOnBoardExactly(val side: Side, val count: Int) : HookCondition {
    /**
     * Only board pieces count, so stock is ignored and a count of 0 matches a side with none on
     * the board.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean =
        view.board.pieces.values.count { it.side == side } == count
}
