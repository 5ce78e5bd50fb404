/*
 * Tests meta-progression: share codes, daily runs and scores, profile updates at the end of a run,
 * preset and secret unlocks, and the profile codec. One won run built with RunEngine.newRun on
 * seed 1295 and preset classic is reused throughout. A small MetaContent with five achievements
 * and one secret is the content checked against. Profile functions return new profiles, so tests
 * chain them, for example start then finish a daily.
 */
package com.lanrovia.game.core.meta

import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.run.CONTENT
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.balance
import com.lanrovia.game.core.strain.PresetDef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class MetaTest {

    /**
     * The text fields are all the id. stat with threshold, winRuns, bossId and daily each select a
     * different unlock condition.
     */
    private fun achievement(id: String, stat: String? = null, threshold: Int = 0, winRuns: Int = 0, bossId: String? = null, daily: Boolean = false) =
        AchievementDef(id, id, id, id, id, stat = stat, threshold = threshold, winRuns = winRuns, bossId = bossId, dailyFinished = daily)

    private val meta = MetaContent(
        schemaVersion = 1,
        achievements = listOf(
            achievement("hunter", stat = MetaStats.CAPTURES, threshold = 3),
            achievement("victor", winRuns = 1),
            achievement("slayer_automaton", bossId = "automaton"),
            achievement("slayer_illusionist", bossId = "illusionist"),
            achievement("daily", daily = true),
        ),
        secrets = listOf(SecretDef("egg", "wonder_vault", SecretKind.CREDITS_EGG, "h", "h")),
    )

    /** A won run on stage 1 of 1 (2 games per stage) with bank 20 and 4 captures counted. */
    private val won = RunEngine.newRun(balance(), seed = 1295, preset = "classic").copy(
        bank = 20,
        outcome = RunOutcome.RUN_WON,
        gambitCounters = mapOf(MetaStats.CAPTURES to 4, "gambit:x" to 9),
    )

    @Test
    fun `a share code carries seed, preset or strains and rejects bad codes`() {
        // The code holds a version tag, the seed, then p and the preset name. The decode below
        // maps zz back to seed 1295.
        assertEquals("V1:zz:p:classic", SeedShare.encode(won))
        // A negative seed and a strain list survive an encode and decode.
        assertEquals(SeedShare.Params(-5, strains = listOf("a", "b")), SeedShare.decode(SeedShare.encode(SeedShare.Params(-5, strains = listOf("a", "b")))))
        // Surrounding spaces are trimmed, and a code without a preset part decodes to Params with
        // only the seed.
        assertEquals(SeedShare.Params(1295), SeedShare.decode(" V1:zz "))
        // Each of these is refused: an unknown version, p without a name, invalid seed characters,
        // and an unknown section tag.
        listOf("V2:zz", "V1:zz:p", "V1:!!", "V1:zz:q:x").forEach { code ->
            assertThrows(IllegalArgumentException::class.java) { SeedShare.decode(code) }
        }
    }

    @Test
    fun `a daily run has one attempt, a fixed seed, a score and a rating`() {
        // The seed depends only on the day number, so the same day gives the same seed and the
        // next day a different one.
        assertEquals(Daily.seedFor(20_000), Daily.seedFor(20_000))
        assertNotEquals(Daily.seedFor(20_000), Daily.seedFor(20_001))
        // 1 stage × 100 + 2 games × 10 + 20 dollars × 1 + win bonus 50.
        assertEquals(190, Daily.score(won))
        val lost = won.copy(outcome = RunOutcome.RUN_LOST, game = 2)
        assertEquals(0 + 10 + 20, Daily.score(lost))

        val started = Daily.start(PlayerProfile.EMPTY, 20_000)
        // A started day cannot be started again, and it cannot be finished under a different day
        // number.
        assertFalse(Daily.canStart(started, 20_000))
        assertThrows(IllegalArgumentException::class.java) { Daily.start(started, 20_000) }
        assertThrows(IllegalArgumentException::class.java) { Daily.finish(started, 20_001, won) }
        // The run started on 20_001 is finished as a loss, and the earlier day 20_000 is then
        // finished with the win. The rating lists both days with their scores.
        val two = Daily.finish(Daily.finish(Daily.start(started, 20_001), 20_001, lost), 20_000, won)
        assertEquals(listOf(20_000L to 190, 20_001L to 30), Daily.rating(two).map { it.first to it.second.score })
    }

    @Test
    fun `the end of a run records wins, stats, bosses and achievements`() {
        val bossGame = won.copy(outcome = RunOutcome.RUN_ONGOING, game = 2)
        // The boss of game 2 in the current stage.
        val boss = Bosses.stageBoss(bossGame, CONTENT.bosses)!!.id
        val profile = Meta.recordBossDefeat(Meta.recordRunStart(PlayerProfile.EMPTY), bossGame, won, CONTENT.bosses)
        assertEquals(listOf(boss), profile.bossesDefeated)

        val ended = Meta.recordRunEnd(profile, won, meta)
        assertEquals(1 to 1, ended.runsStarted to ended.runsWon)
        assertEquals(mapOf("classic" to 1), ended.presetWins)
        // Stats take CAPTURES from the run's gambitCounters and add GAMES_WON. Other counter keys
        // such as gambit:x are not copied.
        assertEquals(mapOf(MetaStats.CAPTURES to 4, MetaStats.GAMES_WON to 2), ended.stats)
        // hunter unlocks from 4 captures against a threshold of 3, and victor from one won run.
        // Only the boss actually beaten gives its slayer achievement.
        assertEquals(listOf("hunter", "slayer_$boss", "victor"), ended.achievements)
        // A run that is still ongoing cannot be recorded as ended.
        assertThrows(IllegalArgumentException::class.java) { Meta.recordRunEnd(profile, bossGame, meta) }

        val daily = Daily.finish(Daily.start(ended, 1), 1, won)
        // Finishing a daily is enough for the dailyFinished achievement.
        assertTrue("daily" in Meta.evaluateAchievements(daily, meta).achievements)
    }

    @Test
    fun `presets, secrets and the undo token change what the next run gets`() {
        val gated = PresetDef("hard", "hard", "hard", strains = emptyList(), unlockAfter = "classic")
        val ended = Meta.recordRunEnd(PlayerProfile.EMPTY, won, meta)
        assertFalse(Meta.presetUnlocked(PlayerProfile.EMPTY, gated))
        // A preset with unlockAfter = classic opens once the profile holds a classic win.
        assertTrue(Meta.presetUnlocked(ended, gated))
        // The secret's gambit stays locked until the secret is opened by its id, egg.
        assertEquals(setOf("wonder_vault"), Meta.lockedGambitsFor(ended, meta))
        val opened = SecretUnlocks.unlockDirect(ended, meta, "egg")
        assertTrue(Meta.lockedGambitsFor(opened, meta).isEmpty())
        assertTrue(Meta.grantUndoToken(opened).undoTokenOwned)
    }

    @Test
    fun `the profile round-trips through its codec and refuses a newer version`() {
        val profile = Daily.finish(Daily.start(Meta.recordRunEnd(PlayerProfile.EMPTY, won, meta), 3), 3, won)
        val text = MetaCodec.encode(profile)
        assertEquals(profile, MetaCodec.decode(text))
        assertThrows(IllegalArgumentException::class.java) {
            // Raising the schema version in the text above what the codec knows makes decoding
            // fail.
            MetaCodec.decode(text.replace("\"schemaVersion\":1", "\"schemaVersion\":2"))
        }
    }
}
