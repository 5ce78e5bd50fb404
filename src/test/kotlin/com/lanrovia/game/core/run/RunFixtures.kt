/*
 * Builds a small, fixed balance and run content that core tests start runs from. balance()
 * assembles every config section around the shared SHOP, and a test may swap the shop, features,
 * stock capacity or games per stage. Tests pass balance() to RunEngine.newRun and CONTENT to the
 * engine and shop calls that need formations, gambits or bosses. CONTENT's formations cover games
 * 1 to 3.
 */
package com.lanrovia.game.core.run

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.boss.BossDef
import com.lanrovia.game.core.boss.BossesContent
import com.lanrovia.game.core.config.AiConfig
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.config.BattleConfig
import com.lanrovia.game.core.config.BoardConfig
import com.lanrovia.game.core.config.DailyConfig
import com.lanrovia.game.core.config.EconomyConfig
import com.lanrovia.game.core.config.FeaturesConfig
import com.lanrovia.game.core.config.RunConfig
import com.lanrovia.game.core.config.ShopConfig
import com.lanrovia.game.core.config.WheelConfig
import com.lanrovia.game.core.formation.EnemyModDef
import com.lanrovia.game.core.formation.FormationDef
import com.lanrovia.game.core.formation.FormationPiece
import com.lanrovia.game.core.formation.FormationsContent
import com.lanrovia.game.core.formation.GameFormations
import com.lanrovia.game.core.gambit.GambitDef
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.tile.TilesContent

/**
 * Small run data made for the tests: a 4×4 board, one stage of two games (the last is the boss
 * game), one landing row, a one-drum wheel that always gives a rook, a lone enemy pawn at (0, 3).
 */
internal val SHOP = ShopConfig(
    piecePrices = PieceType.entries.associateWith { 4 } + (PieceType.QUEEN to 10),
    sellPercent = 50,
    pieceCards = 2,
    pieceCardWeights = mapOf(PieceType.KNIGHT to 1),
    tileCards = 1,
    tilePrice = 3,
    tilePool = listOf(TileMod.GILDED, TileMod.SNARE),
    rerollPrice = 2,
    boardLimitStart = 2,
    boardLimitPrice = 5,
    pieceTokenPrice = 3,
    gambitTokenPrice = 3,
    gambitOfferSize = 2,
    gambitLimit = 3,
    gambitRarityWeights = Rarity.entries.associateWith { 1 },
    tileTokenPrice = 2,
)

/**
 * shop is nullable, so a test can pass null to build a run with no shop config. Economy starts at
 * 10 money, and ShopTest's bank arithmetic rests on that figure.
 */
internal fun balance(
    shop: ShopConfig? = SHOP,
    features: FeaturesConfig = FeaturesConfig(),
    stockCapacity: Int = 3,
    gamesPerStage: Int = 2,
) = BalanceConfig(
    schemaVersion = 1,
    board = BoardConfig(4, 4),
    battle = BattleConfig(stockCapacity = stockCapacity, waitLimitPerGame = 2, landingRows = 1, stasisWaitsToRemove = 2),
    economy = EconomyConfig(startingMoney = 10, interestPerDollars = 5, interestCap = 2, gameWinBonus = 3, goldenPieceReward = 2),
    run = RunConfig(patStrikeLimit = 2, stagesPerRun = 1, gamesPerStage = gamesPerStage),
    ai = AiConfig(PieceType.entries.associateWith { 1 }, trapPenalty = 0),
    wheel = WheelConfig(mapOf(PieceType.ROOK to 1), drums = 1),
    shop = shop,
    features = features,
    daily = DailyConfig(scorePerStage = 100, scorePerGame = 10, scorePerDollar = 1, winBonus = 50),
)

/**
 * Uses the id for both names, so fixtures differ only in id, rarity and sell value.
 */
internal fun gambit(id: String, rarity: Rarity = Rarity.COMMON, sellValue: Int = 2) =
    GambitDef(id = id, nameEn = id, nameRu = id, rarity = rarity, sellValue = sellValue)

/**
 * Fills all nine string fields of BossDef with the same id.
 */
internal fun boss(id: String) = BossDef(id, id, id, id, id, id, id, id, id)

/**
 * One formation named g<game> for the given game number, holding a single pawn at column 0, row 3,
 * the last row of the 4×4 board.
 */
private fun lonePawn(game: Int) =
    GameFormations(1, game, listOf(FormationDef("g$game", listOf(FormationPiece(PieceType.PAWN, 0, 3)))))

/**
 * Each EnemyMod gets a definition named after itself, and the tile list is empty. There are two
 * gambits, one COMMON and one RARE. ShopTest sells the RARE one against this catalog.
 */
internal val CONTENT = RunContent(
    formations = FormationsContent(1, EnemyMod.entries.map { EnemyModDef(it, it.name, it.name) }, listOf(lonePawn(1), lonePawn(2), lonePawn(3))),
    tiles = TilesContent(1, emptyList()),
    gambits = GambitsContent(1, listOf(gambit("morning_recruit"), gambit("mourning_locket", Rarity.RARE))),
    bosses = BossesContent(1, listOf(boss("illusionist"), boss("automaton"))),
)
