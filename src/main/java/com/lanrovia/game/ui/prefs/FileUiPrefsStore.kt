/*
 * Persists UiPrefs as key=value lines in one file: save writes all five keys, and load parses them
 * back, falling back to a default for each missing or malformed value, or to UiPrefs() if anything
 * throws.
 */
package com.lanrovia.game.ui.prefs

import java.io.File

/** JVM-хранилище: один properties-подобный файл со строками `ключ=значение`. */
class FileUiPrefsStore(private val file: File) : UiPrefsStore {
    override fun load(): UiPrefs = runCatching {
        val map = file.readLines()
            .mapNotNull { line ->
                val parts = line.split('=', limit = 2)
                // Lines without '=' are dropped; limit 2 keeps any further '=' inside the value.
                if (parts.size != 2) return@mapNotNull null
                parts[0].trim() to parts[1].trim()
            }
            .toMap()
        UiPrefs(
            musicVolume = map[KEY_MUSIC]?.toFloatOrNull() ?: UiPrefs.DEFAULT_VOLUME,
            sfxVolume = map[KEY_SFX]?.toFloatOrNull() ?: UiPrefs.DEFAULT_VOLUME,
            vibration = map[KEY_VIBRATION]?.toBooleanStrictOrNull() ?: true,
            hintsSeen = map[KEY_HINTS]?.split(',')?.filter { it.isNotBlank() }?.toSet().orEmpty(),
            language = Lang.byCode(map[KEY_LANGUAGE]),
        )
    }.getOrDefault(UiPrefs())

    override fun save(prefs: UiPrefs) {
        runCatching {
            file.parentFile?.mkdirs()
            val text = buildString {
                appendLine("$KEY_MUSIC=${prefs.musicVolume}")
                appendLine("$KEY_SFX=${prefs.sfxVolume}")
                appendLine("$KEY_VIBRATION=${prefs.vibration}")
                // Sorted so the same set always produces the same line.
                appendLine("$KEY_HINTS=${prefs.hintsSeen.sorted().joinToString(",")}")
                // Null language is written as system, which byCode turns back into null on load.
                appendLine("$KEY_LANGUAGE=${prefs.language?.code ?: VALUE_SYSTEM}")
            }
            // Any failure is swallowed by runCatching, so save never throws.
            file.writeText(text)
        }
    }

    private companion object {
        const val KEY_MUSIC = "musicVolume"
        const val KEY_SFX = "sfxVolume"
        const val KEY_VIBRATION = "vibration"
        const val KEY_HINTS = "hintsSeen"
        const val KEY_LANGUAGE = "language"
        const val VALUE_SYSTEM = "system"
    }
}
