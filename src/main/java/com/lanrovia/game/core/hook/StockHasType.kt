package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/** Holds while a piece of [pieceType] sits in the reserve bag. */
@Serializable
data class StockHasType(val pieceType: PieceType) : HookCondition {
    /**
     * Ignores the event; an empty bag gives false, since any finds nothing.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean =
        view.stockPieces.any { it.type == pieceType }
}
