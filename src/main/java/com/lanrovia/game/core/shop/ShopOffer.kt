package com.lanrovia.game.core.shop

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * Текущее предложение магазина: фигуры, тайлы и гамбиты, плюс остаток жетонов.
 */
@Serializable
data class ShopOffer(
    val pieceCards: List<PieceType>,
    /** Витрина тайлов. */
    val tileCards: List<TileMod>,
    /** Предложение гамбитов. */
    val gambitCards: List<GambitCard> = emptyList(),
    /** Остаток жетонов этого магазина; по умолчанию [DEFAULT_TOKENS]. */
    val tokensLeft: Int = DEFAULT_TOKENS,
) {
    companion object {
        /**
         * Every offer starts with three tokens unless given otherwise, and requireTokenLeft
         * rejects the action once none remain.
         */
        const val DEFAULT_TOKENS = 3
    }
}
