package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

/**
 * Синергия — сет-бонус, который срабатывает при [threshold] одинаковых метках [tag].
 *
 * Одна запись несёт сразу все виды бонуса: монеты за взятие, потолок процентов, лимит
 * выставления, дар движения ([movePiece] + [movesAs]) и статус ([status] + [statusTurns]).
 * Парные поля задаются либо оба, либо ни одно — это проверяет init.
 */
@Serializable
data class SynergyDef(
    val tag: SynergyTag,
    val nameEn: String,
    val nameRu: String,
    /** Порог: сколько одинаковых меток нужно, чтобы бонус заработал. >= 1. */
    val threshold: Int = DEFAULT_THRESHOLD,
    /** +N монет за каждое взятие. 0 — бонуса нет. */
    val captureReward: Int = 0,
    /** +N к потолку процентов. */
    val interestCap: Int = 0,
    /** +N к лимиту выставления. */
    val placementLimit: Int = 0,
    /** Фигура, получающая дар движения; задаётся в паре с [movesAs]. */
    val movePiece: PieceType? = null,
    /** Как ходит [movePiece]. Непустота с [movePiece] стережёт init. */
    val movesAs: PieceType? = null,
    /** Статус бонуса; задаётся в паре с [statusTurns]. */
    val status: StatusType? = null,
    /** На сколько ходов вешается [status]. */
    val statusTurns: Int = 0,
) {
    /**
     * Breaking any rule throws IllegalArgumentException, so a bad definition fails on creation,
     * including when deserialized.
     */
    init {
        require(threshold >= 1) { "Порог сет-бонуса должен быть ≥1: $threshold" }
        // Both fields set or both null; a lone movePiece or movesAs throws.
        require((movePiece == null) == (movesAs == null)) {
            "Дар движения задаётся парой movePiece+movesAs: $movePiece → $movesAs"
        }
        // A status bonus needs its duration: status null exactly when statusTurns is 0, so a set
        // status with 0 turns fails.
        require((status == null) == (statusTurns == 0)) {
            "Бонус статуса задаётся парой status+statusTurns: $status на $statusTurns"
        }
    }

    private companion object {
        /**
         * Applies when a definition omits threshold.
         */
        private const val DEFAULT_THRESHOLD = 3
    }
}
