package com.lanrovia.game.core.meta

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Содержимое `achievements.json`: определения достижений и секретов.
 *
 * При создании проверяет, что id достижений и секретов уникальны
 * и что на один гамбит приходится не больше одного секрета.
 */
@Serializable
data class MetaContent(
    val schemaVersion: Int,
    val achievements: List<AchievementDef> = emptyList(),
    val secrets: List<SecretDef> = emptyList(),
) {
    /**
     * The checks also run during fromJson, so a bad file fails at load. The messages list every
     * id, not only the repeated ones.
     */
    init {
        val dupAch = achievements.map { it.id }
        require(dupAch.size == dupAch.distinct().size) { "Дубли достижений в achievements.json: $dupAch" }
        val dupSecret = secrets.map { it.id }
        require(dupSecret.size == dupSecret.distinct().size) { "Дубли секретов в achievements.json: $dupSecret" }
        val dupGambit = secrets.map { it.gambitId }
        require(dupGambit.size == dupGambit.distinct().size) { "Два секрета на один гамбит: $dupGambit" }
    }

    /** Определение секрета по `id`. */
    fun secretOf(id: String): SecretDef =
        requireNotNull(secrets.firstOrNull { it.id == id }) {
            "Нет секрета '$id' в achievements.json"
        }

    companion object {
        /**
         * schemaVersion has no default, so a file without it fails to decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        fun fromJson(text: String): MetaContent = json.decodeFromString<MetaContent>(text)

        /** Пустое содержимое без достижений и секретов. */
        val EMPTY = MetaContent(schemaVersion = 0)
    }
}
