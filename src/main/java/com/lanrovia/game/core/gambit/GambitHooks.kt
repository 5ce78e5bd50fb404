package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.piece.PieceType

/**
 * Сборка хуков поведения гамбитов по их def.
 */
object GambitHooks {

    const val ID_PREFIX = "gambit:"
    /**
     * Same string as ITEM_GAMBIT_PREFIX, e.g. "fox" gives "gambit:fox".
     */
    fun hookId(gambitId: String) = "$ID_PREFIX$gambitId"
    /**
     * Spells out DESTROY_PREFIX literally, so the two must stay equal.
     */
    fun destroyKey(gambitId: String) = "destroy:$gambitId"
    const val MEM_PREFIX = "mem:"
    const val MEM_GAME_PREFIX = "memg:"

    // Ключи предметов: "gambit:<id>", "piece:<id>", "tile:<id>".
    const val ITEM_GAMBIT_PREFIX = "gambit:"
    const val ITEM_PIECE_PREFIX = "piece:"
    const val ITEM_TILE_PREFIX = "tile:"
    const val ITEM_TOKEN_GAMBIT = "token:gambit"
    const val ITEM_TOKEN_PIECE = "token:piece"
    const val ITEM_TOKEN_TILE = "token:tile"
    const val ITEM_BOARD_LIMIT = "board_limit"

    const val DESTROY_PREFIX = "destroy:"
    const val GRANT_PREFIX = "grant:"
    /**
     * Tag, rarity and any keys all start with GRANT_PREFIX, so a bare GRANT_PREFIX test matches
     * them too.
     */
    const val GRANT_TAG_PREFIX = "grant:tag:"
    const val GRANT_RARITY_PREFIX = "grant:r:"
    const val GRANT_ANY = "grant:any"

    /** Хуки активных гамбитов. Id неизвестного гамбита — ошибка. */
    fun build(
        active: List<GambitCard>,
        content: GambitsContent,
        sellValues: Map<PieceType, Int> = emptyMap(),
    ): List<Hook> = active.flatMap { hooksFor(content.defOf(it.id), sellValues) }

    /** Хуки одного гамбита по его def. */
    fun hooksFor(def: GambitDef, sellValues: Map<PieceType, Int> = emptyMap()): List<Hook> {
        // Сначала контекстные построители Wave2Gambits, затем обычные по id.
        val b = Wave2Gambits.contextBuilders[def.id]
        // A context builder overrides a gambitBuilders entry with the same id, and only it
        // receives sellValues.
        if (b != null) return b(def, sellValues)
        // An id with neither builder throws IllegalArgumentException.
        val build = requireNotNull(gambitBuilders[def.id]) {
            "Нет поведения для гамбита '${def.id}' — GambitHooks отстал от gambits.json" }
        return build(def)
    }

    /** id всех гамбитов, для которых есть поведение. */
    fun getKnownIds(): Set<String> = gambitBuilders.keys + Wave2Gambits.contextBuilders.keys
}
