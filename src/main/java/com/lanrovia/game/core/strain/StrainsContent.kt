package com.lanrovia.game.core.strain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Контент модификаторов и пресетов из `strains.json`. Чистый Kotlin, без Android.
 */
@Serializable
data class StrainsContent(
    val schemaVersion: Int,
    val strains: List<StrainDef> = emptyList(),
    val presets: List<PresetDef> = emptyList(),
) {
    init {
        // Инвариант на входе: уникальность id модификаторов и пресетов, и что
        // каждый пресет ссылается только на ИЗВЕСТНЫЕ модификаторы.
        val ids = strains.map { it.id }
        // Duplicates are caught by comparing sizes: ids ["a","b","a"] give 3 versus 2 distinct, so
        // loading fails.
        require(ids.size == ids.distinct().size) { "Дубли модификаторов в strains.json: $ids" }
        val presetIds = presets.map { it.id }
        require(presetIds.size == presetIds.distinct().size) { "Дубли пресетов в strains.json: $presetIds" }
        presets.forEach {
            val unknown = it.strains.filterNot { s -> s in ids }
            require(unknown.isEmpty()) { "Пресет ${it.id} ссылается на неизвестные модификаторы: $unknown" }
            // unlockAfter должен ссылаться на существующий пресет-предшественник.
            it.unlockAfter?.let { p ->
                require(presets.any { x -> x.id == p }) {
                    "Пресет ${it.id}: нет пресета-предшественника $p"
                }
            }
        }
        // Битый контент падает на загрузке.
    }

    /**
     * The init checks keep ids unique, so find returns the only match. An unknown id throws
     * IllegalArgumentException.
     */
    fun defOf(id: String): StrainDef =
        requireNotNull(strains.find { it.id == id }) {
            "Нет модификатора '$id' в strains.json"
        }

    fun presetOf(id: String): PresetDef =
        requireNotNull(presets.find { it.id == id }) { "Нет пресета '$id' в strains.json" }

    /**
     * Keeps the order and any repeats of ids, and throws on the first unknown one.
     */
    fun defsOf(ids: List<String>): List<StrainDef> = ids.map(::defOf)

    companion object {
        // Extra JSON keys are ignored. Missing strains or presets become empty lists, but
        // schemaVersion is required.
        private val json = Json { ignoreUnknownKeys = true }

        /** Пустой контент (модификаторы не резолвятся). */
        val EMPTY = StrainsContent(schemaVersion = 0)

        fun fromJson(text: String): StrainsContent = json.decodeFromString(serializer(), text)
    }
}
