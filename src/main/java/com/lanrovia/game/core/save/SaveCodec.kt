/*
 * Converts a RunState to and from a JSON envelope that holds a schema version and the run object.
 * encode always stamps the current version. decode reads the version, rejects saves newer than
 * this build, then raises the run object one version at a time through the migration list before
 * deserializing it.
 */
package com.lanrovia.game.core.save

import com.lanrovia.game.core.run.RunState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Версионированный кодек сейва. Сейв несёт версию; при загрузке [decode] прогоняет
 * последовательные миграции до текущей.
 */
object SaveCodec {
    /** Текущая версия формата сейва. */
    const val SCHEMA_VERSION = 8

    private const val VERSION_FIELD = "schemaVersion"
    private const val RUN_FIELD = "run"

    private val json = Json {
        // Lets decoding skip fields that RunState no longer declares instead of failing.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun encode(run: RunState): String =
        json.encodeToString(
            JsonObject.serializer(),
            JsonObject(
                mapOf(
                    VERSION_FIELD to JsonPrimitive(SCHEMA_VERSION),
                    RUN_FIELD to json.encodeToJsonElement(RunState.serializer(), run),
                ),
            ),
        )

    /**
     * Декодирует сейв и прогоняет его до текущей версии.
     */
    fun decode(
        text: String,
        migrations: List<SaveMigration> = MIGRATIONS,
    ): RunState {
        val root = json.parseToJsonElement(text).jsonObject
        // A missing or non-integer version field stops decoding before any migration runs.
        var version = requireNotNull(root[VERSION_FIELD]?.jsonPrimitive?.intOrNull) {
            "Сейв повреждён: нет числового поля $VERSION_FIELD"
        }
        require(version <= SCHEMA_VERSION) {
            "Сейв версии $version новее поддерживаемой $SCHEMA_VERSION — обнови игру"
        }
        var run = requireNotNull(root[RUN_FIELD] as? JsonObject) {
            "Сейв повреждён: нет объекта $RUN_FIELD"
        }
        // With the default list, a version 5 save runs steps 5, 6 and 7 and ends at 8. A version 4
        // save fails because no step starts at 4. If two steps share a fromVersion, the first one
        // wins.
        while (version < SCHEMA_VERSION) {
            val step = requireNotNull(migrations.firstOrNull { it.fromVersion == version }) {
                "Нет миграции сейва с версии $version — сейв слишком старый"
            }
            run = step.migrate(run)
            version++
        }
        return json.decodeFromJsonElement(RunState.serializer(), run)
    }

    /**
     * Цепочка миграций до текущей версии; все шаги — идентичность.
     */
    val MIGRATIONS: List<SaveMigration> = listOf(
        SaveMigration(fromVersion = 5) { it },
        SaveMigration(fromVersion = 6) { it },
        SaveMigration(fromVersion = 7) { it },
    )
}
