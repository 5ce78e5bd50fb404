package com.lanrovia.game.core.meta

import kotlinx.serialization.Serializable

/**
 * Описание секрета. Какие из необязательных полей нужны, зависит от [kind]:
 * SHOP_REROLL требует oneIn и minStage, рулетки требуют outOf и counterKey.
 */
@Serializable
data class SecretDef(
    val id: String,
    /** Id гамбита, к которому относится секрет. */
    val gambitId: String,
    val kind: SecretKind,
    val hintEn: String,
    val hintRu: String,
    /** SHOP_REROLL: должно быть ≥ 1. */
    val oneIn: Int = 0,
    /** Рулетки: должно быть ≥ 1. */
    val outOf: Int = 0,
    /** SHOP_REROLL: должно быть ≥ 1. */
    val minStage: Int = 0,
    /** Рулетки: обязательный ключ счётчика. */
    val counterKey: String? = null,
) {
    /**
     * Runs on every construction. The 0 and null defaults fail these checks, so a definition that
     * omits its kind's fields throws IllegalArgumentException instead of being created.
     */
    init {
        when (kind) {
            SecretKind.SHOP_REROLL -> require(oneIn >= 1 && minStage >= 1) {
                "Секрет $id: SHOP_REROLL требует oneIn и minStage"
            }
            // Both roulette kinds share one rule. Other kinds ignore the optional fields.
            SecretKind.SETTINGS_ROULETTE, SecretKind.BOSS_TAB_ROULETTE ->
                require(outOf >= 1 && counterKey != null) {
                    "Секрет $id: рулетке нужны outOf и counterKey"
                }
            else -> Unit
        }
    }
}
