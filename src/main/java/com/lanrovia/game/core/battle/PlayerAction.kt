package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.PieceType

/**
 * Действие игрока в один ход. — [Move] — ход фигурой из [from] на [to]
 * (с опциональным [promoteTo]); — [Land] — ввод фигуры из слота стока
 * [stockIndex] на [to]; — [Wait] — пропуск хода.
 */
public sealed interface PlayerAction {

    /**
     * A null promoteTo means no promotion.
     */
    public data class Move(
        val from: Pos,
        val to: Pos,
        val promoteTo: PieceType? = null,
    ) : PlayerAction

    /**
     * stockIndex is a slot in Stock.pieces, checked by Stock.removeAt.
     */
    public data class Land(
        val stockIndex: Int,
        val to: Pos,
    ) : PlayerAction

    public data object Wait : PlayerAction
}
