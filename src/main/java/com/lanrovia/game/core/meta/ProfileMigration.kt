package com.lanrovia.game.core.meta

import kotlinx.serialization.json.JsonObject

/**
 * A versioned migration of the encoded profile JSON: [migrate] transforms the
 * JSON of a profile saved at [fromVersion].
 */
data class ProfileMigration(
    val fromVersion: Int,
    val migrate: (JsonObject) -> JsonObject,
)
