package com.lanrovia.game.core.boss

import com.lanrovia.game.core.piece.EnemyMod
import kotlinx.serialization.Serializable

/**
 * BossDef carries the NAMING + ability text + lore + count.
 */
@Serializable
data class BossDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val titleEn: String,
    val titleRu: String,
    val abilityEn: String,
    val abilityRu: String,
    val loreEn: String,
    val loreRu: String,
    val count: Int = 0,
    val finale: Boolean = false,
    val mutationExcludes: List<EnemyMod> = emptyList(),
)
