package com.lanrovia.game.core.save

import kotlinx.serialization.json.JsonObject

/** Шаг миграции: возводит JSON сейва с версии [fromVersion] на единицу вверх. */
data class SaveMigration(
    val fromVersion: Int,
    val migrate: (JsonObject) -> JsonObject,
)
