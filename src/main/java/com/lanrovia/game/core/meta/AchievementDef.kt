package com.lanrovia.game.core.meta

import kotlinx.serialization.Serializable

/**
 * Описание одного достижения.
 *
 * Ровно одно из полей условий ([stat], [reachStage], [winRuns], [bossId],
 * [presetId], [collectGambits], [dailyFinished]) задаёт, что нужно сделать.
 * Для [stat] обязателен положительный [threshold].
 */
@Serializable
data class AchievementDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val descEn: String,
    val descRu: String,
    val hidden: Boolean = false,
    val stat: String? = null,
    val threshold: Int = 0,
    val reachStage: Int = 0,
    val winRuns: Int = 0,
    val bossId: String? = null,
    val presetId: String? = null,
    val collectGambits: Int = 0,
    val dailyFinished: Boolean = false,
) {
    init {
        // A field counts as set only when non-null, positive or true, so zero or negative values
        // mean unset.
        val conds = listOf(
            stat != null, reachStage > 0, winRuns > 0,
            bossId != null, presetId != null, collectGambits > 0, dailyFinished,
        ).count { it }
        // Both zero and several conditions throw IllegalArgumentException, including while
        // decoding.
        require(conds == 1) { "Достижение $id: условий задано $conds, должно быть ровно 1" }
        // Only stat conditions check threshold; other conditions ignore it.
        require(stat == null || threshold > 0) { "Достижение $id: stat-условию нужен threshold > 0" }
    }
}
