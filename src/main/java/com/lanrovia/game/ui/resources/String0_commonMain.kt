/*
 * Declares one lazily built StringResource per UI text key as an extension property on Res.string,
 * and registers them all by key in a map the caller supplies. Each resource holds two ResourceItem
 * entries that point into two .cvr files under the MD prefix. The resource library picks the entry
 * with LanguageQualifier("ru") for a Russian environment and the entry with an empty qualifier set
 * otherwise, then reads the text at that entry's offset and size. Reading a property builds its
 * object once, and _collectCommonMainString0Resources reads each of them to fill the key map.
 * Adding a text means a new declaration plus a matching put line, or lookups by key will not find
 * it.
 */
package com.lanrovia.game.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix shared by all 200 item paths below. Followed by
 * "values-ru/strings.commonMain.cvr" it yields
 * composeResources/com.lanrovia.game.ui.resources/values-ru/strings.commonMain.cvr, and followed
 * by "values/..." the default file. It is a private compile-time constant, so changing it moves
 * every path in this file at once and affects nothing outside it.
 */
private const val MD: String = "composeResources/com.lanrovia.game.ui.resources/"

/**
 * With a ru environment the library reads 43 bytes from offset 81 of the ru file, bytes 81 to 123;
 * otherwise it reads 27 bytes from offset 53 of the default file, bytes 53 to 79. The lazy
 * delegate builds the object on first access and returns that same instance later. Kotlin's
 * default lazy mode synchronizes this first build across threads.
 */
internal val Res.string.action_wait: StringResource by lazy {
      // The arguments are an id with the "string:" prefix, the bare key that the collector also
      // uses as its map key, and the set of candidate items. The two items differ only in their
      // qualifier sets, so language is the only thing that decides which one is read.
      StringResource("string:action_wait", "action_wait", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      81, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53, 27),
      ))
}

/**
 * This key is declared after action_wait but sits earlier in both files, at offset 10 in each. Its
 * ru text ends at byte 79 (10 + 70 - 1) and its default text at byte 51, just before action_wait
 * at 81 and 53. Declaration order need not follow file order because each item carries its own
 * position.
 */
internal val Res.string.action_wait_hotkey: StringResource by lazy {
      StringResource("string:action_wait_hotkey", "action_wait_hotkey", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10, 70),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 42),
      ))
}

/**
 * Both language entries are 24 bytes long: ru 125 to 148 and default 81 to 104. Equal sizes alone
 * do not show whether the two texts differ. Each entry still needs its own offset because the two
 * files are laid out separately.
 */
internal val Res.string.app_name: StringResource by lazy {
      StringResource("string:app_name", "app_name", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      125, 24),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 81, 24),
      ))
}

/**
 * Uses ru bytes 150 to 192 and default bytes 106 to 148. It starts one byte past the end of
 * app_name in each file (ru 149, default 105), which is the step between consecutive entries
 * throughout both files.
 */
internal val Res.string.app_version: StringResource by lazy {
      StringResource("string:app_version", "app_version", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      150, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 106, 43),
      ))
}

/**
 * The ru text takes 58 bytes against 38 in the default file and ends at 251 (194 + 58 - 1). That
 * leaves byte 252 before boss_intro_ok starts at 253.
 */
internal val Res.string.boss_intro_ability: StringResource by lazy {
      StringResource("string:boss_intro_ability", "boss_intro_ability", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      194, 58),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 150, 38),
      ))
}

/**
 * Both entries are 33 bytes long. The ru offset leads the default one by 64 (253 - 189). That lead
 * is the sum of the size differences so far: 28 from action_wait_hotkey, 16 from action_wait, 0
 * and 0 from app_name and app_version, and 20 from boss_intro_ability.
 */
internal val Res.string.boss_intro_ok: StringResource by lazy {
      StringResource("string:boss_intro_ok", "boss_intro_ok", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      253, 33),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 189, 33),
      ))
}

/**
 * Both entries are 47 bytes long, so the ru lead stays at 64: offset 287 against 223. The ru entry
 * ends at 333 and the default one at 269.
 */
internal val Res.string.card_enemy_mod_line: StringResource by lazy {
      StringResource("string:card_enemy_mod_line", "card_enemy_mod_line", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      287, 47),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 223, 47),
      ))
}

/**
 * Spans ru 335 to 443 and default 271 to 351. The 28-byte size difference (109 - 81) raises the ru
 * lead from 64 to 92, which is exactly the gap between card_piece_phantom's offsets 445 and 353.
 */
internal val Res.string.card_piece_golden: StringResource by lazy {
      StringResource("string:card_piece_golden", "card_piece_golden", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      335, 109),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 271, 81),
      ))
}

/**
 * Sizes 142 and 98 differ by 44, so the ru lead grows from 92 to 136. That matches
 * card_piece_promoted's offsets, 588 against 452.
 */
internal val Res.string.card_piece_phantom: StringResource by lazy {
      StringResource("string:card_piece_phantom", "card_piece_phantom", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      445, 142),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 353, 98),
      ))
}

/**
 * Has the widest size gap so far in this file, 171 against 87 bytes, an 84-byte difference. It
 * lifts the ru lead to 220, as card_sell_value's offsets 760 and 540 show.
 */
internal val Res.string.card_piece_promoted: StringResource by lazy {
      StringResource("string:card_piece_promoted", "card_piece_promoted", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      588, 171),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 452, 87),
      ))
}

/**
 * Reads ru bytes 760 to 822 or default bytes 540 to 586. Its 16-byte size difference brings the
 * lead to 236, which is checked by card_status_blessed at 824 against 588.
 */
internal val Res.string.card_sell_value: StringResource by lazy {
      StringResource("string:card_sell_value", "card_sell_value", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      760, 63),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 540, 47),
      ))
}

internal val Res.string.card_status_blessed: StringResource by lazy {
      StringResource("string:card_status_blessed", "card_status_blessed", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      824, 151),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 588, 103),
      ))
}

/**
 * Spans ru 976 to 1141 and default 692 to 789. card_status_protected then starts one byte later in
 * each file, at 1143 (976 + 166 + 1) and at 791 (692 + 98 + 1).
 */
internal val Res.string.card_status_hunted: StringResource by lazy {
      StringResource("string:card_status_hunted", "card_status_hunted", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      976, 166),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 692, 98),
      ))
}

internal val Res.string.card_status_protected: StringResource by lazy {
      StringResource("string:card_status_protected", "card_status_protected", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1143, 117),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 791, 89),
      ))
}

/**
 * Reads 146 ru bytes from offset 1261 or 98 default bytes from offset 881. The entry before it,
 * card_status_protected, ends at ru 1259 and default 879, so both files keep the one-byte step
 * here.
 */
internal val Res.string.card_status_stasis: StringResource by lazy {
      StringResource("string:card_status_stasis", "card_status_stasis", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1261, 146),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 881, 98),
      ))
}

internal val Res.string.card_status_trapped: StringResource by lazy {
      StringResource("string:card_status_trapped", "card_status_trapped", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1408, 95),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 980, 79),
      ))
}

/**
 * Spans ru 1504 to 1611 and default 1060 to 1135. The ru lead has reached 444 by this point (1504
 * - 1060).
 */
internal val Res.string.card_synergy: StringResource by lazy {
      StringResource("string:card_synergy", "card_synergy", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1504, 108),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1060, 76),
      ))
}

/**
 * The ru entry begins at 1613 (1504 + 108 + 1) and covers 65 bytes. The default entry covers 45
 * bytes from 1137.
 */
internal val Res.string.card_tile_color_black: StringResource by lazy {
      StringResource("string:card_tile_color_black", "card_tile_color_black", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1613, 65),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1137, 45),
      ))
}

/**
 * Same default size as the black variant, 45 bytes (1183 to 1227). The ru side is 61 bytes against
 * black's 65, so the two sibling keys do not share a ru length.
 */
internal val Res.string.card_tile_color_white: StringResource by lazy {
      StringResource("string:card_tile_color_white", "card_tile_color_white", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1679, 61),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1183, 45),
      ))
}

/**
 * Spans ru 1741 to 1808 and default 1229 to 1268. The next entry, enemy_rearguard_desc, starts at
 * 1810 and 1270.
 */
internal val Res.string.card_tile_on: StringResource by lazy {
      StringResource("string:card_tile_on", "card_tile_on", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1741, 68),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1229, 40),
      ))
}

/**
 * Spans ru 1810 to 2005 (196 bytes) and default 1270 to 1405 (136 bytes).
 */
internal val Res.string.enemy_rearguard_desc: StringResource by lazy {
      StringResource("string:enemy_rearguard_desc", "enemy_rearguard_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      1810, 196),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1270, 136),
      ))
}

internal val Res.string.enemy_replicator_desc: StringResource by lazy {
      StringResource("string:enemy_replicator_desc", "enemy_replicator_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2007, 213),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1407, 109),
      ))
}

/**
 * The largest of the four enemy descriptions in both files: 269 ru bytes from 2221 and 161 default
 * bytes from 1517. The ru text ends at 2489 and the default one at 1677.
 */
internal val Res.string.enemy_sapper_desc: StringResource by lazy {
      StringResource("string:enemy_sapper_desc", "enemy_sapper_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2221, 269),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1517, 161),
      ))
}

/**
 * Reads ru 2491 to 2652 or default 1679 to 1788. The default offset 1679 equals sapper's 1517 +
 * 161 + 1.
 */
internal val Res.string.enemy_upstart_desc: StringResource by lazy {
      StringResource("string:enemy_upstart_desc", "enemy_upstart_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2491, 162),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1679, 110),
      ))
}

/**
 * One of the smallest entries: 38 ru bytes from 2654 and 26 default bytes from 1790.
 */
internal val Res.string.gacha_take: StringResource by lazy {
      StringResource("string:gacha_take", "gacha_take", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2654, 38),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1790, 26),
      ))
}

internal val Res.string.gacha_title: StringResource by lazy {
      StringResource("string:gacha_title", "gacha_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2693, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1817, 39),
      ))
}

/**
 * Spans ru 2745 to 2797 and default 1857 to 1897, a 12-byte size difference.
 */
internal val Res.string.gambit_slot_empty: StringResource by lazy {
      StringResource("string:gambit_slot_empty", "gambit_slot_empty", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2745, 53),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1857, 41),
      ))
}

internal val Res.string.glossary_search: StringResource by lazy {
      StringResource("string:glossary_search", "glossary_search", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2799, 59),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1899, 39),
      ))
}

/**
 * One of the long help bodies: 405 ru bytes (2859 to 3263) and 233 default bytes (1939 to 2171). A
 * single body like this moves the ru lead by 172 bytes.
 */
internal val Res.string.help_crumble_body: StringResource by lazy {
      StringResource("string:help_crumble_body", "help_crumble_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      2859, 405),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1939, 233),
      ))
}

/**
 * Starts at ru 3265 and default 2173, each one byte past the end of help_crumble_body. The sizes,
 * 42 and 38, are close.
 */
internal val Res.string.help_crumble_title: StringResource by lazy {
      StringResource("string:help_crumble_title", "help_crumble_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      3265, 42),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2173, 38),
      ))
}

/**
 * Spans ru 3308 to 3672 (365 bytes) and default 2212 to 2412 (201 bytes).
 */
internal val Res.string.help_gambits_body: StringResource by lazy {
      StringResource("string:help_gambits_body", "help_gambits_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      3308, 365),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2212, 201),
      ))
}

internal val Res.string.help_gambits_title: StringResource by lazy {
      StringResource("string:help_gambits_title", "help_gambits_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      3674, 46),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2414, 38),
      ))
}

/**
 * Reads 367 ru bytes from 3721 or 223 default bytes from 2453. The ru entry ends at 4087, one byte
 * before help_stock_title at 4089.
 */
internal val Res.string.help_stock_body: StringResource by lazy {
      StringResource("string:help_stock_body", "help_stock_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      3721, 367),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2453, 223),
      ))
}

internal val Res.string.help_stock_title: StringResource by lazy {
      StringResource("string:help_stock_title", "help_stock_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      4089, 36),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2677, 32),
      ))
}

/**
 * At 409 bytes this is the largest ru entry declared in this file, covering 4126 to 4534. Its
 * default counterpart is 229 bytes, from 2710 to 2938.
 */
internal val Res.string.help_strikes_body: StringResource by lazy {
      StringResource("string:help_strikes_body", "help_strikes_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      4126, 409),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2710, 229),
      ))
}

internal val Res.string.help_strikes_title: StringResource by lazy {
      StringResource("string:help_strikes_title", "help_strikes_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      4536, 58),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2940, 50),
      ))
}

/**
 * Spans ru 4595 to 4828 and default 2991 to 3128. The default offset follows help_strikes_title,
 * which ends at 2989 (2940 + 50 - 1).
 */
internal val Res.string.help_token_gambit_body: StringResource by lazy {
      StringResource("string:help_token_gambit_body", "help_token_gambit_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      4595, 234),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2991, 138),
      ))
}

internal val Res.string.help_token_piece_body: StringResource by lazy {
      StringResource("string:help_token_piece_body", "help_token_piece_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      4830, 193),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3130, 117),
      ))
}

/**
 * Spans ru 5024 to 5315 (292 bytes) and default 3248 to 3407 (160 bytes).
 */
internal val Res.string.help_token_tile_body: StringResource by lazy {
      StringResource("string:help_token_tile_body", "help_token_tile_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5024, 292),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3248, 160),
      ))
}

/**
 * At 247 bytes this is the largest default entry declared here, covering 3409 to 3655. Its ru
 * counterpart is 403 bytes, from 5317 to 5719.
 */
internal val Res.string.help_waits_body: StringResource by lazy {
      StringResource("string:help_waits_body", "help_waits_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5317, 403),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3409, 247),
      ))
}

internal val Res.string.help_waits_title: StringResource by lazy {
      StringResource("string:help_waits_title", "help_waits_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5721, 48),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3657, 32),
      ))
}

/**
 * Reads 36 ru bytes from 5770 or 32 default bytes from 3690. The ru lead here is 2080 (5770 -
 * 3690).
 */
internal val Res.string.hud_boss: StringResource by lazy {
      StringResource("string:hud_boss", "hud_boss", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5770, 36),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3690, 32),
      ))
}

/**
 * Spans ru 5807 to 5848 and default 3723 to 3760. In both files the next entry is
 * hud_crumble_in_short, not the key declared just below.
 */
internal val Res.string.hud_crumble_active: StringResource by lazy {
      StringResource("string:hud_crumble_active", "hud_crumble_active", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5807, 42),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3723, 38),
      ))
}

/**
 * Placed after its short form in both files. It starts at ru 5899, which is 5850 + 48 + 1, and at
 * default 3807, which is 3762 + 44 + 1. Reordering these two declarations would change nothing,
 * because the offsets are absolute.
 */
internal val Res.string.hud_crumble_in: StringResource by lazy {
      StringResource("string:hud_crumble_in", "hud_crumble_in", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5899, 58),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3807, 46),
      ))
}

/**
 * Reads ru bytes 5850 to 5897 or default bytes 3762 to 3805. It sits directly after
 * hud_crumble_active in each file.
 */
internal val Res.string.hud_crumble_in_short: StringResource by lazy {
      StringResource("string:hud_crumble_in_short", "hud_crumble_in_short", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5850, 48),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3762, 44),
      ))
}

/**
 * Spans ru 5958 to 6015 and default 3854 to 3907. The next entry in both files is
 * hud_gambits_short.
 */
internal val Res.string.hud_enemy_thinking: StringResource by lazy {
      StringResource("string:hud_enemy_thinking", "hud_enemy_thinking", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      5958, 58),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3854, 54),
      ))
}

/**
 * Like the crumble pair, the long form follows the short one in the files. The ru entry starts at
 * 6067 = 6017 + 49 + 1 and the default one at 3955 = 3909 + 45 + 1.
 */
internal val Res.string.hud_gambits: StringResource by lazy {
      StringResource("string:hud_gambits", "hud_gambits", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6067, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3955, 43),
      ))
}

internal val Res.string.hud_gambits_short: StringResource by lazy {
      StringResource("string:hud_gambits_short", "hud_gambits_short", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6017, 49),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3909, 45),
      ))
}

/**
 * Both entries are 25 bytes long, ru 6119 to 6143 and default 3999 to 4023. So the ru lead stays
 * at 2120.
 */
internal val Res.string.hud_money: StringResource by lazy {
      StringResource("string:hud_money", "hud_money", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6119, 25),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3999, 25),
      ))
}

/**
 * Spans ru 6145 to 6218 (74 bytes) and default 4025 to 4078 (54 bytes).
 */
internal val Res.string.hud_stage_game: StringResource by lazy {
      StringResource("string:hud_stage_game", "hud_stage_game", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6145, 74),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4025, 54),
      ))
}

internal val Res.string.hud_stage_short: StringResource by lazy {
      StringResource("string:hud_stage_short", "hud_stage_short", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6220, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4080, 39),
      ))
}

/**
 * Comes after hud_stock_short in both files: ru 6312 = 6264 + 47 + 1 and default 4164 = 4120 + 43
 * + 1.
 */
internal val Res.string.hud_stock: StringResource by lazy {
      StringResource("string:hud_stock", "hud_stock", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6312, 41),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4164, 37),
      ))
}

internal val Res.string.hud_stock_short: StringResource by lazy {
      StringResource("string:hud_stock_short", "hud_stock_short", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6264, 47),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4120, 43),
      ))
}

/**
 * Comes after hud_strikes_short in both files: ru 6404 = 6354 + 49 + 1 and default 4248 = 4202 +
 * 45 + 1.
 */
internal val Res.string.hud_strikes: StringResource by lazy {
      StringResource("string:hud_strikes", "hud_strikes", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6404, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4248, 43),
      ))
}

internal val Res.string.hud_strikes_short: StringResource by lazy {
      StringResource("string:hud_strikes_short", "hud_strikes_short", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6354, 49),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4202, 45),
      ))
}

/**
 * Comes after hud_waits_short in both files: ru 6500 = 6456 + 43 + 1 and default 4332 = 4292 + 39
 * + 1. The ru entry ends at 6552, just before lang_choose_title at 6554.
 */
internal val Res.string.hud_waits: StringResource by lazy {
      StringResource("string:hud_waits", "hud_waits", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6500, 53),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4332, 37),
      ))
}

internal val Res.string.hud_waits_short: StringResource by lazy {
      StringResource("string:hud_waits_short", "hud_waits_short", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6456, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4292, 39),
      ))
}

/**
 * Both entries are 53 bytes long, ru 6554 to 6606 and default 4370 to 4422. lang_english and
 * lang_russian that follow also have equal sizes in both files.
 */
internal val Res.string.lang_choose_title: StringResource by lazy {
      StringResource("string:lang_choose_title", "lang_choose_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6554, 53),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4370, 53),
      ))
}

internal val Res.string.lang_english: StringResource by lazy {
      StringResource("string:lang_english", "lang_english", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6608, 32),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4424, 32),
      ))
}

internal val Res.string.lang_russian: StringResource by lazy {
      StringResource("string:lang_russian", "lang_russian", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6641, 40),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4457, 40),
      ))
}

/**
 * Unlike the three lang entries before it, the two sizes differ here: 43 ru bytes (6682 to 6724)
 * against 27 default bytes (4498 to 4524).
 */
internal val Res.string.lang_system: StringResource by lazy {
      StringResource("string:lang_system", "lang_system", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6682, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4498, 27),
      ))
}

/**
 * Spans ru 6726 to 6785 and default 4526 to 4577. The next entry in both files is
 * log_collapsed_with_piece.
 */
internal val Res.string.log_captured: StringResource by lazy {
      StringResource("string:log_captured", "log_captured", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6726, 60),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4526, 52),
      ))
}

/**
 * Follows the longer with_piece variant in both files. The ru entry starts at 6924 = 6787 + 136 +
 * 1 and the default one at 4656 = 4579 + 76 + 1.
 */
internal val Res.string.log_collapsed: StringResource by lazy {
      StringResource("string:log_collapsed", "log_collapsed", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6924, 73),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4656, 49),
      ))
}

/**
 * Reads ru bytes 6787 to 6922 or default bytes 4579 to 4654. Its ru size, 136, is close to twice
 * the default size of 76.
 */
internal val Res.string.log_collapsed_with_piece: StringResource by lazy {
      StringResource("string:log_collapsed_with_piece", "log_collapsed_with_piece", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6787, 136),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4579, 76),
      ))
}

/**
 * Reads 62 ru bytes from 6998 or 30 default bytes from 4706. It starts one byte after
 * log_collapsed ends, at 6996 and 4704.
 */
internal val Res.string.log_defeat: StringResource by lazy {
      StringResource("string:log_defeat", "log_defeat", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      6998, 62),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4706, 30),
      ))
}

internal val Res.string.log_enemy_skip: StringResource by lazy {
      StringResource("string:log_enemy_skip", "log_enemy_skip", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7061, 70),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4737, 50),
      ))
}

/**
 * Both entries are 34 bytes long, ru 7132 to 7165 and default 4788 to 4821. log_moved right after
 * it is equal-sized too, at 41 bytes.
 */
internal val Res.string.log_landed: StringResource by lazy {
      StringResource("string:log_landed", "log_landed", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7132, 34),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4788, 34),
      ))
}

internal val Res.string.log_moved: StringResource by lazy {
      StringResource("string:log_moved", "log_moved", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7167, 41),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4823, 41),
      ))
}

internal val Res.string.log_player_skip: StringResource by lazy {
      StringResource("string:log_player_skip", "log_player_skip", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7209, 67),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4865, 51),
      ))
}

internal val Res.string.log_promoted: StringResource by lazy {
      StringResource("string:log_promoted", "log_promoted", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7277, 72),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4917, 52),
      ))
}

/**
 * Sizes are close, 74 and 70. The ru entry spans 7350 to 7423 and the default one 4970 to 5039.
 */
internal val Res.string.log_strike: StringResource by lazy {
      StringResource("string:log_strike", "log_strike", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7350, 74),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4970, 70),
      ))
}

internal val Res.string.log_victory: StringResource by lazy {
      StringResource("string:log_victory", "log_victory", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7425, 83),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5041, 51),
      ))
}

/**
 * Spans ru 7509 to 7558 and default 5093 to 5126. The next entry, minigame_ok, starts at 7560 and
 * 5128.
 */
internal val Res.string.log_waited: StringResource by lazy {
      StringResource("string:log_waited", "log_waited", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7509, 50),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5093, 34),
      ))
}

internal val Res.string.minigame_ok: StringResource by lazy {
      StringResource("string:minigame_ok", "minigame_ok", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7560, 39),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5128, 27),
      ))
}

/**
 * Reads 70 ru bytes from 7600 or 54 default bytes from 5156.
 */
internal val Res.string.minigame_wheel_got: StringResource by lazy {
      StringResource("string:minigame_wheel_got", "minigame_wheel_got", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7600, 70),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5156, 54),
      ))
}

internal val Res.string.minigame_wheel_title: StringResource by lazy {
      StringResource("string:minigame_wheel_title", "minigame_wheel_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7671, 60),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5211, 44),
      ))
}

/**
 * Spans ru 7732 to 8063 (332 bytes) and default 5256 to 5447 (192 bytes), a 140-byte difference.
 */
internal val Res.string.old_run_body: StringResource by lazy {
      StringResource("string:old_run_body", "old_run_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      7732, 332),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5256, 192),
      ))
}

internal val Res.string.old_run_continue: StringResource by lazy {
      StringResource("string:old_run_continue", "old_run_continue", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8065, 68),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5449, 40),
      ))
}

internal val Res.string.old_run_new: StringResource by lazy {
      StringResource("string:old_run_new", "old_run_new", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8134, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5490, 39),
      ))
}

/**
 * Spans ru 8186 to 8274 and default 5530 to 5586. It follows old_run_new, which ends at 8184 and
 * 5528.
 */
internal val Res.string.old_run_title: StringResource by lazy {
      StringResource("string:old_run_title", "old_run_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8186, 89),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5530, 57),
      ))
}

/**
 * Reads 343 ru bytes from 8276 or 199 default bytes from 5588. The ru entry ends at 8618.
 */
internal val Res.string.onb_battle_body: StringResource by lazy {
      StringResource("string:onb_battle_body", "onb_battle_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8276, 343),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5588, 199),
      ))
}

internal val Res.string.onb_battle_title: StringResource by lazy {
      StringResource("string:onb_battle_title", "onb_battle_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8620, 60),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5788, 44),
      ))
}

internal val Res.string.onb_gambits_body: StringResource by lazy {
      StringResource("string:onb_gambits_body", "onb_gambits_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8681, 236),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5833, 128),
      ))
}

/**
 * Spans ru 8918 to 8998 and default 5962 to 6018. onb_got_it then begins at 9000 and 6020.
 */
internal val Res.string.onb_gambits_title: StringResource by lazy {
      StringResource("string:onb_gambits_title", "onb_gambits_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      8918, 81),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5962, 57),
      ))
}

internal val Res.string.onb_got_it: StringResource by lazy {
      StringResource("string:onb_got_it", "onb_got_it", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9000, 38),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6020, 26),
      ))
}

/**
 * Spans ru 9039 to 9248 and default 6047 to 6184.
 */
internal val Res.string.onb_placement_body: StringResource by lazy {
      StringResource("string:onb_placement_body", "onb_placement_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9039, 210),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6047, 138),
      ))
}

internal val Res.string.onb_placement_title: StringResource by lazy {
      StringResource("string:onb_placement_title", "onb_placement_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9250, 63),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6186, 51),
      ))
}

/**
 * Reads 289 ru bytes from 9314 or 173 default bytes from 6238.
 */
internal val Res.string.onb_shop_body: StringResource by lazy {
      StringResource("string:onb_shop_body", "onb_shop_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9314, 289),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6238, 173),
      ))
}

internal val Res.string.onb_shop_title: StringResource by lazy {
      StringResource("string:onb_shop_title", "onb_shop_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9604, 50),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6412, 46),
      ))
}

internal val Res.string.onb_skip: StringResource by lazy {
      StringResource("string:onb_skip", "onb_skip", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9655, 44),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6459, 28),
      ))
}

/**
 * Spans ru 9700 to 9901 and default 6488 to 6609.
 */
internal val Res.string.onb_wheel_body: StringResource by lazy {
      StringResource("string:onb_wheel_body", "onb_wheel_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9700, 202),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6488, 122),
      ))
}

internal val Res.string.onb_wheel_title: StringResource by lazy {
      StringResource("string:onb_wheel_title", "onb_wheel_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9903, 79),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6611, 47),
      ))
}

/**
 * This is where ru offsets pass five digits: 9983 to 10033 against default 6659 to 6693.
 */
internal val Res.string.outcome_new_run: StringResource by lazy {
      StringResource("string:outcome_new_run", "outcome_new_run", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      9983, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6659, 35),
      ))
}

internal val Res.string.outcome_next_battle: StringResource by lazy {
      StringResource("string:outcome_next_battle", "outcome_next_battle", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10035, 71),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6695, 39),
      ))
}

/**
 * Spans ru 10107 to 10211 and default 6735 to 6803.
 */
internal val Res.string.outcome_run_lost_body: StringResource by lazy {
      StringResource("string:outcome_run_lost_body", "outcome_run_lost_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10107, 105),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6735, 69),
      ))
}

internal val Res.string.outcome_run_lost_title: StringResource by lazy {
      StringResource("string:outcome_run_lost_title", "outcome_run_lost_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10213, 66),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6805, 42),
      ))
}

/**
 * Reads 96 ru bytes from 10280 or 76 default bytes from 6848.
 */
internal val Res.string.outcome_run_won_body: StringResource by lazy {
      StringResource("string:outcome_run_won_body", "outcome_run_won_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10280, 96),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6848, 76),
      ))
}

internal val Res.string.outcome_run_won_title: StringResource by lazy {
      StringResource("string:outcome_run_won_title", "outcome_run_won_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10377, 65),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6925, 49),
      ))
}

internal val Res.string.outcome_victory_body: StringResource by lazy {
      StringResource("string:outcome_victory_body", "outcome_victory_body", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10443, 52),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6975, 48),
      ))
}

/**
 * Has the highest offsets declared in either file. The ru text covers 10496 to 10544 and the
 * default text 7024 to 7064, so the ru lead ends at 3472 bytes.
 */
internal val Res.string.outcome_victory_title: StringResource by lazy {
      StringResource("string:outcome_victory_title", "outcome_victory_title", setOf(
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr",
      10496, 49),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7024, 41),
      ))
}

/**
 * Fills the given map with one entry per text declared above. Each entry is keyed by the bare
 * name, which is the second StringResource argument without the "string:" prefix. Every put reads
 * a lazy property, so one call constructs all 100 StringResource objects. A key already in the map
 * is replaced, not kept. InternalResourceApi is the resource library's opt-in marker, so anything
 * that calls this must opt in as well.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each key string matches its property name. A mismatched key would register the right resource
  // under a name that lookups never use.
  map.put("action_wait", Res.string.action_wait)
  map.put("action_wait_hotkey", Res.string.action_wait_hotkey)
  map.put("app_name", Res.string.app_name)
  map.put("app_version", Res.string.app_version)
  map.put("boss_intro_ability", Res.string.boss_intro_ability)
  map.put("boss_intro_ok", Res.string.boss_intro_ok)
  map.put("card_enemy_mod_line", Res.string.card_enemy_mod_line)
  map.put("card_piece_golden", Res.string.card_piece_golden)
  map.put("card_piece_phantom", Res.string.card_piece_phantom)
  map.put("card_piece_promoted", Res.string.card_piece_promoted)
  map.put("card_sell_value", Res.string.card_sell_value)
  map.put("card_status_blessed", Res.string.card_status_blessed)
  map.put("card_status_hunted", Res.string.card_status_hunted)
  map.put("card_status_protected", Res.string.card_status_protected)
  map.put("card_status_stasis", Res.string.card_status_stasis)
  map.put("card_status_trapped", Res.string.card_status_trapped)
  map.put("card_synergy", Res.string.card_synergy)
  map.put("card_tile_color_black", Res.string.card_tile_color_black)
  map.put("card_tile_color_white", Res.string.card_tile_color_white)
  map.put("card_tile_on", Res.string.card_tile_on)
  map.put("enemy_rearguard_desc", Res.string.enemy_rearguard_desc)
  map.put("enemy_replicator_desc", Res.string.enemy_replicator_desc)
  map.put("enemy_sapper_desc", Res.string.enemy_sapper_desc)
  map.put("enemy_upstart_desc", Res.string.enemy_upstart_desc)
  map.put("gacha_take", Res.string.gacha_take)
  map.put("gacha_title", Res.string.gacha_title)
  map.put("gambit_slot_empty", Res.string.gambit_slot_empty)
  map.put("glossary_search", Res.string.glossary_search)
  map.put("help_crumble_body", Res.string.help_crumble_body)
  map.put("help_crumble_title", Res.string.help_crumble_title)
  map.put("help_gambits_body", Res.string.help_gambits_body)
  map.put("help_gambits_title", Res.string.help_gambits_title)
  map.put("help_stock_body", Res.string.help_stock_body)
  map.put("help_stock_title", Res.string.help_stock_title)
  map.put("help_strikes_body", Res.string.help_strikes_body)
  map.put("help_strikes_title", Res.string.help_strikes_title)
  map.put("help_token_gambit_body", Res.string.help_token_gambit_body)
  map.put("help_token_piece_body", Res.string.help_token_piece_body)
  map.put("help_token_tile_body", Res.string.help_token_tile_body)
  map.put("help_waits_body", Res.string.help_waits_body)
  map.put("help_waits_title", Res.string.help_waits_title)
  map.put("hud_boss", Res.string.hud_boss)
  map.put("hud_crumble_active", Res.string.hud_crumble_active)
  // Put order follows declaration order, not file offsets: hud_crumble_in is registered before
  // hud_crumble_in_short although the short text comes first in both files. This order only shows
  // up if the caller's map keeps insertion order, as LinkedHashMap does.
  map.put("hud_crumble_in", Res.string.hud_crumble_in)
  map.put("hud_crumble_in_short", Res.string.hud_crumble_in_short)
  map.put("hud_enemy_thinking", Res.string.hud_enemy_thinking)
  map.put("hud_gambits", Res.string.hud_gambits)
  map.put("hud_gambits_short", Res.string.hud_gambits_short)
  map.put("hud_money", Res.string.hud_money)
  map.put("hud_stage_game", Res.string.hud_stage_game)
  map.put("hud_stage_short", Res.string.hud_stage_short)
  map.put("hud_stock", Res.string.hud_stock)
  map.put("hud_stock_short", Res.string.hud_stock_short)
  map.put("hud_strikes", Res.string.hud_strikes)
  map.put("hud_strikes_short", Res.string.hud_strikes_short)
  map.put("hud_waits", Res.string.hud_waits)
  map.put("hud_waits_short", Res.string.hud_waits_short)
  map.put("lang_choose_title", Res.string.lang_choose_title)
  map.put("lang_english", Res.string.lang_english)
  map.put("lang_russian", Res.string.lang_russian)
  map.put("lang_system", Res.string.lang_system)
  map.put("log_captured", Res.string.log_captured)
  map.put("log_collapsed", Res.string.log_collapsed)
  // Registered after log_collapsed even though its text sits earlier in both files. Lookups go by
  // key, so this ordering does not affect them.
  map.put("log_collapsed_with_piece", Res.string.log_collapsed_with_piece)
  map.put("log_defeat", Res.string.log_defeat)
  map.put("log_enemy_skip", Res.string.log_enemy_skip)
  map.put("log_landed", Res.string.log_landed)
  map.put("log_moved", Res.string.log_moved)
  map.put("log_player_skip", Res.string.log_player_skip)
  map.put("log_promoted", Res.string.log_promoted)
  map.put("log_strike", Res.string.log_strike)
  map.put("log_victory", Res.string.log_victory)
  map.put("log_waited", Res.string.log_waited)
  map.put("minigame_ok", Res.string.minigame_ok)
  map.put("minigame_wheel_got", Res.string.minigame_wheel_got)
  map.put("minigame_wheel_title", Res.string.minigame_wheel_title)
  map.put("old_run_body", Res.string.old_run_body)
  map.put("old_run_continue", Res.string.old_run_continue)
  map.put("old_run_new", Res.string.old_run_new)
  map.put("old_run_title", Res.string.old_run_title)
  map.put("onb_battle_body", Res.string.onb_battle_body)
  map.put("onb_battle_title", Res.string.onb_battle_title)
  map.put("onb_gambits_body", Res.string.onb_gambits_body)
  map.put("onb_gambits_title", Res.string.onb_gambits_title)
  map.put("onb_got_it", Res.string.onb_got_it)
  map.put("onb_placement_body", Res.string.onb_placement_body)
  map.put("onb_placement_title", Res.string.onb_placement_title)
  map.put("onb_shop_body", Res.string.onb_shop_body)
  map.put("onb_shop_title", Res.string.onb_shop_title)
  map.put("onb_skip", Res.string.onb_skip)
  map.put("onb_wheel_body", Res.string.onb_wheel_body)
  map.put("onb_wheel_title", Res.string.onb_wheel_title)
  map.put("outcome_new_run", Res.string.outcome_new_run)
  map.put("outcome_next_battle", Res.string.outcome_next_battle)
  map.put("outcome_run_lost_body", Res.string.outcome_run_lost_body)
  map.put("outcome_run_lost_title", Res.string.outcome_run_lost_title)
  map.put("outcome_run_won_body", Res.string.outcome_run_won_body)
  map.put("outcome_run_won_title", Res.string.outcome_run_won_title)
  map.put("outcome_victory_body", Res.string.outcome_victory_body)
  // Last of the 100 puts, in the same order as the declarations above. A key declared without a
  // put here stays reachable through its property but not through this map.
  map.put("outcome_victory_title", Res.string.outcome_victory_title)
}
