package com.lanrovia.game.core.meta

import kotlinx.serialization.Serializable

/**
 * Результат ежедневного вызова — то, что хранится в [PlayerProfile.dailies].
 *
 * [finished] проверяет ачивка про суточное испытание.
 */
@Serializable
data class DailyEntry(
    val score: Int = 0,
    val won: Boolean = false,
    val finished: Boolean = false,
)
