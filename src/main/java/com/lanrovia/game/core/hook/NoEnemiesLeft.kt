package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.Side

import kotlinx.serialization.Serializable

/** True when the board holds no [Side.ENEMY] pieces. */
@Serializable
data object NoEnemiesLeft : HookCondition {
    /**
     * An empty board is also true; pieces of other sides are ignored.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean =
        view.board.pieces.values.none { it.side == Side.ENEMY }
}
