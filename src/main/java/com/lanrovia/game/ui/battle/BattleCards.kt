/*
 * Turns a selection on the battle screen into an info card by joining live battle state with
 * catalogue text. `build` dispatches on the target kind; board squares go through `squareCard`,
 * which prefers the piece over the tile. The mod-name and tile helpers fall back to the enum name
 * when the catalogue has no entry, and `shelf` and `shelfItems` map gambit cards to flat rows for
 * display.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.status.StatusType

/**
 * Resolves what a selected square / stock slot / strip slot / chip refers to
 * into a displayable card — fusing the engine state (pieces, statuses, tiles)
 * with the content catalogue (names, descriptions, mod texts). Pure.
 */
class BattleCards(private val content: RunContent) {

    /**
     * Square and stock targets yield null outside a battle, and every indexed target yields null
     * when its index is out of range, so a stale selection gives no card rather than an exception.
     */
    fun build(state: BattleUiState, target: CardTarget): InfoCard? {
        val battle = state.run.battle
        return when (target) {
            is CardTarget.Square -> battle?.let { squareCard(state.run, it, target.pos) }
            is CardTarget.StockSlot -> battle?.stock
                ?.pieces?.getOrNull(target.index)
                ?.let { piece ->
                    InfoCard.PieceInfo(piece, statuses = emptyList(), tile = null,
                        enemyMods = enemyModNames(piece), sellValue = sellValue(state.run, piece))
                }
            is CardTarget.GambitSlot ->
                state.run.gambits.getOrNull(target.index)?.let { gambitCard(it) }
            is CardTarget.GachaSlot ->
                state.run.gambitChoice?.getOrNull(target.index)?.let { gambitCard(it) }
            // The current boss takes precedence; the upcoming boss is shown only when `state.boss`
            // is null.
            CardTarget.BossChip ->
                (state.boss ?: state.upcomingBoss)?.let { InfoCard.BossInfo(it) }
            is CardTarget.Help -> InfoCard.HelpInfo(target.topic)
        }
    }

    /**
     * The synergy is looked up only when the definition names a tag, and it stays null if no
     * synergy in the catalogue carries that tag.
     */
    private fun gambitCard(card: GambitCard): InfoCard.GambitInfo {
        val def = content.gambits.defOf(card.id)
        return InfoCard.GambitInfo(card, def,
            def.synergy?.let { tag -> content.gambits.synergies.find { it.tag == tag } })
    }

    fun shelf(run: RunState): List<GambitShelfItem> = shelfItems(run.gambits)

    /** Shelf view over raw gambit cards. */
    fun shelfItems(list: List<GambitCard>): List<GambitShelfItem> = list.map { card ->
        val def = content.gambits.defOf(card.id)
        // Both language variants of name and description are copied so the shelf row can pick one
        // without going back to the catalogue.
        GambitShelfItem(card.id, card.rarity, card.sellValue,
            def.nameRu, def.nameEn, def.descRu, def.descEn)
    }

    // ── private ──────────────────────────────────────────────────────────────

    private fun squareCard(run: RunState, battle: BattleState, pos: Pos): InfoCard? {
        val piece = battle.board.pieceAt(pos)
        val tileEntry = tileEntry(battle.board.tileModAt(pos), pos)
        // An occupied square shows the piece, with any tile mod carried inside it; a tile card
        // appears only on an empty modded square, and a plain empty square gives null.
        return when {
            piece != null -> {
                // Statuses are listed in `StatusType` declaration order, not in the order they
                // were applied.
                val statuses = StatusType.entries.filter { battle.statuses.has(piece.id, it) }
                InfoCard.PieceInfo(piece, statuses, tileEntry,
                    enemyModNames(piece), sellValue(run, piece))
            }
            tileEntry != null -> InfoCard.TileInfo(tileEntry)
            else -> null
        }
    }

    private fun tileEntry(mod: TileMod?, pos: Pos): TileEntry? =
        mod?.let { tileView(it, pos) }

    /** A tile's display view. [pos] selects the source colour (defaults to white). */
    fun tileView(mod: TileMod, pos: Pos? = null): TileEntry {
        val def = content.tiles.tiles.find { it.id == mod }
        // With no position, for example when called from outside a square card, the colour is
        // white.
        val color = pos?.let { TileColor.at(it) } ?: TileColor.WHITE
        // A mod missing from the tile catalogue shows its enum name in both languages.
        return TileEntry(mod, color, def?.nameRu ?: mod.name, def?.nameEn ?: mod.name)
    }

    private fun enemyModNames(piece: Piece): List<EnemyModName> =
        piece.enemyMods.map { mod ->
            val def = content.formations.enemyMods.find { it.id == mod }
            EnemyModName(mod, def?.nameRu ?: mod.name, def?.nameEn ?: mod.name)
        }

    /**
     * Only player pieces get a sell price; enemy pieces, and runs whose config has no shop, get
     * null.
     */
    private fun sellValue(run: RunState, piece: Piece): Int? =
        if (piece.side == Side.PLAYER) run.config.shop?.sellPriceOf(piece) else null
}
