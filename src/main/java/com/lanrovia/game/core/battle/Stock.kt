package com.lanrovia.game.core.battle

import com.lanrovia.game.core.piece.Piece
import kotlinx.serialization.Serializable

/**
 * Личный сток игрока: фигуры, ожидающие приземления на поле, не больше
 * [capacity] штук.
 */
@Serializable
public data class Stock(
    val capacity: Int,
    val pieces: List<Piece> = emptyList(),
) {
    /**
     * The checks run in every constructor call, copy included, so add and removeAt cannot leave an
     * invalid stock.
     */
    init {
        require(capacity > 0) { "Ёмкость стока должна быть положительной: $capacity" }
        require(pieces.size <= capacity) {
            "Фигур в стоке ${pieces.size} больше ёмкости $capacity"
        }
    }

    public val isFull: Boolean get() = pieces.size >= capacity
    public val isEmpty: Boolean get() = pieces.isEmpty()

    /** Положить фигуру в сток. */
    public fun add(piece: Piece): Stock {
        // Adding to a full stock throws instead of dropping the piece.
        require(!isFull) { "Сток полон ($capacity) — некуда добавить фигуру id=${piece.id}" }
        return copy(pieces = pieces + piece)
    }

    /** Снять фигуру по индексу слота для приземления ([PlayerAction.Land]). */
    public fun removeAt(index: Int): Pair<Stock, Piece> {
        require(index in pieces.indices) { "Нет слота $index в стоке из ${pieces.size} фигур" }
        val piece = pieces[index]
        // Order is kept and later slots shift down: removing slot 1 from [a, b, c] gives [a, c],
        // and c is now slot 1.
        return copy(pieces = pieces.filterIndexed { i, _ -> i != index }) to piece
    }
}
