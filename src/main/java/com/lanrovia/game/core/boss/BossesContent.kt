package com.lanrovia.game.core.boss

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Типизированное содержимое bosses.json; неизвестные поля JSON игнорируются.
 */
@Serializable
data class BossesContent(
    val schemaVersion: Int,
    val bosses: List<BossDef> = emptyList(),
) {
    // Повторяющиеся id боссов — ошибка загрузки контента.
    init {
        val ids = bosses.map { it.id }
        // Duplicates are rejected because defOf would only ever find the first match.
        require(ids.size == ids.distinct().size) {
            "Дубли боссов в bosses.json: $ids"
        }
    }

    /** Описание босса по id; неизвестный id — ошибка. */
    fun defOf(id: String): BossDef =
        bosses.firstOrNull { it.id == id }
            ?: throw IllegalArgumentException("Нет босса '$id' в bosses.json")

    companion object {
        // Unknown keys are skipped, so bosses.json can carry extra fields without breaking
        // loading.
        private val json = Json { ignoreUnknownKeys = true }

        /** Пустой контент. */
        val EMPTY = BossesContent(schemaVersion = 0)

        fun fromJson(text: String): BossesContent =
            json.decodeFromString(serializer(), text)
    }
}
