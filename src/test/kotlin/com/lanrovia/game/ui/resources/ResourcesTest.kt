package com.lanrovia.game.ui.resources

import androidx.compose.ui.unit.Density
import com.lanrovia.game.ui.prefs.applyPlatformLanguage
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Arguments the call sites in ui/ pass per key; every other key is shown without arguments. */
private val ARGS: Map<String, Int> = listOf(
    3 to "log_captured log_moved",
    2 to "app_version card_enemy_mod_line card_synergy hud_gambits hud_gambits_short hud_stage_game " +
        "hud_stage_short hud_stock hud_stock_short hud_strikes hud_strikes_short hud_waits hud_waits_short " +
        "log_collapsed_with_piece log_landed log_promoted log_strike outcome_run_lost_body placement_limit " +
        "placement_to_stock results_next strike_body",
    1 to "card_piece_golden card_piece_promoted card_sell_value card_tile_on gacha_title hud_boss hud_crumble_in " +
        "hud_crumble_in_short hud_money log_collapsed log_victory log_waited minigame_wheel_got outcome_run_won_body " +
        "outcome_victory_body pending_hint placement_boss_game placement_boss_telegraph placement_hint placement_min " +
        "shop_buy_for shop_limit_plus shop_reroll shop_reroll_hotkey shop_sell_for update_available",
).flatMap { (n, keys) -> keys.split(" ").map { it to n } }.toMap()

private val PLACEHOLDER = Regex("%\\d+\\$[ds]")

@OptIn(ExperimentalResourceApi::class)
class ResourcesTest {
    private fun cyrillic(text: String) = text.any { it in '\u0400'..'\u04FF' }

    /**
     * Switches the language as the settings do and reads every declared text from both .cvr files at its
     * accessor's offset and size, formatted with as many arguments as its call sites pass: each resolves, is
     * not blank and uses every argument.
     */
    @Test
    fun everyTextResolvesInBothLanguagesWithItsCallArguments() = runBlocking {
        assertEquals(215, Res.allStringResources.size)
        val texts = try {
            listOf("en", "ru").associateWith { lang ->
                applyPlatformLanguage(lang)
                Res.allStringResources.mapValues { (key, res) ->
                    val args = Array(ARGS[key] ?: 0) { "<${it + 1}>" }
                    val text = getString(res, *args)
                    assertTrue("$lang/$key is blank", text.isNotBlank())
                    assertTrue("$lang/$key keeps a placeholder: $text", !PLACEHOLDER.containsMatchIn(text))
                    args.forEach { assertTrue("$lang/$key leaves out $it: $text", it in text) }
                    text
                }
            }
        } finally {
            applyPlatformLanguage(null)
        }
        // English texts are English (only the Russian language name has Cyrillic), Russian ones Russian.
        val en = texts.getValue("en")
        val ru = texts.getValue("ru")
        assertEquals(setOf("lang_choose_title", "lang_russian"), en.filterValues(::cyrillic).keys)
        assertTrue(ru.count { (key, text) -> cyrillic(text) && text != en[key] } > 200)
        assertEquals(emptySet<String>(), ARGS.keys - Res.allStringResources.keys)
    }

    /** Every piece image decodes as the vector the board paints, in the 100x100 viewport it is drawn from. */
    @Test
    fun everyPieceImageLoads() = runBlocking {
        assertEquals(12, Res.allDrawableResources.size)
        for ((key, res) in Res.allDrawableResources) {
            val vector = getDrawableResourceBytes(getSystemResourceEnvironment(), res).decodeToImageVector(Density(1f))
            assertEquals(key, 100f, vector.viewportWidth, 0f)
            assertEquals(key, 100f, vector.viewportHeight, 0f)
            assertEquals(key, 1, vector.root.size)
        }
    }
}
