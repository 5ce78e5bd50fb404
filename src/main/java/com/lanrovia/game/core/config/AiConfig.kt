/*
 * Serializable AI settings whose constructor fails unless every piece type has a value.
 */
package com.lanrovia.game.core.config

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

@Serializable
data class AiConfig(
    val pieceValues: Map<PieceType, Int>,
    val trapPenalty: Int,
) {
    init {
        val missing = PieceType.entries.filterNot { it in pieceValues }
        require(missing.isEmpty()) { "В ai.pieceValues нет оценок для: $missing" }
    }

    /**
     * init already required a key for every PieceType, so getValue finds an entry.
     */
    fun valueOf(type: PieceType): Int = pieceValues.getValue(type)
}
