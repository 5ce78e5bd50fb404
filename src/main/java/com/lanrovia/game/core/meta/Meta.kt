package com.lanrovia.game.core.meta

import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.boss.BossesContent
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.strain.PresetDef

/**
 * Чистая логика метапрогрессии: переходы [PlayerProfile] живут здесь.
 */
object Meta {

    /** Начало забега — увеличивает счётчик начатых забегов. */
    fun recordRunStart(profile: PlayerProfile): PlayerProfile =
        profile.copy(runsStarted = profile.runsStarted + 1)

    /**
     * Фиксирует то, что забег принёс на текущий момент: лучший этап и увиденные гамбиты.
     */
    fun observe(profile: PlayerProfile, run: RunState): PlayerProfile {
        // Dedup and sort keep the list stable, so repeated observe calls with the same run leave
        // it unchanged.
        return profile.copy(
            bestStage = maxOf(profile.bestStage, run.stage),
            seenGambits = (profile.seenGambits + run.gambits.map { it.id }).distinct().sorted(),
        )
    }

    /**
     * Помечает побеждённого босса этапа.
     * Судится по переходу ДО → ПОСЛЕ: босс считается побеждённым, если перед ним шла
     * последняя игра этапа, а после этап сменился или забег выигран.
     */
    fun recordBossDefeat(
        profile: PlayerProfile,
        before: RunState,
        after: RunState,
        bosses: BossesContent,
    ): PlayerProfile {
        // A game index at or past gamesPerStage marks the stage's last game, the boss game.
        val wasBoss = before.game >= before.config.run.gamesPerStage
        val advanced = after.stage > before.stage || after.outcome == RunOutcome.RUN_WON
        if (!wasBoss || !advanced) return profile
        val defeated = Bosses.stageBoss(before, bosses) ?: return profile
        return profile.copy(
            bossesDefeated = (profile.bossesDefeated + defeated.id).distinct().sorted(),
        )
    }

    /** Фиксирует завершённый прогон: победы, пресет-вин, статистику, ачивки. */
    fun recordRunEnd(profile: PlayerProfile, run: RunState, content: MetaContent): PlayerProfile {
        // An unfinished run throws IllegalArgumentException instead of being recorded.
        require(run.outcome != RunOutcome.RUN_ONGOING) { "Забег ещё идёт — финал не записывается" }
        val won = run.outcome == RunOutcome.RUN_WON
        // Observe first so that bestStage and seen gambits from the final state are in place
        // before achievements are evaluated.
        val observed = observe(profile, run)
        val withRun = observed.copy(
            runsWon = observed.runsWon + if (won) 1 else 0,
            presetWins = if (won && run.preset != null) {
                observed.presetWins + (run.preset to ((observed.presetWins[run.preset] ?: 0) + 1))
            } else {
                observed.presetWins
            },
            stats = absorbStats(observed.stats, run),
        )
        return evaluateAchievements(withRun, content)
    }

    /** Счётчики стат-гамбитов + пройденное число игр. */
    private fun absorbStats(stats: Map<String, Int>, run: RunState): Map<String, Int> {
        // Only counters prefixed "stat:" are summed into profile stats. Other counters stay with
        // the run.
        val fromGambits = run.gambitCounters.filterKeys { it.startsWith(MetaStats.PREFIX) }
        // Игры: для победы — всё пройденное, включая экстра-этапы.
        val games = gamesWon(run)
        val merged = stats.toMutableMap()
        fromGambits.forEach { (k, v) -> merged[k] = (merged[k] ?: 0) + v }
        // With zero games the key is not created at all.
        if (games > 0) merged[MetaStats.GAMES_WON] = (merged[MetaStats.GAMES_WON] ?: 0) + games
        return merged
    }

    /** Сколько игр пройдено этим забегом. */
    fun gamesWon(run: RunState): Int {
        // Example with 3 games per stage: a loss on stage 2, game 3 counts (2-1)*3 + (3-1) = 5,
        // leaving out the unfinished game. A win with 4 stages and 1 extra counts (4+1)*3 = 15.
        val perStage = run.config.run.gamesPerStage
        // При победе все этапы забега и все экстра-этапы завершены.
        return if (run.outcome == RunOutcome.RUN_WON) {
            (run.config.run.stagesPerRun + run.extraStages) * perStage
        } else {
            (run.stage - 1) * perStage + (run.game - 1)
        }
    }

    /**
     * Пересчитывает ачивки по текущему профилю. Возвращает профиль с **новыми** id
     * в [PlayerProfile.achievements]; уже взятые — не дублирует. Ничего нового —
     * профиль возвращается без изменений.
     */
    fun evaluateAchievements(profile: PlayerProfile, content: MetaContent): PlayerProfile {
        val newly = content.achievements
            .filter { it.id !in profile.achievements }
            .filter { satisfied(profile, it) }
            .map { it.id }
        // The same instance is returned when nothing new is earned.
        return if (newly.isEmpty()) profile else profile.copy(
            achievements = (profile.achievements + newly).distinct().sorted(),
        )
    }

    /**
     * Only the first matching branch is checked, so a def with stat set is judged by the threshold
     * alone and its other fields are ignored.
     */
    private fun satisfied(profile: PlayerProfile, def: AchievementDef): Boolean = when {
        def.stat != null -> (profile.stats[def.stat] ?: 0) >= def.threshold
        def.reachStage > 0 -> profile.bestStage >= def.reachStage
        def.winRuns > 0 -> profile.runsWon >= def.winRuns
        def.bossId != null -> def.bossId in profile.bossesDefeated
        def.presetId != null -> (profile.presetWins[def.presetId] ?: 0) >= 1
        def.collectGambits > 0 -> profile.seenGambits.size >= def.collectGambits
        def.dailyFinished -> profile.dailies.values.any { it.finished }
        else -> false
    }

    /** Открыт ли пресет: пустой [PresetDef.unlockAfter] — всем, иначе нужна победа. */
    fun presetUnlocked(profile: PlayerProfile, preset: PresetDef): Boolean =
        preset.unlockAfter == null || (profile.presetWins[preset.unlockAfter] ?: 0) >= 1

    /** Гамбиты секретов, ещё не открытых игроком. */
    fun lockedGambitsFor(profile: PlayerProfile, content: MetaContent): Set<String> =
        content.secrets
            .filter { it.id !in profile.unlockedSecrets }
            .map { it.gambitId }
            .toSet()

    /** Выдаёт игроку жетон отмены хода. */
    fun grantUndoToken(profile: PlayerProfile): PlayerProfile =
        profile.copy(undoTokenOwned = true)
}
