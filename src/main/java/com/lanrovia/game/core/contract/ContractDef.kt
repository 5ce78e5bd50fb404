package com.lanrovia.game.core.contract

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * Один контракт.
 *
 * @property id идентификатор контракта.
 * @property nameRu название на русском.
 * @property threshold число в условии (ходов/потерь/...).
 * @property pieceType тип фигуры; задан ровно тогда, когда условию он нужен
 *   ([ContractKind.needsPieceType]).
 * @property reward награда за выполнение, всегда положительная.
 */
@Serializable
data class ContractDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val kind: ContractKind,
    val threshold: Int = 0,
    val pieceType: PieceType? = null,
    val reward: Int,
) {
    /**
     * These checks also run on deserialization, so a bad definition fails with
     * IllegalArgumentException.
     */
    init {
        require(reward > 0) { "Контракт $id без награды бессмысленен" }
        // The default of 0 passes.
        require(threshold >= 0) { "Порог контракта $id не может быть отрицательным: $threshold" }
        // pieceType must be present exactly when the kind needs it, so TYPE_MOVES_AT_MOST without
        // a type throws, and so does TURNS_AT_MOST with one.
        require((pieceType != null) == kind.needsPieceType) {
            "Контракт $id: условие $kind ${if (kind.needsPieceType) "требует" else "не принимает"} pieceType"
        }
    }
}
