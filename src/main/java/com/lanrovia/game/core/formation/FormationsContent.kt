/*
 * Decodes formation content from JSON and validates it on construction: each stage/game pair
 * appears once, formation ids are unique across all pools, and the enemy mod definitions cover
 * exactly the EnemyMod entries; poolFor then returns one game's pool or throws.
 */
package com.lanrovia.game.core.formation

import com.lanrovia.game.core.piece.EnemyMod
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class FormationsContent(
    val schemaVersion: Int,
    val enemyMods: List<EnemyModDef>,
    val games: List<GameFormations>,
) {
    init {
        val keys = games.map { it.stage to it.game }
        require(keys.size == keys.distinct().size) { "Дубли партий в formations.json: $keys" }
        val refIds = games.flatMap { g -> g.pool.map { it.id } }
        require(refIds.size == refIds.distinct().size) { "Дубли id формаций в formations.json" }
        val modIds = enemyMods.map { it.id }
        // Because both sides are compared as sets, repeated mod ids still pass as long as every
        // EnemyMod appears and no other id does.
        require(modIds.toSet() == EnemyMod.entries.toSet()) { "enemyMods должен описывать все свойства: $modIds" }
    }

    /** Пул формаций [по игре][game] стадии [stage]. */
    fun poolFor(stage: Int, game: Int): List<FormationDef> =
        games.firstOrNull { it.stage == stage && it.game == game }?.pool
            ?: throw IllegalArgumentException("В formations.json нет партии стадия=$stage, игра=$game")

    companion object {
        // Extra keys in the JSON are skipped instead of failing the decode.
        private val json = Json { ignoreUnknownKeys = true }

        fun fromJson(text: String): FormationsContent = json.decodeFromString(serializer(), text)
    }
}
