/*
 * Maps fifteen string keys to localized `StringResource` handles for Compose Multiplatform
 * resources. Each handle lists two variants inside `.cvr` files under the `MD` folder: one tagged
 * with the `ru` language qualifier, and one untagged default. The resource library picks the
 * variant whose qualifiers match the current environment and falls back to the untagged one.
 * `_collectCommonMainString2Resources` places every accessor into a caller's name-keyed map. Each
 * accessor builds its handle lazily, on first read.
 */
package com.lanrovia.game.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
    // Each map key equals the second constructor argument of the resource it points to, so lookups
    // by name and the handle's own key agree.
    map.put("tile_bastion_desc", Res.string.tile_bastion_desc)
    map.put("tile_gilded_desc", Res.string.tile_gilded_desc)
    map.put("tile_hex_desc", Res.string.tile_hex_desc)
    map.put("tile_mirage_desc", Res.string.tile_mirage_desc)
    map.put("tile_place_title", Res.string.tile_place_title)
    map.put("tile_sanctum_desc", Res.string.tile_sanctum_desc)
    map.put("tile_snare_desc", Res.string.tile_snare_desc)
    map.put("token_gambit_name", Res.string.token_gambit_name)
    map.put("token_piece_name", Res.string.token_piece_name)
    map.put("token_tile_name", Res.string.token_tile_name)
    map.put("update_available", Res.string.update_available)
    map.put("wheel_continue", Res.string.wheel_continue)
    map.put("wheel_hint", Res.string.wheel_hint)
    map.put("wheel_spin", Res.string.wheel_spin)
    map.put("wheel_title", Res.string.wheel_title)
}

/**
 * `by lazy` uses the default synchronized mode. The first read from any thread builds the
 * `StringResource`, and later reads return that same instance.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.tile_bastion_desc: StringResource by lazy {
      // After `setOf(...)`, the last two numbers of each `ResourceItem` are a byte offset and a
      // length within that file. For example, the Russian text here is read from 93 bytes starting
      // at offset 20939. The default text is read from 77 bytes starting at offset 14019.
      StringResource("string:tile_bastion_desc", "tile_bastion_desc", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 20939, 93),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14019, 77),
      ))
    }

/**
 * The id string is the key with a `string:` prefix. Here that gives `string:tile_gilded_desc`.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.tile_gilded_desc: StringResource by lazy {
      StringResource("string:tile_gilded_desc", "tile_gilded_desc", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21033, 100),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14097, 80),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tile_hex_desc: StringResource by lazy {
      StringResource("string:tile_hex_desc", "tile_hex_desc", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21134, 113),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14178, 73),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tile_mirage_desc: StringResource by lazy {
      StringResource("string:tile_mirage_desc", "tile_mirage_desc", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21248, 148),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14252, 88),
      ))
    }

/**
 * The default variant spans bytes 14341 to 14396 of `values/strings.commonMain.cvr`, which is 56
 * bytes from its offset.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.tile_place_title: StringResource by lazy {
      StringResource("string:tile_place_title", "tile_place_title", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21397, 80),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14341, 56),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tile_sanctum_desc: StringResource by lazy {
      StringResource("string:tile_sanctum_desc", "tile_sanctum_desc", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21478, 125),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14398, 73),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.tile_snare_desc: StringResource by lazy {
      StringResource("string:tile_snare_desc", "tile_snare_desc", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21604, 151),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14472, 75),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.token_gambit_name: StringResource by lazy {
      StringResource("string:token_gambit_name", "token_gambit_name", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21756, 61),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14548, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.token_piece_name: StringResource by lazy {
      StringResource("string:token_piece_name", "token_piece_name", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21818, 56),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14590, 40),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.token_tile_name: StringResource by lazy {
      StringResource("string:token_tile_name", "token_tile_name", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21875, 55),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14631, 39),
      ))
    }

/**
 * Only a `ru` locale selects the first item. Any other locale falls through to the untagged
 * default item.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.update_available: StringResource by lazy {
      StringResource("string:update_available", "update_available", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 21931, 96),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14671, 72),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wheel_continue: StringResource by lazy {
      StringResource("string:wheel_continue", "wheel_continue", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 22028, 58),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14744, 38),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wheel_hint: StringResource by lazy {
      StringResource("string:wheel_hint", "wheel_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 22087, 106),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14783, 70),
      ))
    }

/**
 * The two variants have separate lengths, so their texts need not match in size. Here the `ru`
 * item is 38 bytes and the default item is 26 bytes.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.wheel_spin: StringResource by lazy {
      StringResource("string:wheel_spin", "wheel_spin", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 22194, 38),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14854, 26),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.wheel_title: StringResource by lazy {
      StringResource("string:wheel_title", "wheel_title", setOf(
          ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 22233, 75),
          ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 14881, 39),
      ))
    }

/**
 * Every item path prepends this prefix. For example, `${MD}values-ru/strings.commonMain.cvr`
 * becomes `composeResources/com.lanrovia.game.ui.resources/values-ru/strings.commonMain.cvr`.
 */
private const val MD: String = "composeResources/com.lanrovia.game.ui.resources/"
