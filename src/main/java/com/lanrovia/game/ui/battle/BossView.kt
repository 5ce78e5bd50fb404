package com.lanrovia.game.ui.battle

/**
 * Per-boss presentation text for the battle screen, kept as
 * Russian and English pairs.
 */
data class BossView(
    val id: String,
    val nameRu: String,
    val nameEn: String,
    val titleRu: String,
    val titleEn: String,
    val abilityRu: String,
    val abilityEn: String,
    val loreRu: String,
    val loreEn: String,
)
