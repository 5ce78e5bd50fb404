package com.lanrovia.game.core.event

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class EventsContent(
    val schemaVersion: Int,
    /** Событий на каждую стадию. Дефолт 0. */
    val eventsPerStage: Int = 0,
    val events: List<EventDef> = emptyList(),
) {
    init {
        require(eventsPerStage >= 0) { "events.json: eventsPerStage не может быть отрицательным" }
        val ids = events.map { it.id }
        // Ids must be unique because defOf returns the first match, so a later duplicate could
        // never be reached.
        require(ids.size == ids.distinct().size) { "Дубли событий в events.json: $ids" }
        // Инвариант дилеммы: ровно 2 сделки на событие; проверяются все события.
        for (ev in events) {
            require(ev.options.size == OPTIONS_PER_EVENT) {
                "Событие ${ev.id}: дилемма — выбор из ровно $OPTIONS_PER_EVENT сделок"
            }
        }
    }

    /**
     * Linear search; an unknown id throws instead of returning null.
     */
    fun defOf(id: String): EventDef =
        events.firstOrNull { it.id == id }
            ?: throw IllegalArgumentException("Нет события '$id' в events.json")

    companion object {
        /** Сколько сделок в одном событии (дилемма). */
        const val OPTIONS_PER_EVENT: Int = 2

        private val json: Json = Json {
            // Неизвестные поля игнорируются: новые поля контента не ломают чтение.
            ignoreUnknownKeys = true
        }

        // The init checks also run during decoding, so invalid content fails here with
        // IllegalArgumentException.
        fun fromJson(text: String): EventsContent =
            json.decodeFromString(serializer(), text)

        /** Пустой контент. */
        val EMPTY: EventsContent = EventsContent(schemaVersion = 0, events = emptyList())
    }
}
