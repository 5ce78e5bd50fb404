/*
 * Holds glossary terms decoded from JSON, rejects duplicate term ids when constructed, and looks
 * terms up by id.
 */
package com.lanrovia.game.core.glossary

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class GlossaryContent(
    val schemaVersion: Int = 1,
    val terms: List<TermDef> = emptyList(),
) {
    init {
        val ids = terms.map { it.id }
        // Throws IllegalArgumentException listing every id if any id repeats, which also applies
        // to fromJson.
        require(ids.size == ids.distinct().size) { "Дубли терминов в glossary.json: $ids" }
    }

    fun termOf(id: String): TermDef? = terms.find { it.id == id }

    companion object {
        /**
         * Unknown JSON keys are ignored when decoding.
         */
        private val json = Json { ignoreUnknownKeys = true }

        val EMPTY = GlossaryContent()

        fun fromJson(text: String): GlossaryContent = json.decodeFromString(serializer(), text)
    }
}
