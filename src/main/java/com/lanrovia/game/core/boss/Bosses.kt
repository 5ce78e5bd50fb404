package com.lanrovia.game.core.boss

import com.lanrovia.game.core.run.RunState
import kotlin.random.Random

/**
 * Раскладка боссов рана: порядок обычных боссов воспроизводим от `bossSeed`,
 * после последней стадии — финальный босс.
 */
object Bosses {

    /**
     * Порядок нефинальных боссов на [stages] стадий: пул тасуется от [bossSeed]
     * и повторяется по кругу; пустой пул или stages <= 0 — пустой список.
     */
    fun orderFor(bossSeed: Long, content: BossesContent, stages: Int): List<BossDef> {
        // Finale bosses never enter the stage rotation. stageBoss returns one only after the last
        // stage.
        val pool = content.bosses.filter { !it.finale }
        if (pool.isEmpty() || stages <= 0) return emptyList()
        // The same seed and pool give the same order, so the order is recomputed on each call.
        val rng = Random(bossSeed)
        val shuffled = pool.shuffled(rng)
        // The pool repeats when there are more stages than bosses: with 3 bosses and 5 stages the
        // indices are 0, 1, 2, 0, 1.
        return (0 until stages).map { i -> shuffled[i % shuffled.size] }
    }

    /** Босс текущей стадии [run]: после последней стадии — финальный; null, если босса нет. */
    fun stageBoss(run: RunState, content: BossesContent): BossDef? {
        val perRun = run.config.run.stagesPerRun
        if (run.stage > perRun) return content.bosses.firstOrNull { it.finale }
        // Stages are 1-based. For a stage of 0 or less, getOrNull returns null.
        return orderFor(run.bossSeed, content, perRun).getOrNull(run.stage - 1)
    }

    /**
     * Босс текущей игры [run]: только когда номер игры не меньше gamesPerStage;
     * иначе null — игра без босса.
     */
    fun battleBoss(run: RunState, content: BossesContent): BossDef? =
        if (run.game >= run.config.run.gamesPerStage) stageBoss(run, content) else null
}
