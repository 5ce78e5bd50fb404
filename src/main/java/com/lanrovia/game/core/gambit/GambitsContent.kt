/*
 * Holds the decoded gambits.json, rejecting duplicate gambit ids or synergy tags when constructed.
 * fromJson decodes it, defOf finds a definition, and cards maps definitions to cards.
 */
package com.lanrovia.game.core.gambit

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** gambits.json целиком. */
@Serializable
data class GambitsContent(
    val schemaVersion: Int,
    val gambits: List<GambitDef> = emptyList(),
    val synergies: List<SynergyDef> = emptyList(),
) {
    /**
     * A repeated id or tag throws IllegalArgumentException, so decoding fails too.
     */
    init {
        val ids = gambits.map { it.id }
        require(ids.size == ids.distinct().size) { "Дубли гамбитов в gambits.json: $ids" }

        val tags = synergies.map { it.tag }
        require(tags.size == tags.distinct().size) { "Дубли сет-бонусов в gambits.json: $tags" }
    }

    /** Карта на каждый гамбит, собирается заново при каждом обращении. */
    val cards: List<GambitCard>
        get() = gambits.map { GambitCard(it.id, it.rarity, it.sellValue) }

    /**
     * Linear scan. An unknown id throws rather than returning null.
     */
    fun defOf(id: String): GambitDef =
        requireNotNull(gambits.firstOrNull { it.id == id }) { "Нет гамбита '$id' в gambits.json" }

    companion object {
        val EMPTY = GambitsContent(schemaVersion = 0)

        /**
         * Keys the classes don't declare are skipped instead of failing decoding.
         */
        private val json = Json { ignoreUnknownKeys = true }

        fun fromJson(text: String): GambitsContent =
            json.decodeFromString(GambitsContent.serializer(), text)
    }
}
