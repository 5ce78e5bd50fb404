package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.boss.BossDef
import com.lanrovia.game.core.boss.BossHooks
import com.lanrovia.game.core.boss.Bosses
import com.lanrovia.game.core.formation.Formations
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.ShopOp
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.shop.Shop
import kotlin.random.Random

/**
 * Derives the read-only views of the run that the battle screen shows: the
 * shop storefront (priced cards + buyable flags), the battle boss and the
 * upcoming-boss telegraph, the enemy-formation preview, the hidden/shuffled
 * flags from the boss hooks, the pending tile card and the gambit choice.
 *
 * [sanitized] clears UI state that the current run no longer backs.
 */
class RunViews(private val content: RunContent, private val cards: BattleCards) {

    private val catalog = content.gambits

    /**
     * Recompute the run-borne projections of [s].
     */
    fun derived(s: BattleUiState): BattleUiState {
        // The hidden and shuffled flags come from the battle boss, not the stage boss. They skip
        // the telegraph's games-per-stage gate, so they apply even while the telegraph itself is
        // withheld.
        val hooks = upcomingBossHooks(s.run)
        val shelf = cards.shelf(s.run)
        val enemyPreview = enemyPreview(s.run)
        return s.copy(
            gambits = shelf,
            placementLimit = placementLimit(s.run),
            enemyPreview = enemyPreview,
            // Flags raised by the hook modifiers of the boss the next battle faces.
            enemyPreviewMasked = hooks?.hooks?.any { h ->
                h.modifiers.any { it is HookModifier.HidesEnemyPreview }
            } ?: false,
            placementShuffled = hooks?.hooks?.any { h ->
                h.modifiers.any { it is HookModifier.ShufflesPlacement }
            } ?: false,
            boss = battleBossView(s.run),
            upcomingBoss = upcomingBossView(s.run),
            shop = shopView(s.run),
            pendingTileView = s.run.pendingTile?.let { cards.tileView(it) },
            gambitChoiceView = s.run.gambitChoice?.let { cards.shelfItems(it) } ?: emptyList(),
        )
    }

    /**
     * Drop UI state the run no longer backs: during a battle the placement is
     * cleared, otherwise it is trimmed to the run's pieces; the boss intro only
     * lives during a battle, and the shop modal only outside one (a tile-placing
     * modal only while its card is still on offer).
     */
    fun sanitized(s: BattleUiState): BattleUiState {
        val run = s.run
        val inBattle = run.battle != null
        // Placement and selection are keyed by piece id, so entries for pieces no longer in the
        // run are dropped.
        val stagedIds = run.pieces.map { it.id }.toSet()
        // This is null when there is no shop. A TilePlacing modal survives only while its
        // cardIndex is still inside the current tile list.
        val tileIndices = run.shop?.tileCards?.indices
        val placing = s.shopModal
        return s.copy(
            placementMode = s.placementMode && !inBattle,
            placement = if (inBattle) emptyMap() else s.placement.filterKeys { it in stagedIds },
            placementSelected = s.placementSelected?.takeIf { !inBattle && it in stagedIds },
            bossIntro = if (inBattle) s.bossIntro else null,
            shopModal = if (!inBattle && run.shop != null &&
                (placing !is ShopModal.TilePlacing || tileIndices != null && tileIndices.contains(placing.cardIndex))
            ) placing else null,
        )
    }

    /** The battle boss during a battle, or `null`. */
    private fun battleBossView(run: RunState): BossView? {
        if (run.battle == null) return null
        val def = Bosses.battleBoss(run, content.bosses)
        return def?.let { bossView(it) }
    }

    /**
     * The upcoming stage-boss telegraph: shown once the stage's games are
     * played through, or earlier when `features.bossTelegraph` is on.
     */
    private fun upcomingBossView(run: RunState): BossView? {
        if (run.battle != null || run.pieces.isEmpty()) return null
        if (run.outcome != RunOutcome.RUN_ONGOING) return null
        // The telegraph stays hidden until game reaches gamesPerStage unless bossTelegraph is on.
        // With gamesPerStage 3, any game below 3 shows no upcoming boss.
        if (run.game < run.config.run.gamesPerStage && !run.config.features.bossTelegraph) return null
        return Bosses.stageBoss(run, content.bosses)?.let { bossView(it) }
    }

    /** The hooks of the boss the next battle faces. */
    private fun upcomingBossHooks(run: RunState): Hooks? {
        if (run.battle != null || run.pieces.isEmpty()) return null
        if (run.outcome != RunOutcome.RUN_ONGOING) return null
        return Bosses.battleBoss(run, content.bosses)?.let { Hooks(BossHooks.build(it)) }
    }

    private fun bossView(def: BossDef): BossView = BossView(
        id = def.id,
        nameRu = def.nameRu, nameEn = def.nameEn,
        titleRu = def.titleRu, titleEn = def.titleEn,
        abilityRu = def.abilityRu, abilityEn = def.abilityEn,
        loreRu = def.loreRu, loreEn = def.loreEn,
    )

    /**
     * The placement cap for the deploy screen: the base `boardPieceLimit`
     * passed through the run's hooks. Zero while no deploy is available.
     */
    private fun placementLimit(run: RunState): Int {
        // During a battle or with no pieces the cap is 0, so nothing can be placed.
        if (run.battle != null || run.pieces.isEmpty()) return 0
        return RunEngine.runHooks(run, catalog).placementLimit(run.boardPieceLimit)
    }

    /**
     * The upcoming battle's enemy formation, picked with the run's seed —
     * empty for a run that is not ongoing or when the pick fails.
     */
    private fun enemyPreview(run: RunState): Map<Pos, Piece> {
        if (run.battle != null || run.pieces.isEmpty()) return emptyMap()
        if (run.outcome != RunOutcome.RUN_ONGOING) return emptyMap()
        // A fresh Random seeded with rngSeed yields the same formation on every recompute. Any
        // exception from the pick or the mapping gives an empty preview instead of failing the
        // whole derive.
        return runCatching {
            val formation = Formations.pick(content.formations, run.stage, run.game, Random(run.rngSeed))
            // Negative ids read as enemy pieces without touching the engine id space.
            formation.pieces.mapIndexed { i, sp ->
                Pos(sp.x, sp.y) to Piece(-(i + 1), sp.type, Side.ENEMY, enemyMods = sp.mods.toSet())
            }.toMap()
        }.getOrDefault(emptyMap())
    }

    /** True when [block] does not throw — the storefront's affordability test. */
    private inline fun can(block: () -> Unit): Boolean =
        runCatching(block).isSuccess

    private fun shopView(run: RunState): ShopView? {
        val shop = run.shop ?: return null
        if (run.battle != null || run.outcome != RunOutcome.RUN_ONGOING) return null
        // A run that has a shop but no shop config gets no storefront.
        val cfg = run.config.shop ?: return null
        val hooks = RunEngine.runHooks(run, catalog)
        // canBuy runs the real purchase for index i. Any exception, whatever its cause, marks the
        // card as not buyable.
        val pieceCards = shop.pieceCards.mapIndexed { i, _ ->
            ShopPieceCard(
                type = shop.pieceCards[i],
                price = hooks.shopPrice(ShopOp.BUY_PRICE, cfg.priceOf(shop.pieceCards[i])),
                canBuy = can { Shop.buyPiece(run, i, catalog = catalog) },
            )
        }
        // Pos(0, 0) is passed only to ask whether buyTile succeeds. A rejection tied to that cell
        // also shows the card as not buyable.
        val tileCards = shop.tileCards.mapIndexed { i, _ ->
            ShopTileCard(
                tile = cards.tileView(shop.tileCards[i]),
                price = hooks.shopPrice(ShopOp.BUY_PRICE, cfg.tilePrice),
                canBuy = can { Shop.buyTile(run, i, Pos(0, 0), catalog = catalog) },
            )
        }
        // Reroll is priced through REROLL_PRICE and every other purchase through BUY_PRICE. Gambit
        // selling is tested on index 0 only, behind an emptiness check so that test never indexes
        // an empty list.
        return ShopView(
            pieceCards = pieceCards,
            tileCards = tileCards,
            rerollPrice = hooks.shopPrice(ShopOp.REROLL_PRICE, cfg.rerollPrice),
            canReroll = can { Shop.reroll(run, catalog = catalog) },
            boardLimitPrice = hooks.shopPrice(ShopOp.BUY_PRICE, cfg.boardLimitPrice),
            canBuyLimit = can { Shop.buyBoardLimit(run, catalog = catalog) },
            pieceTokenPrice = hooks.shopPrice(ShopOp.BUY_PRICE, cfg.pieceTokenPrice),
            canPieceToken = can { Shop.buyPieceToken(run, catalog = catalog) },
            gambitTokenPrice = hooks.shopPrice(ShopOp.BUY_PRICE, cfg.gambitTokenPrice),
            canGambitToken = can { Shop.buyGambitToken(run, content) },
            tileTokenPrice = hooks.shopPrice(ShopOp.BUY_PRICE, cfg.tileTokenPrice),
            canTileToken = can { Shop.buyTileToken(run, catalog = catalog) },
            army = run.pieces.mapIndexed { idx, p ->
                ShopArmyItem(
                    piece = p,
                    sellPrice = hooks.shopPrice(ShopOp.SELL_PRICE, cfg.sellPriceOf(p)),
                    canSell = can { Shop.sellPiece(run, idx, catalog = catalog) },
                )
            },
            canSellGambits = run.gambits.isNotEmpty() &&
                    can { Shop.sellGambit(run, 0, catalog = catalog) },
        )
    }
}
