/*
 * Maps one hundred UI string keys to StringResource handles, each of which knows where its text
 * sits inside two packed string tables: one for Russian and one unqualified default. Every handle
 * is an extension property on Res.string built with by lazy, so its StringResource object is
 * created on first read and reused afterwards. Each handle carries two ResourceItems. Each item
 * names a file path built from MD, plus a byte offset and size inside that file, and the Compose
 * resources library reads only the byte range of the item whose qualifiers match the current
 * environment. _collectCommonMainString1Resources copies all one hundred handles into a
 * caller-supplied map keyed by the bare key, so callers that hold only a key string reach the same
 * handles.
 */
package com.lanrovia.game.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Base directory of the packed compose resources for this module
private const val MD = "composeResources/com.lanrovia.game.ui.resources/"

/**
 * The Russian item carries LanguageQualifier("ru") and the other carries an empty qualifier set.
 * With a Russian locale the library reads 38 bytes starting at offset 10546 of
 * values-ru/strings.commonMain.cvr. With any other language, say German, no ru item matches, so it
 * falls back to the unqualified item and reads 30 bytes at offset 7066 of
 * values/strings.commonMain.cvr. Every property below has this same two-item shape, so adding a
 * language means adding one more ResourceItem with its own qualifier to every set.
 */
val Res.string.overlay_cancel: StringResource by lazy {
      // The first argument is the resource id, always the key prefixed with "string:", and the
      // second is the bare key. That key must stay identical to the one used for this property in
      // _collectCommonMainString1Resources, or a lookup by name will miss this handle. The items
      // go into a setOf, so two identical ResourceItems would collapse into one.
      StringResource("string:overlay_cancel", "overlay_cancel", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10546, 38),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7066, 30),
      ))
}

/**
 * Byte ranges in the Russian table follow one another with a one-byte step: the previous entry
 * ends at 10546 + 38 = 10584 and this one starts at 10585. The default table shows the same step,
 * 7066 + 30 = 7096 followed by 7097. Each offset is therefore valid only for the exact table it
 * was computed against, and resizing one record without updating every later offset would make
 * those later reads start in the wrong place.
 */
val Res.string.panel_gambits: StringResource by lazy {
      StringResource("string:panel_gambits", "panel_gambits", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10585, 41),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7097, 33),
      ))
}

/**
 * The two tables have different lengths for the same key, 33 bytes for Russian and 21 for the
 * default here. A size can never be copied from one item to its sibling; each offset and size pair
 * must come from its own file.
 */
val Res.string.panel_log: StringResource by lazy {
      StringResource("string:panel_log", "panel_log", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10627, 33),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7131, 21),
      ))
}

/**
 * by lazy uses Kotlin's default synchronized mode. If two threads read this property at the same
 * moment, the StringResource is still built only once and both threads receive the same instance.
 */
val Res.string.panel_stock: StringResource by lazy {
      StringResource("string:panel_stock", "panel_stock", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10661, 31),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7153, 27),
      ))
}

/**
 * The Russian range covers bytes 10693 through 10743 (10693 + 51 − 1), and the default range
 * covers 7181 through 7223 (7181 + 43 − 1). The default entry for pending_hint then begins at
 * 7225, keeping the one-byte step after the exclusive end 7224.
 */
val Res.string.pending_decline: StringResource by lazy {
      StringResource("string:pending_decline", "pending_decline", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10693, 51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7181, 43),
      ))
}

/**
 * The Russian record is 140 bytes against 88 for the default. pending_title's Russian range
 * therefore begins at 10745 + 140 + 1 = 10886.
 */
val Res.string.pending_hint: StringResource by lazy {
      StringResource("string:pending_hint", "pending_hint", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10745, 140),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7225, 88),
      ))
}

/**
 * The default record of 45 bytes at 7314 fits because pending_hint just before it ends at 7225 +
 * 88 = 7313. Overlapping ranges between neighbours would make one string's read pick up another
 * string's bytes.
 */
val Res.string.pending_title: StringResource by lazy {
      StringResource("string:pending_title", "pending_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10886, 85),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7314, 45),
      ))
}

/**
 * The six piece_ entries lie back to back in both tables in the alphabetical order of their keys:
 * bishop, king, knight, pawn, queen, rook. They start at 10972 in the Russian file and at 7360 in
 * the default one. For example, bishop ends at 10972 + 32 = 11004, so king starts at 11005.
 */
val Res.string.piece_bishop: StringResource by lazy {
      StringResource("string:piece_bishop", "piece_bishop", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10972, 32),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7360, 28),
      ))
}

val Res.string.piece_king: StringResource by lazy {
      StringResource("string:piece_king", "piece_king", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11005, 34),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7389, 26),
      ))
}

val Res.string.piece_knight: StringResource by lazy {
      StringResource("string:piece_knight", "piece_knight", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11040, 32),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7416, 28),
      ))
}

val Res.string.piece_pawn: StringResource by lazy {
      StringResource("string:piece_pawn", "piece_pawn", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11073, 34),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7445, 26),
      ))
}

val Res.string.piece_queen: StringResource by lazy {
      StringResource("string:piece_queen", "piece_queen", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11108, 35),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7472, 27),
      ))
}

/**
 * Last of the piece group. In the Russian table it ends at 11144 + 34 = 11178 and placement_auto
 * picks up at 11179. In the default table it ends at 7500 + 26 = 7526 and the next entry starts at
 * 7527.
 */
val Res.string.piece_rook: StringResource by lazy {
      StringResource("string:piece_rook", "piece_rook", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11144, 34),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7500, 26),
      ))
}

/**
 * The placement_ entries, from placement_auto through placement_tray, stay contiguous in key order
 * in both tables. For example, placement_boss_game at 11214 follows this entry's Russian end,
 * 11179 + 34 = 11213.
 */
val Res.string.placement_auto: StringResource by lazy {
      StringResource("string:placement_auto", "placement_auto", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11179, 34),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7527, 30),
      ))
}

val Res.string.placement_boss_game: StringResource by lazy {
      StringResource("string:placement_boss_game", "placement_boss_game", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11214, 87),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7558, 67),
      ))
}

/**
 * The Russian record is 88 bytes at 11302, directly after placement_boss_game's 11214 + 87 =
 * 11301. The default record is 64 bytes at 7626, after 7558 + 67 = 7625.
 */
val Res.string.placement_boss_telegraph: StringResource by lazy {
      StringResource("string:placement_boss_telegraph", "placement_boss_telegraph", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11302, 88),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7626, 64),
      ))
}

val Res.string.placement_clear: StringResource by lazy {
      StringResource("string:placement_clear", "placement_clear", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11391, 47),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7691, 31),
      ))
}

/**
 * The two placement_enemy_ keys sit side by side. hidden sorts before hint because d precedes n,
 * which matches the Russian offsets 11439 and 11586 (11439 + 146 + 1 = 11586).
 */
val Res.string.placement_enemy_hidden: StringResource by lazy {
      StringResource("string:placement_enemy_hidden", "placement_enemy_hidden", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11439, 146),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7723, 110),
      ))
}

val Res.string.placement_enemy_hint: StringResource by lazy {
      StringResource("string:placement_enemy_hint", "placement_enemy_hint", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11586, 88),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7834, 64),
      ))
}

val Res.string.placement_hint: StringResource by lazy {
      StringResource("string:placement_hint", "placement_hint", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11675, 106),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7899, 74),
      ))
}

val Res.string.placement_limit: StringResource by lazy {
      StringResource("string:placement_limit", "placement_limit", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11782, 59),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7974, 51),
      ))
}

val Res.string.placement_min: StringResource by lazy {
      StringResource("string:placement_min", "placement_min", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11842, 69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8026, 49),
      ))
}

val Res.string.placement_shop: StringResource by lazy {
      StringResource("string:placement_shop", "placement_shop", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11912, 62),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8076, 38),
      ))
}

/**
 * This shares the 146-byte Russian size of placement_enemy_hidden, but its default is 114 bytes
 * rather than 110. Sizes are per record and carry no grouping meaning.
 */
val Res.string.placement_shuffled: StringResource by lazy {
      StringResource("string:placement_shuffled", "placement_shuffled", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 11975, 146),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8115, 114),
      ))
}

/**
 * Both items are 35 bytes. settings_language (37 and 37) and stock_slot_empty (28 and 28) show the
 * same thing, so an item's size alone cannot tell which table a string was read from.
 */
val Res.string.placement_start: StringResource by lazy {
      StringResource("string:placement_start", "placement_start", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12122, 35),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8230, 35),
      ))
}

val Res.string.placement_title: StringResource by lazy {
      StringResource("string:placement_title", "placement_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12158, 55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8266, 35),
      ))
}

val Res.string.placement_to_stock: StringResource by lazy {
      StringResource("string:placement_to_stock", "placement_to_stock", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12214, 58),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8302, 54),
      ))
}

val Res.string.placement_tray: StringResource by lazy {
      StringResource("string:placement_tray", "placement_tray", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12273, 38),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8357, 30),
      ))
}

/**
 * The four plinko_ entries start where placement_tray ends. That is 12273 + 38 = 12311 in the
 * Russian table, so plinko_drop sits at 12312. In the default table 8357 + 30 = 8387, which gives
 * 8388.
 */
val Res.string.plinko_drop: StringResource by lazy {
      StringResource("string:plinko_drop", "plinko_drop", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12312, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8388, 27),
      ))
}

val Res.string.plinko_hint: StringResource by lazy {
      StringResource("string:plinko_hint", "plinko_hint", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12356, 107),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8416, 71),
      ))
}

val Res.string.plinko_nudge: StringResource by lazy {
      StringResource("string:plinko_nudge", "plinko_nudge", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12464, 52),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8488, 28),
      ))
}

val Res.string.plinko_title: StringResource by lazy {
      StringResource("string:plinko_title", "plinko_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12517, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8517, 36),
      ))
}

/**
 * The Russian record is 174 bytes and the default 122, a ratio of about 1.43. The next Russian
 * entry, promo_title, starts at 12574 + 174 + 1 = 12749.
 */
val Res.string.promo_hint: StringResource by lazy {
      StringResource("string:promo_hint", "promo_hint", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12574, 174),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8554, 122),
      ))
}

val Res.string.promo_title: StringResource by lazy {
      StringResource("string:promo_title", "promo_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12749, 51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8677, 31),
      ))
}

/**
 * The four rarity_ entries are laid out in the alphabetical order of their keys: common, epic,
 * legendary, rare. Their offsets climb in that order in both tables, e.g. 8709 + 29 + 1 = 8739 for
 * epic's default record.
 */
val Res.string.rarity_common: StringResource by lazy {
      StringResource("string:rarity_common", "rarity_common", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12801, 41),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8709, 29),
      ))
}

val Res.string.rarity_epic: StringResource by lazy {
      StringResource("string:rarity_epic", "rarity_epic", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12843, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8739, 27),
      ))
}

val Res.string.rarity_legendary: StringResource by lazy {
      StringResource("string:rarity_legendary", "rarity_legendary", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12887, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8767, 36),
      ))
}

val Res.string.rarity_rare: StringResource by lazy {
      StringResource("string:rarity_rare", "rarity_rare", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12944, 35),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8804, 27),
      ))
}

/**
 * The Russian record is 116 bytes against 68 for the default. The two results_ entries that follow
 * continue at 13097 and 8901.
 */
val Res.string.results_boss: StringResource by lazy {
      StringResource("string:results_boss", "results_boss", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 12980, 116),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8832, 68),
      ))
}

val Res.string.results_continue: StringResource by lazy {
      StringResource("string:results_continue", "results_continue", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13097, 48),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8901, 36),
      ))
}

val Res.string.results_next: StringResource by lazy {
      StringResource("string:results_next", "results_next", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13146, 92),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8938, 60),
      ))
}

/**
 * Each rules_ section has a _body and a _title key. In every pair shown here the body sorts first,
 * so its bytes come first: for this pair 13239 + 341 = 13580, then the title at 13581.
 */
val Res.string.rules_bosses_body: StringResource by lazy {
      StringResource("string:rules_bosses_body", "rules_bosses_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13239, 341),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8999, 201),
      ))
}

val Res.string.rules_bosses_title: StringResource by lazy {
      StringResource("string:rules_bosses_title", "rules_bosses_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13581, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9201, 34),
      ))
}

val Res.string.rules_difficulty_body: StringResource by lazy {
      StringResource("string:rules_difficulty_body", "rules_difficulty_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13624, 293),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9236, 169),
      ))
}

val Res.string.rules_difficulty_title: StringResource by lazy {
      StringResource("string:rules_difficulty_title", "rules_difficulty_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13918, 54),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9406, 46),
      ))
}

val Res.string.rules_economy_body: StringResource by lazy {
      StringResource("string:rules_economy_body", "rules_economy_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 13973, 354),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9453, 206),
      ))
}

val Res.string.rules_economy_title: StringResource by lazy {
      StringResource("string:rules_economy_title", "rules_economy_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 14328, 51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9660, 39),
      ))
}

/**
 * With 466 bytes in Russian and 298 in the default, this is among the three largest records in
 * either table. Those three are enemies, pressure and statuses.
 */
val Res.string.rules_enemies_body: StringResource by lazy {
      StringResource("string:rules_enemies_body", "rules_enemies_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 14380, 466),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9700, 298),
      ))
}

/**
 * The default record starts at 9999, one past the body's end at 9700 + 298 = 9998.
 */
val Res.string.rules_enemies_title: StringResource by lazy {
      StringResource("string:rules_enemies_title", "rules_enemies_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 14847, 67),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9999, 43),
      ))
}

val Res.string.rules_gambits_body: StringResource by lazy {
      StringResource("string:rules_gambits_body", "rules_gambits_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 14915, 458),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10043, 258),
      ))
}

val Res.string.rules_gambits_title: StringResource by lazy {
      StringResource("string:rules_gambits_title", "rules_gambits_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 15374, 47),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10302, 39),
      ))
}

/**
 * rules_glossary_title and rules_title are the only rules_ keys here without a matching _body key.
 */
val Res.string.rules_glossary_title: StringResource by lazy {
      StringResource("string:rules_glossary_title", "rules_glossary_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 15422, 52),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10342, 40),
      ))
}

val Res.string.rules_goal_body: StringResource by lazy {
      StringResource("string:rules_goal_body", "rules_goal_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 15475, 235),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10383, 163),
      ))
}

/**
 * The default offset 10547 has nothing to do with overlay_cancel's Russian offset 10546 near the
 * top. Offsets count from the start of their own file, so close or equal numbers under different
 * paths are unrelated.
 */
val Res.string.rules_goal_title: StringResource by lazy {
      StringResource("string:rules_goal_title", "rules_goal_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 15711, 36),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10547, 32),
      ))
}

val Res.string.rules_pressure_body: StringResource by lazy {
      StringResource("string:rules_pressure_body", "rules_pressure_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 15748, 499),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10580, 291),
      ))
}

/**
 * Here the default record, 60 bytes, is larger than the Russian one, 56 bytes. strike_title shows
 * the same with 36 against 32, so neither table is always the longer one.
 */
val Res.string.rules_pressure_title: StringResource by lazy {
      StringResource("string:rules_pressure_title", "rules_pressure_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 16248, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10872, 60),
      ))
}

val Res.string.rules_promotion_body: StringResource by lazy {
      StringResource("string:rules_promotion_body", "rules_promotion_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 16305, 340),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10933, 204),
      ))
}

val Res.string.rules_promotion_title: StringResource by lazy {
      StringResource("string:rules_promotion_title", "rules_promotion_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 16646, 61),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11138, 41),
      ))
}

val Res.string.rules_run_body: StringResource by lazy {
      StringResource("string:rules_run_body", "rules_run_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 16708, 410),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11180, 258),
      ))
}

val Res.string.rules_run_title: StringResource by lazy {
      StringResource("string:rules_run_title", "rules_run_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 17119, 39),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11439, 35),
      ))
}

val Res.string.rules_shop_body: StringResource by lazy {
      StringResource("string:rules_shop_body", "rules_shop_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 17159, 383),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11475, 215),
      ))
}

val Res.string.rules_shop_title: StringResource by lazy {
      StringResource("string:rules_shop_title", "rules_shop_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 17543, 44),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11691, 32),
      ))
}

/**
 * This is the largest record in both tables. It ends the Russian range at 17588 + 543 = 18131 and
 * the default range at 11724 + 327 = 12051, and the next entries start at 18132 and 12052.
 */
val Res.string.rules_statuses_body: StringResource by lazy {
      StringResource("string:rules_statuses_body", "rules_statuses_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 17588, 543),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11724, 327),
      ))
}

val Res.string.rules_statuses_title: StringResource by lazy {
      StringResource("string:rules_statuses_title", "rules_statuses_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 18132, 48),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12052, 40),
      ))
}

val Res.string.rules_stock_body: StringResource by lazy {
      StringResource("string:rules_stock_body", "rules_stock_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 18181, 320),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12093, 204),
      ))
}

val Res.string.rules_stock_title: StringResource by lazy {
      StringResource("string:rules_stock_title", "rules_stock_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 18502, 37),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12298, 33),
      ))
}

/**
 * The Russian record runs 448 bytes from 18540, and rules_tiles_title follows at 18540 + 448 + 1 =
 * 18989.
 */
val Res.string.rules_tiles_body: StringResource by lazy {
      StringResource("string:rules_tiles_body", "rules_tiles_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 18540, 448),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12332, 268),
      ))
}

val Res.string.rules_tiles_title: StringResource by lazy {
      StringResource("string:rules_tiles_title", "rules_tiles_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 18989, 77),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12601, 45),
      ))
}

/**
 * The key rules_title sorts after rules_tiles_title (l before t) and before rules_turn_body (i
 * before u). Its offsets sit exactly there: 18989 + 77 + 1 = 19067 in Russian and 12601 + 45 + 1 =
 * 12647 in the default table.
 */
val Res.string.rules_title: StringResource by lazy {
      StringResource("string:rules_title", "rules_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19067, 47),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12647, 35),
      ))
}

val Res.string.rules_turn_body: StringResource by lazy {
      StringResource("string:rules_turn_body", "rules_turn_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19115, 271),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12683, 187),
      ))
}

val Res.string.rules_turn_title: StringResource by lazy {
      StringResource("string:rules_turn_title", "rules_turn_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19387, 44),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12871, 36),
      ))
}

/**
 * The eight settings_ entries, from close to vibration, are contiguous in key order. The Russian
 * range runs from 19432 to 19721 + 50 = 19771, and shop_army follows at 19772.
 */
val Res.string.settings_close: StringResource by lazy {
      StringResource("string:settings_close", "settings_close", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19432, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12908, 30),
      ))
}

val Res.string.settings_language: StringResource by lazy {
      StringResource("string:settings_language", "settings_language", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19475, 37),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12939, 37),
      ))
}

val Res.string.settings_music: StringResource by lazy {
      StringResource("string:settings_music", "settings_music", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19513, 38),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12977, 30),
      ))
}

val Res.string.settings_open: StringResource by lazy {
      StringResource("string:settings_open", "settings_open", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19552, 45),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13008, 33),
      ))
}

val Res.string.settings_rules: StringResource by lazy {
      StringResource("string:settings_rules", "settings_rules", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19598, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13042, 30),
      ))
}

val Res.string.settings_sfx: StringResource by lazy {
      StringResource("string:settings_sfx", "settings_sfx", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19641, 32),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13073, 28),
      ))
}

val Res.string.settings_title: StringResource by lazy {
      StringResource("string:settings_title", "settings_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19674, 46),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13102, 34),
      ))
}

val Res.string.settings_vibration: StringResource by lazy {
      StringResource("string:settings_vibration", "settings_vibration", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19721, 50),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13137, 38),
      ))
}

/**
 * The shop_ group begins right after settings_vibration in both tables. For the default table that
 * is 13137 + 38 + 1 = 13176.
 */
val Res.string.shop_army: StringResource by lazy {
      StringResource("string:shop_army", "shop_army", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19772, 33),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13176, 25),
      ))
}

val Res.string.shop_buy_for: StringResource by lazy {
      StringResource("string:shop_buy_for", "shop_buy_for", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19806, 44),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13202, 32),
      ))
}

val Res.string.shop_continue: StringResource by lazy {
      StringResource("string:shop_continue", "shop_continue", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19851, 57),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13235, 37),
      ))
}

val Res.string.shop_limit_plus: StringResource by lazy {
      StringResource("string:shop_limit_plus", "shop_limit_plus", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19909, 71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13273, 55),
      ))
}

val Res.string.shop_ops: StringResource by lazy {
      StringResource("string:shop_ops", "shop_ops", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 19981, 40),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13329, 32),
      ))
}

val Res.string.shop_own_gambits: StringResource by lazy {
      StringResource("string:shop_own_gambits", "shop_own_gambits", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20022, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13362, 40),
      ))
}

val Res.string.shop_piece_cards: StringResource by lazy {
      StringResource("string:shop_piece_cards", "shop_piece_cards", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20079, 60),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13403, 40),
      ))
}

/**
 * Declaration order and byte order differ here. shop_reroll_hotkey's ranges, 20140 for Russian and
 * 13444 for the default, come before this entry's 20199 and 13495. shop_piece_cards ends at 20079
 * + 60 = 20139 and the hotkey entry ends at 20140 + 58 = 20198. Offsets therefore cannot be
 * assumed to increase down the list of properties.
 */
val Res.string.shop_reroll: StringResource by lazy {
      StringResource("string:shop_reroll", "shop_reroll", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20199, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13495, 35),
      ))
}

/**
 * Lookup depends only on the offset and size given in each item, so where this property is
 * declared relative to shop_reroll has no effect on which bytes are read.
 */
val Res.string.shop_reroll_hotkey: StringResource by lazy {
      StringResource("string:shop_reroll_hotkey", "shop_reroll_hotkey", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20140, 58),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13444, 50),
      ))
}

val Res.string.shop_sell_for: StringResource by lazy {
      StringResource("string:shop_sell_for", "shop_sell_for", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20243, 49),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13531, 37),
      ))
}

val Res.string.shop_sold_out: StringResource by lazy {
      StringResource("string:shop_sold_out", "shop_sold_out", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20293, 49),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13569, 33),
      ))
}

val Res.string.shop_tile_cards: StringResource by lazy {
      StringResource("string:shop_tile_cards", "shop_tile_cards", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20343, 63),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13603, 39),
      ))
}

val Res.string.shop_title: StringResource by lazy {
      StringResource("string:shop_title", "shop_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20407, 38),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13643, 26),
      ))
}

val Res.string.shop_tokens: StringResource by lazy {
      StringResource("string:shop_tokens", "shop_tokens", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20446, 51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13670, 35),
      ))
}

/**
 * side_enemy starts right after shop_tokens in both tables, at 20446 + 51 + 1 = 20498 and at 13670
 * + 35 + 1 = 13706.
 */
val Res.string.side_enemy: StringResource by lazy {
      StringResource("string:side_enemy", "side_enemy", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20498, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13706, 26),
      ))
}

val Res.string.side_player: StringResource by lazy {
      StringResource("string:side_player", "side_player", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20541, 31),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13733, 27),
      ))
}

/**
 * Both records are 28 bytes, and the Russian one begins at 20573, after side_player's 20541 + 31 =
 * 20572.
 */
val Res.string.stock_slot_empty: StringResource by lazy {
      StringResource("string:stock_slot_empty", "stock_slot_empty", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20573, 28),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13761, 28),
      ))
}

/**
 * The Russian record is 223 bytes and the default 131. strike_ok follows at 20602 + 223 + 1 =
 * 20826 and 13790 + 131 + 1 = 13922.
 */
val Res.string.strike_body: StringResource by lazy {
      StringResource("string:strike_body", "strike_body", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20602, 223),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13790, 131),
      ))
}

val Res.string.strike_ok: StringResource by lazy {
      StringResource("string:strike_ok", "strike_ok", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20826, 37),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13922, 33),
      ))
}

val Res.string.strike_title: StringResource by lazy {
      StringResource("string:strike_title", "strike_title", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20864, 32),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13956, 36),
      ))
}

/**
 * These are the last entries shown in both tables. The Russian record ends at 20897 + 41 = 20938
 * and the default one at 13993 + 25 = 14018.
 */
val Res.string.term_more: StringResource by lazy {
      StringResource("string:term_more", "term_more", setOf(
            ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20897, 41),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13993, 25),
      ))
}

/**
 * InternalResourceApi is an opt-in marker, so any caller has to opt in before calling this
 * function. Being internal, the function is also visible only inside its own module.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.overlay_cancel here runs its lazy initializer. After this function returns,
  // all one hundred handles have been built, including any that are never displayed. Each put
  // replaces an earlier value under the same key, so an entry already in the caller's map with one
  // of these names is overwritten, and put's return value is ignored.
  map.put("overlay_cancel", Res.string.overlay_cancel)
  map.put("panel_gambits", Res.string.panel_gambits)
  map.put("panel_log", Res.string.panel_log)
  map.put("panel_stock", Res.string.panel_stock)
  map.put("pending_decline", Res.string.pending_decline)
  map.put("pending_hint", Res.string.pending_hint)
  map.put("pending_title", Res.string.pending_title)
  map.put("piece_bishop", Res.string.piece_bishop)
  map.put("piece_king", Res.string.piece_king)
  map.put("piece_knight", Res.string.piece_knight)
  map.put("piece_pawn", Res.string.piece_pawn)
  map.put("piece_queen", Res.string.piece_queen)
  map.put("piece_rook", Res.string.piece_rook)
  // Entries are added in the same order as the property declarations. A map that keeps insertion
  // order, such as LinkedHashMap, would preserve that order, but nothing in this function depends
  // on it.
  map.put("placement_auto", Res.string.placement_auto)
  map.put("placement_boss_game", Res.string.placement_boss_game)
  map.put("placement_boss_telegraph", Res.string.placement_boss_telegraph)
  map.put("placement_clear", Res.string.placement_clear)
  map.put("placement_enemy_hidden", Res.string.placement_enemy_hidden)
  map.put("placement_enemy_hint", Res.string.placement_enemy_hint)
  map.put("placement_hint", Res.string.placement_hint)
  map.put("placement_limit", Res.string.placement_limit)
  map.put("placement_min", Res.string.placement_min)
  map.put("placement_shop", Res.string.placement_shop)
  map.put("placement_shuffled", Res.string.placement_shuffled)
  map.put("placement_start", Res.string.placement_start)
  map.put("placement_title", Res.string.placement_title)
  map.put("placement_to_stock", Res.string.placement_to_stock)
  map.put("placement_tray", Res.string.placement_tray)
  map.put("plinko_drop", Res.string.plinko_drop)
  map.put("plinko_hint", Res.string.plinko_hint)
  map.put("plinko_nudge", Res.string.plinko_nudge)
  map.put("plinko_title", Res.string.plinko_title)
  map.put("promo_hint", Res.string.promo_hint)
  // These keys are plain strings with no compile-time tie to the property names. A misspelt key
  // would still compile and store the handle under that misspelt name, where a lookup by the real
  // key would not find it.
  map.put("promo_title", Res.string.promo_title)
  map.put("rarity_common", Res.string.rarity_common)
  map.put("rarity_epic", Res.string.rarity_epic)
  map.put("rarity_legendary", Res.string.rarity_legendary)
  map.put("rarity_rare", Res.string.rarity_rare)
  map.put("results_boss", Res.string.results_boss)
  map.put("results_continue", Res.string.results_continue)
  map.put("results_next", Res.string.results_next)
  // The map key is the bare key, not the "string:"-prefixed id passed as the first StringResource
  // argument, so lookups here must use names like rules_bosses_body.
  map.put("rules_bosses_body", Res.string.rules_bosses_body)
  map.put("rules_bosses_title", Res.string.rules_bosses_title)
  map.put("rules_difficulty_body", Res.string.rules_difficulty_body)
  map.put("rules_difficulty_title", Res.string.rules_difficulty_title)
  map.put("rules_economy_body", Res.string.rules_economy_body)
  map.put("rules_economy_title", Res.string.rules_economy_title)
  map.put("rules_enemies_body", Res.string.rules_enemies_body)
  map.put("rules_enemies_title", Res.string.rules_enemies_title)
  map.put("rules_gambits_body", Res.string.rules_gambits_body)
  map.put("rules_gambits_title", Res.string.rules_gambits_title)
  map.put("rules_glossary_title", Res.string.rules_glossary_title)
  map.put("rules_goal_body", Res.string.rules_goal_body)
  map.put("rules_goal_title", Res.string.rules_goal_title)
  map.put("rules_pressure_body", Res.string.rules_pressure_body)
  map.put("rules_pressure_title", Res.string.rules_pressure_title)
  map.put("rules_promotion_body", Res.string.rules_promotion_body)
  map.put("rules_promotion_title", Res.string.rules_promotion_title)
  map.put("rules_run_body", Res.string.rules_run_body)
  map.put("rules_run_title", Res.string.rules_run_title)
  map.put("rules_shop_body", Res.string.rules_shop_body)
  map.put("rules_shop_title", Res.string.rules_shop_title)
  map.put("rules_statuses_body", Res.string.rules_statuses_body)
  map.put("rules_statuses_title", Res.string.rules_statuses_title)
  map.put("rules_stock_body", Res.string.rules_stock_body)
  map.put("rules_stock_title", Res.string.rules_stock_title)
  map.put("rules_tiles_body", Res.string.rules_tiles_body)
  map.put("rules_tiles_title", Res.string.rules_tiles_title)
  // rules_title is stored between rules_tiles_title and rules_turn_body, matching the declaration
  // order above.
  map.put("rules_title", Res.string.rules_title)
  map.put("rules_turn_body", Res.string.rules_turn_body)
  map.put("rules_turn_title", Res.string.rules_turn_title)
  map.put("settings_close", Res.string.settings_close)
  map.put("settings_language", Res.string.settings_language)
  map.put("settings_music", Res.string.settings_music)
  map.put("settings_open", Res.string.settings_open)
  map.put("settings_rules", Res.string.settings_rules)
  map.put("settings_sfx", Res.string.settings_sfx)
  map.put("settings_title", Res.string.settings_title)
  map.put("settings_vibration", Res.string.settings_vibration)
  map.put("shop_army", Res.string.shop_army)
  map.put("shop_buy_for", Res.string.shop_buy_for)
  map.put("shop_continue", Res.string.shop_continue)
  map.put("shop_limit_plus", Res.string.shop_limit_plus)
  map.put("shop_ops", Res.string.shop_ops)
  map.put("shop_own_gambits", Res.string.shop_own_gambits)
  map.put("shop_piece_cards", Res.string.shop_piece_cards)
  map.put("shop_reroll", Res.string.shop_reroll)
  // shop_reroll_hotkey is put after shop_reroll even though its bytes come first in both tables;
  // the order in the map and the order in the files are independent.
  map.put("shop_reroll_hotkey", Res.string.shop_reroll_hotkey)
  map.put("shop_sell_for", Res.string.shop_sell_for)
  map.put("shop_sold_out", Res.string.shop_sold_out)
  map.put("shop_tile_cards", Res.string.shop_tile_cards)
  map.put("shop_title", Res.string.shop_title)
  map.put("shop_tokens", Res.string.shop_tokens)
  map.put("side_enemy", Res.string.side_enemy)
  map.put("side_player", Res.string.side_player)
  map.put("stock_slot_empty", Res.string.stock_slot_empty)
  map.put("strike_body", Res.string.strike_body)
  map.put("strike_ok", Res.string.strike_ok)
  map.put("strike_title", Res.string.strike_title)
  // This is the last put. Afterwards the map holds these one hundred keys plus whatever the caller
  // had stored under other names, because nothing is removed or cleared.
  map.put("term_more", Res.string.term_more)
}
