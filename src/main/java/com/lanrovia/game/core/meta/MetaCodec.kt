package com.lanrovia.game.core.meta

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Правила сохранения профиля: версионная обёртка и цепочка миграций.
 *
 * Формат на диске: `{"schemaVersion":N,"profile":{...}}`.
 * При изменении ключей профиля добавь в [MIGRATIONS] миграцию с предыдущей версии
 * и подними [SCHEMA_VERSION]. Цепочка обязана покрывать все версии ниже SCHEMA_VERSION.
 */
object MetaCodec {

    /** Текущая версия схемы. */
    const val SCHEMA_VERSION: Int = 1

    private const val VERSION_FIELD = "schemaVersion"
    private const val PROFILE_FIELD = "profile"

    private val json = Json {
        // Unknown keys are dropped on read, and every field is written even when it holds its
        // default, so a saved profile always carries its full key set.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /** Миграции по цепочке (fromVersion → fromVersion+1). Пуст, пока схема v1. */
    val MIGRATIONS: List<ProfileMigration> = emptyList()

    /** Сериализует профиль с текущим номером версии. */
    fun encode(profile: PlayerProfile): String {
        // The version sits beside the profile, not inside it, so it can be read before the profile
        // is decoded.
        val envelope = JsonObject(
            mapOf(
                VERSION_FIELD to JsonPrimitive(SCHEMA_VERSION),
                PROFILE_FIELD to json.encodeToJsonElement(PlayerProfile.serializer(), profile),
            ),
        )
        return json.encodeToString(JsonObject.serializer(), envelope)
    }

    /**
     * Читает профиль любой известной версии (≤ [SCHEMA_VERSION]), поднимая его по цепочке
     * [migrations]. Падает на повреждённой, отсутствующей или более новой версии.
     */
    fun decode(text: String, migrations: List<ProfileMigration> = MIGRATIONS): PlayerProfile {
        val root = json.parseToJsonElement(text).jsonObject
        var version = requireNotNull(root[VERSION_FIELD]?.jsonPrimitive?.intOrNull) {
            "Профиль повреждён: нет числового поля $VERSION_FIELD"
        }
        // A newer file is refused here; otherwise its new keys would be silently dropped by
        // ignoreUnknownKeys.
        require(version <= SCHEMA_VERSION) {
            "Профиль версии $version новее поддерживаемой $SCHEMA_VERSION — обнови игру"
        }
        var profile = requireNotNull(root[PROFILE_FIELD] as? JsonObject) {
            "Профиль повреждён: нет объекта $PROFILE_FIELD"
        }
        // Steps one version at a time: a v0 file with SCHEMA_VERSION 2 needs migrations
        // fromVersion 0, then 1. If two share a fromVersion, the first one wins.
        while (version < SCHEMA_VERSION) {
            val migration = requireNotNull(migrations.firstOrNull { it.fromVersion == version }) {
                "Нет миграции профиля с версии $version — профиль слишком старый"
            }
            profile = migration.migrate(profile)
            version++
        }
        // Decoded only after reaching the current version, so PlayerProfile never sees an older
        // shape.
        return json.decodeFromJsonElement(PlayerProfile.serializer(), profile)
    }
}
