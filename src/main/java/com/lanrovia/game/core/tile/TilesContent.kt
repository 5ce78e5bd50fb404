package com.lanrovia.game.core.tile

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Контейнер `tiles.json` целиком: версия схемы + список клеток.
 *
 * @property schemaVersion версия формата файла.
 * @property tiles определения клеток; каждая [TileMod] встречается ровно раз.
 */
@Serializable
data class TilesContent(
    val schemaVersion: Int,
    val tiles: List<TileDef>,
) {
    /**
     * Runs on every construction, decoding included, so a file with a repeated id fails to load
     * with IllegalArgumentException.
     */
    init {
        // Каждый модификатор — ровно одна клетка.
        val ids = tiles.map { it.id }
        // Only repeats are rejected. An empty list, or one missing some modifiers, passes, and
        // those modifiers get no hook.
        require(ids.size == ids.distinct().size) { "Дубли клеток в tiles.json: $ids" }
    }

    companion object {
        /** Неизвестные поля в JSON игнорируются и не ломают загрузку. */
        private val json = Json { ignoreUnknownKeys = true }

        /** Разбирает JSON-текст `tiles.json` в [TilesContent]. */
        fun fromJson(text: String): TilesContent =
            json.decodeFromString(serializer(), text)
    }
}
