package com.lanrovia.game.core.status

import kotlinx.serialization.Serializable

/**
 * Эффекты на фигурах.
 *
 * Shape: `byPiece: {pieceId: {type: remaining}}` где `remaining` — **оставшиеся
 * ходы ВРАГА** для эффекта, либо `null` (эффект живёт до явного снятия).
 *
 * Иммутабельно: каждая операция (`with`, `withoutPiece`, `clearType`,
 * `tickAfterEnemyTurn`) возвращает новую карту.
 */
@Serializable
data class StatusMap(
    private val byPiece: Map<Int, Map<StatusType, Int?>> = emptyMap(),
) {
    /** Есть ли [type] на фигуре [pieceId]? */
    fun has(pieceId: Int, type: StatusType): Boolean = byPiece[pieceId]?.containsKey(type) == true

    /** Неуязвимость: защита ИЛИ стазис. */
    fun isUncapturable(pieceId: Int): Boolean =
        has(pieceId, StatusType.PROTECTED) || has(pieceId, StatusType.STASIS)

    /**
     * Установить/обновить статус на фигуре. [remainingEnemyTurns] `== null` означает
     * «бессрочно», иначе должно быть ≥ 1.
     */
    fun with(pieceId: Int, type: StatusType, remainingEnemyTurns: Int?): StatusMap {
        // Zero or negative is rejected because a tick removes any status at zero or below, so such
        // a value could never count down.
        if (remainingEnemyTurns != null && remainingEnemyTurns <= 0) {
            throw IllegalArgumentException(
                "Остаток статуса должен быть положительным или null: $type=$remainingEnemyTurns",
            )
        }
        // Map plus replaces an existing entry of the same type, so re-applying resets the count
        // rather than adding: 3 then 1 gives 1.
        val newPiece = (byPiece[pieceId].orEmpty()) + (type to remainingEnemyTurns)
        return copy(byPiece = byPiece + (pieceId to newPiece))
    }

    /** Снять все статусы с фигуры. */
    fun withoutPiece(pieceId: Int): StatusMap = copy(byPiece = byPiece - pieceId)

    /**
     * Снять [type] со ВСЕХ фигур.
     *
     * Пустые остаточные записи фигур удаляются.
     */
    fun clearType(type: StatusType): StatusMap {
        // A piece whose only status was this type ends up with an empty map and is then dropped.
        val cleaned = byPiece.mapValues { it.value - type }
            .filterValues { it.isNotEmpty() }
        return copy(byPiece = cleaned)
    }

    /**
     * Один тик хода ВРАГА:
     *   • каждый статус с `remaining != null` → decrement;
     *   • `remaining <= 0` после декремента → статус удаляется с карты;
     *   • статусы с `remaining == null` остаются без изменений;
     *   • фигуры без статусов удаляются.
     *
     * Чистая: входной map не мутируется.
     */
    fun tickAfterEnemyTurn(): StatusMap {
        // Example: {PROTECTED: 1, TRAPPED: null} becomes {TRAPPED: null}, and {STASIS: 2} becomes
        // {STASIS: 1}.
        val ticked = byPiece.mapValues { (_, m) ->
            m.mapValues { (_, left) -> left?.minus(1) }
                .filterValues { it == null || it > 0L }
        }.filterValues { it.isNotEmpty() }
        return copy(byPiece = ticked)
    }

    companion object {
        /** Пустая карта. */
        val EMPTY: StatusMap = StatusMap()
    }
}
