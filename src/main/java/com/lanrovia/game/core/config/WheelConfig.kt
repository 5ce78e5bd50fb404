/*
 * Serializable wheel settings, weights per piece type and a drum count, are checked once at
 * construction so invalid combinations are rejected.
 */
package com.lanrovia.game.core.config

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * [weights] — веса типов фишек на колесе.
 *
 * [drums] — сколько барабанов (по умолчанию 3).
 */
@Serializable
data class WheelConfig(
    val weights: Map<PieceType, Int>,
    val drums: Int = 3,
) {
    init {
        require(weights.values.all { it >= 0 }) { "Веса колеса не могут быть отрицательными: $weights" }
        // Single zero weights pass the check above, but an empty map or one whose weights are all
        // 0 sums to 0 and is rejected here.
        require(weights.values.sum() > 0) { "Сумма весов колеса должна быть положительной" }
        require(drums >= 1) { "Стартовых барабанов должно быть ≥1: $drums" }
    }
}
