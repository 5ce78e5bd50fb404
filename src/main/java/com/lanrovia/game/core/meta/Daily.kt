package com.lanrovia.game.core.meta

import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState

/**
 * Ежедневный режим — чистые функции:
 * «уникальный seed на день, одна попытка, очки/рейтинг».
 *
 * `seedFor` зависит только от `epochDay`: тот же день даёт тот же seed,
 * без `Date()`, локали и платформенного `Random`. Здесь random нет.
 */
object Daily {

    // --- константы генератора (перемешивание SplitMix64) ---
    //
    // Вход вывода seed'а — ТОЛЬКО epochDay. Смена значений меняет seed всех дней.
    private const val GOLDEN_GAMMA = -7046029254386353131L // 0x9E3779B97F4A7C15u (golden ratio)
    private const val MIX_A = -4658895280553007687L // 0xBF58476D1CE4E5B9u (SplitMix64)
    private const val MIX_B = -7723592293110705685L // 0x94D049BB133111EBu

    private const val SHIFT_A = 30
    private const val SHIFT_B = 27
    private const val SHIFT_C = 31

    fun seedFor(epochDay: Long): Long {
        // Overflow wraps, so every epochDay maps to a seed; epochDay 0 gives seed 0 through every
        // step.
        var z = epochDay * GOLDEN_GAMMA // Long × Long — младшие 64 бита, как в Kotlin
        // ushr shifts in zeros, so the sign bit is not smeared across the mix.
        z = (z xor (z ushr SHIFT_A)) * MIX_A
        z = (z xor (z ushr SHIFT_B)) * MIX_B
        z = z xor (z ushr SHIFT_C)
        return z
    }

    // --- попытка дня ---

    fun canStart(profile: PlayerProfile, epochDay: Long): Boolean =
        !profile.dailies.containsKey(key(epochDay))

    fun start(profile: PlayerProfile, epochDay: Long): PlayerProfile {
        // Any existing entry blocks a restart, even one never finished.
        require(canStart(profile, epochDay)) { "Попытка дня $epochDay уже использована (одна попытка)" }
        return profile.copy(dailies = profile.dailies + (key(epochDay) to DailyEntry()))
    }

    /** Очки забега по весам из `balance.json` daily. */
    fun score(run: RunState): Int {
        val w = requireNotNull(run.config.daily) { "В balance.json нет секции daily" }
        // A won run counts every stage, including extras; otherwise the current stage is
        // unfinished, so losing on stage 3 counts 2.
        val cleared = if (run.outcome == RunOutcome.RUN_WON) {
            run.config.run.stagesPerRun + run.extraStages
        } else {
            run.stage - 1
        }
        // The trailing if is part of the sum: the win bonus adds only on RUN_WON.
        return cleared * w.scorePerStage +
            Meta.gamesWon(run) * w.scorePerGame +
            run.bank * w.scorePerDollar +
            if (run.outcome == RunOutcome.RUN_WON) w.winBonus else 0
    }

    fun finish(profile: PlayerProfile, epochDay: Long, run: RunState): PlayerProfile {
        require(run.outcome != RunOutcome.RUN_ONGOING) { "Забег ещё идёт — очки дня не фиксируются" }
        require(profile.dailies.containsKey(key(epochDay))) { "Попытка дня $epochDay не стартовала" }
        val entry = DailyEntry(score(run), run.outcome == RunOutcome.RUN_WON, finished = true)
        return profile.copy(dailies = profile.dailies + (key(epochDay) to entry))
    }

    /** Рейтинг профиля: только завершённые дни, по очкам убыв. (поздний день выше). */
    fun rating(profile: PlayerProfile): List<Pair<Long, DailyEntry>> =
        profile.dailies.filterValues { it.finished }
            .map { it.key.toLong() to it.value }
            .sortedWith(
                compareByDescending<Pair<Long, DailyEntry>> { it.second.score }
                    .thenByDescending { it.first },
            )

    /**
     * Keys are decimal strings; rating parses them back with toLong.
     */
    private fun key(epochDay: Long): String = epochDay.toString()
}
