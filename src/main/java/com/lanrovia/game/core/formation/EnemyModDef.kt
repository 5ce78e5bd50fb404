package com.lanrovia.game.core.formation

import com.lanrovia.game.core.piece.EnemyMod
import kotlinx.serialization.Serializable

/** Метаданные модификации врагов. */
@Serializable
data class EnemyModDef(
    val id: EnemyMod,
    val nameEn: String,
    val nameRu: String,
)
