package com.lanrovia.game.core.contract

import kotlinx.serialization.Serializable

/**
 * Условия контрактов.
 *
 * @property atLeast порог — нижняя граница, а не верхняя.
 * @property needsPieceType условию нужен [ContractDef.pieceType].
 */
@Serializable
enum class ContractKind(
    val atLeast: Boolean = false,
    val needsPieceType: Boolean = false,
) {
    /** Ходов — не более [ContractDef.threshold]. */
    TURNS_AT_MOST,

    /** Потерь — не более [ContractDef.threshold]. */
    LOSSES_AT_MOST,

    /** Приземлений — не более [ContractDef.threshold]. */
    LANDINGS_AT_MOST,

    /** Ожиданий — не более [ContractDef.threshold]. */
    WAITS_AT_MOST,

    /** Превращений — не более [ContractDef.threshold]. */
    PROMOTIONS_AT_MOST,

    /** Обрушения не допущено. */
    CRUMBLE_AVOIDED,

    /** Взятий — не менее [ContractDef.threshold]. */
    CAPTURES_AT_LEAST(atLeast = true),

    /** Приземлений — не менее [ContractDef.threshold]. */
    LANDINGS_AT_LEAST(atLeast = true),

    /** Взятий фигурами [ContractDef.pieceType] — не более [ContractDef.threshold]. */
    TYPE_CAPTURES_AT_MOST(needsPieceType = true),

    /** Ходов фигурами [ContractDef.pieceType] — не более [ContractDef.threshold]. */
    TYPE_MOVES_AT_MOST(needsPieceType = true),
}
