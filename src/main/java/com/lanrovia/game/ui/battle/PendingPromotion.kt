package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos

/** A pawn move onto the last row, waiting for the promotion piece to be picked. */
data class PendingPromotion(val from: Pos, val to: Pos)
