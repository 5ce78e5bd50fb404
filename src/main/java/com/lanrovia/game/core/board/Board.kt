package com.lanrovia.game.core.board

import com.lanrovia.game.core.piece.Piece
import kotlinx.serialization.Serializable

/**
 * Доска: прямоугольная «шахматка» с полями.
 *
 * Все операции иммутабельны: вместо мутации возвращаются новые копии.
 *
 * @param width ширина доски в клетках
 * @param height высота доски в клетках
 * @param tileStates состояния хрупких/обвалившихся клеток; отсутствующий ключ = NORMAL,
 *   явно NORMAL не хранится (нормализуется в [withTileState])
 * @param pieces расстановка фигур по позициям
 * @param tileModifiers модификации клеток по позициям
 */
@Serializable(with = BoardSerializer::class)
data class Board(
    val width: Int,
    val height: Int,
    val tileStates: Map<Pos, TileState> = emptyMap(),
    val pieces: Map<Pos, Piece> = emptyMap(),
    val tileModifiers: Map<Pos, TileMod> = emptyMap(),
) {
    init {
        // Zero or negative size throws IllegalArgumentException, also for boards produced by copy,
        // since copy runs this check.
        require(width > 0 && height > 0) { "Размер доски должен быть положительным: ${width}×${height}" }
    }

    /** Находится ли позиция в пределах поля. */
    operator fun contains(pos: Pos): Boolean = pos.x in 0 until width && pos.y in 0 until height

    /** Кольцо позиции: минимальное расстояние до границы поля. */
    fun ringOf(pos: Pos): Int = minOf(pos.x, width - 1 - pos.x, pos.y, height - 1 - pos.y)

    /** Состояние клетки. */
    fun stateAt(pos: Pos): TileState = tileStates[pos] ?: TileState.NORMAL

    /** Цвет клетки по шахматной раскраске. */
    fun colorAt(pos: Pos): TileColor = TileColor.at(pos)

    /** Фигура на позиции или null. */
    fun pieceAt(pos: Pos): Piece? = pieces[pos]

    /** Активная модификация клетки или null. */
    fun tileModAt(pos: Pos): TileMod? = tileModifiers[pos]

    /** Позиция фигуры по id или null, если фигуры нет на доске. */
    fun posOf(pieceId: Int): Pos? = pieces.entries.find { it.value.id == pieceId }?.key

    /** Свободна ли клетка: на доске, не обвалилась и без фигуры. */
    fun isFree(pos: Pos): Boolean =
        contains(pos) && stateAt(pos) != TileState.COLLAPSED && pieceAt(pos) == null

    /** Возвращает новую доску с фигурой, поставленной на позицию. */
    fun withPiece(pos: Pos, piece: Piece): Board {
        require(contains(pos)) { "Позиция $pos вне доски ${width}×${height}" }
        // Occupancy is not checked: a piece already at pos is replaced and dropped from the board.
        require(stateAt(pos) != TileState.COLLAPSED) { "Нельзя поставить фигуру на обвал: $pos" }
        return copy(pieces = pieces + (pos to piece))
    }

    /** Возвращает новую доску со снятой фигурой с позиции. */
    fun withoutPiece(pos: Pos): Board = copy(pieces = pieces - pos)

    /** Возвращает новую доску с изменённым состоянием клетки (NORMAL не хранится явно). */
    fun withTileState(pos: Pos, state: TileState): Board {
        require(contains(pos)) { "Позиция $pos вне доски ${width}×${height}" }
        // Collapsing also removes the tile's modifier, so this call leaves no modifier on a
        // collapsed tile. A piece standing there is kept.
        val mods = if (state == TileState.COLLAPSED) tileModifiers - pos else tileModifiers
        // NORMAL is deleted rather than stored, so boards with the same tiles compare equal
        // whatever their history; stateAt maps the missing key back to NORMAL.
        return if (state == TileState.NORMAL) {
            copy(tileStates = tileStates - pos, tileModifiers = mods)
        } else {
            copy(tileStates = tileStates + (pos to state), tileModifiers = mods)
        }
    }

    /** Возвращает новую доску с изменённой модификацией клетки (null — убрать). */
    fun withTileModifier(pos: Pos, mod: TileMod?): Board {
        require(contains(pos)) { "Позиция $pos вне доски ${width}×${height}" }
        // Removing a modifier (null) is allowed even on a collapsed tile; only setting one is
        // refused.
        require(mod == null || stateAt(pos) != TileState.COLLAPSED) {
            "Нельзя модифицировать обвалившуюся клетку: $pos"
        }
        return if (mod == null) copy(tileModifiers = tileModifiers - pos)
            else copy(tileModifiers = tileModifiers + (pos to mod))
    }
}
