/*
 * Supplies, for each gambit id, a function that turns a GambitDef into the list of Hooks that
 * carry out that gambit, and groups these functions by theme into maps that
 * ExtendedGambits.builders merges. A builder reads the def's numeric fields (amount, oneIn, turns,
 * count, everyN, delta, percent, threshold, weights). It pairs a trigger built with on(...) with
 * effects, or it attaches passive modifiers instead. A gambit that needs several hooks gives the
 * extra ones ids made by adding a suffix such as ":2" or ":age" to GambitHooks.hookId. Its hooks
 * share state through counter keys made by turnsKey, memKey or memgKey. Gambits that also need a
 * table of piece values are registered in contextBuilders.
 */
package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.hook.AddMoneyEventPieceValue
import com.lanrovia.game.core.hook.AddMoneyPerAdjacentToType
import com.lanrovia.game.core.hook.AddMoneyPerIsolated
import com.lanrovia.game.core.hook.AddMoneyThreatenedValue
import com.lanrovia.game.core.hook.AdjacentAnyType
import com.lanrovia.game.core.hook.AdjacentFriendlyType
import com.lanrovia.game.core.hook.AlignedWithFriendlyType
import com.lanrovia.game.core.hook.AllPiecesOnColor
import com.lanrovia.game.core.hook.ApplyStatusAdjacent
import com.lanrovia.game.core.hook.ApplyStatusAll
import com.lanrovia.game.core.hook.BoardHasAll
import com.lanrovia.game.core.hook.BoardOnlyType
import com.lanrovia.game.core.hook.ClearPhantomLatestOfEventType
import com.lanrovia.game.core.hook.CounterAdd
import com.lanrovia.game.core.hook.CounterAtLeast
import com.lanrovia.game.core.hook.CounterAtMost
import com.lanrovia.game.core.hook.CounterSet
import com.lanrovia.game.core.hook.CrumbleActive
import com.lanrovia.game.core.hook.DestroyGambit
import com.lanrovia.game.core.hook.GrantPieceFromMemory
import com.lanrovia.game.core.hook.GrantPieceOneOfMemories
import com.lanrovia.game.core.hook.GrantRandomGambit
import com.lanrovia.game.core.hook.GrantStockTypePiece
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.MakeGoldenAdjacentToType
import com.lanrovia.game.core.hook.MakePhantom
import com.lanrovia.game.core.hook.MakePromotionPermanent
import com.lanrovia.game.core.hook.MarkPieceCounter
import com.lanrovia.game.core.hook.NoAdjacentPieces
import com.lanrovia.game.core.hook.NoEnemiesLeft
import com.lanrovia.game.core.hook.PhantomizeRandomAndCopy
import com.lanrovia.game.core.hook.PieceCounterUnset
import com.lanrovia.game.core.hook.PieceIsPromoted
import com.lanrovia.game.core.hook.PieceThreatensAtLeast
import com.lanrovia.game.core.hook.PieceZone
import com.lanrovia.game.core.hook.PiecesOnBoardExactly
import com.lanrovia.game.core.hook.PlacementUnchanged
import com.lanrovia.game.core.hook.PromoteEventPiece
import com.lanrovia.game.core.hook.PromoteRandomPawn
import com.lanrovia.game.core.hook.RememberEventPieceType
import com.lanrovia.game.core.hook.ShopCardKind
import com.lanrovia.game.core.hook.SoldGambitIs
import com.lanrovia.game.core.hook.SpawnAdjacentPhantom
import com.lanrovia.game.core.hook.StockEmpty
import com.lanrovia.game.core.hook.StockHasType
import com.lanrovia.game.core.hook.TileModAny
import com.lanrovia.game.core.hook.TilePlacement
import com.lanrovia.game.core.hook.TransformAllOfType
import com.lanrovia.game.core.hook.TransformEventPiece
import com.lanrovia.game.core.hook.TransformRandomPiece
import com.lanrovia.game.core.hook.TransformZone
import com.lanrovia.game.core.hook.TrapForkers
import com.lanrovia.game.core.hook.TriggerEventTile
import com.lanrovia.game.core.hook.VictimThreatenedType
import com.lanrovia.game.core.hook.VictimWasBlessed
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Holds the two lookup tables for gambit builders, both keyed by gambit id. A plain Map lookup of
 * an id that is absent returns null, so a caller has to handle ids that are in neither map.
 */
object ExtendedGambits {

    /**
     * Map.plus gives the right-hand map priority on a repeated key, so if an id were defined in
     * two themed maps, the one later in this sum would be used. Each entry is a lambda, so no
     * hooks exist until a builder is called, and each call builds a new list from the def it
     * receives. The passives map, first in the sum, mostly yields hooks that carry modifiers only.
     * Its veiled_monarch entry also appends turnCounter(d) because its MovementGrant is given
     * turnsKey(d).
     */
    val builders: Map<String, (GambitDef) -> List<Hook>> =
        extendedPassives + extendedMoney + extendedStatuses +
            extendedGrants + extendedSkips + extendedTiles +
            extendedTransforms + extendedPromotions +
            extendedGambitRewards + extendedMachinery

    /**
     * Each builder here takes the def plus a table of values per PieceType, and passes that table
     * unchanged into AddMoneyThreatenedValue or AddMoneyEventPieceValue. Neither id appears in
     * builders, so code that resolves a gambit must check both maps. dilemma_price pays on every
     * WAIT with no further condition. odd_cauldron needs a BLESSED status landing on a player
     * piece, and then wraps its effect in chance(d, ...), so its payout also depends on that roll.
     */
    val contextBuilders: Map<String, (GambitDef, Map<PieceType, Int>) -> List<Hook>> = mapOf(
        "dilemma_price" to { d, values ->
            one(d, on(HookEventType.WAIT), listOf(AddMoneyThreatenedValue(values)))
        },
        "odd_cauldron" to { d, values ->
            one(
                d,
                on(
                    HookEventType.STATUS_APPLIED,
                    HookCondition.AllOf(HookCondition.StatusIs(StatusType.BLESSED), side(Side.PLAYER)),
                ),
                chance(d, AddMoneyEventPieceValue(values)),
            )
        },
    )
}

/** Hook builders for the extended gambits, grouped by theme. */
internal val extendedPassives: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "loaded_dice" to { d: GambitDef -> passive(d, HookModifier.DoubleChances) },
  "zen_focus" to { d: GambitDef -> passive(d, HookModifier.LuckyAfterWait) },
  "mirror_riddle" to { d: GambitDef -> passive(d, HookModifier.InvertTileColors) },
  "sun_seep" to { d: GambitDef -> passive(d, HookModifier.ColorBleed(TileColor.BLACK, d.oneIn)) },
  "moon_seep" to { d: GambitDef -> passive(d, HookModifier.ColorBleed(TileColor.WHITE, d.oneIn)) },
  "wraith_passage" to { d: GambitDef -> passive(d, HookModifier.MoveThroughOwn(Side.PLAYER)) },
  "chasm_leap" to { d: GambitDef -> passive(d, HookModifier.MoveThroughHoles(Side.PLAYER)) },
  "wonder_vault" to { d: GambitDef -> passive(d, HookModifier.LegendaryInShop) },
  "rigged_reel" to { d: GambitDef -> passive(d, HookModifier.GachaFixedRarity) },
  "stable_broker" to { d: GambitDef -> passive(d, HookModifier.SellPriceTypePercent(PieceType.KNIGHT, d.percent)) },
  "dim_lantern" to { d: GambitDef -> passive(d, HookModifier.PhantomSellHalf) },
  "tower_creed" to { d: GambitDef ->
    passive(d, HookModifier.CountsAs(Side.PLAYER, PieceType.PAWN, PieceType.ROOK, instead = true))
  },
  "winged_ascent" to { d: GambitDef ->
    passive(d, HookModifier.CountsAs(Side.PLAYER, null, PieceType.KNIGHT, promotedOnly = true))
  },
  "pest_doctor" to { d: GambitDef ->
    passive(d, HookModifier.CountsAs(Side.PLAYER, null, PieceType.BISHOP, onEvent = HookEventType.SELL))
  },
  "token_craving" to { d: GambitDef ->
    passive(d, HookModifier.ShopCountAdjust(ShopCardKind.TOKEN, d.delta))
  },
  // Pawns move like queens, limited by the gambit's turn counter.
  "veiled_monarch" to { d: GambitDef ->
    listOf(
      Hook(
        id = GambitHooks.hookId(d.id),
        modifiers = listOf(
          HookModifier.MovementGrant(Side.PLAYER, PieceType.PAWN, PieceType.QUEEN, turnsKey(d)),
        ),
      ),
      turnCounter(d),
    )
  },
)

/**
 * Gambits whose reward is money; most pass money(d) as the effect list, the rest build AddMoney or
 * AddMoneyPerPiece with d.amount directly. first_blood and swift_execution append turnCounter(d)
 * because their conditions read the counter under turnsKey. first_blood pays only while that
 * counter is at most 0. swift_execution pays at game end when no enemies remain and the counter is
 * at most threshold: with threshold 5, a counter of 5 pays and 6 does not. scented_letter rolls
 * twice at game start under two separate ids, oneIn for amount and everyN for delta. venture_bond
 * passes -d.delta, so a positive delta costs money when the roll hits.
 */
internal val extendedMoney: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "first_blood" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), firstTurn(d))),
      money(d),
    ) + turnCounter(d)
  },
  "queen_finale" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.QUEEN), NoEnemiesLeft)),
      money(d),
    )
  },
  "gilded_dividends" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TURN_PLAYED),
      chance(d, HookEffect.AddMoneyPerPiece(d.amount, PieceZone.BOARD_AND_STOCK, goldenOnly = true)),
    )
  },
  "dugout_pay" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.STATUS_APPLIED,
        HookCondition.AllOf(HookCondition.StatusIs(StatusType.PROTECTED), side(Side.PLAYER)),
      ),
      money(d),
    )
  },
  "tithe_income" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START),
      listOf(HookEffect.AddMoneyPerPiece(d.amount, PieceZone.BOARD_AND_STOCK, pieceType = PieceType.BISHOP)),
    )
  },
  "master_canter" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, playerType(PieceType.KNIGHT)),
      money(d),
    )
  },
  "imperial_stride" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_PLAYED, playerType(PieceType.KING)),
      chance(d, HookEffect.AddMoney(d.amount)),
    )
  },
  "abyss_toll" to { d: GambitDef ->
    one(d, on(HookEventType.FALL), money(d))
  },
  "prospector_eye" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), HookCondition.PieceIsGolden)),
      money(d),
    )
  },
  "lucky_streak" to { d: GambitDef ->
    one(d, on(HookEventType.CHANCE_HIT), money(d))
  },
  "blitz_purse" to { d: GambitDef ->
    one(d, on(HookEventType.TURN_SKIPPED), money(d))
  },
  "iron_charm" to { d: GambitDef ->
    one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.KNIGHT)), money(d))
  },
  "tower_lament" to { d: GambitDef ->
    one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.ROOK)), money(d))
  },
  "acorn_stash" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_GAINED, HookCondition.PieceTypeIs(PieceType.PAWN)),
      money(d),
    )
  },
  "scented_letter" to { d: GambitDef ->
    listOf(
      Hook(GambitHooks.hookId(d.id), on(HookEventType.GAME_START), listOf(HookEffect.Chance(d.oneIn, listOf(HookEffect.AddMoney(d.amount))))),
      Hook(GambitHooks.hookId(d.id) + ":2", on(HookEventType.GAME_START), listOf(HookEffect.Chance(d.everyN, listOf(HookEffect.AddMoney(d.delta))))),
    )
  },
  // 1/N to lose money and destroy the gambit; otherwise it pays out.
  "venture_bond" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START),
      listOf(
        HookEffect.Chance(
          d.oneIn,
          listOf(HookEffect.AddMoney(-d.delta), DestroyGambit(d.id)),
          listOf(HookEffect.AddMoney(d.amount)),
        ),
      ),
    )
  },
  "lone_beacons" to { d: GambitDef ->
    one(d, on(HookEventType.GAME_START), listOf(AddMoneyPerIsolated(d.amount, PieceType.ROOK)))
  },
  "alabaster_field" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START, AllPiecesOnColor(Side.PLAYER, TileColor.WHITE)),
      money(d),
    )
  },
  "iron_discipline" to { d: GambitDef ->
    one(d, on(HookEventType.GAME_START, PlacementUnchanged), money(d))
  },
  // On a win, cash for each piece adjacent to a king.
  "hearth_circle" to { d: GambitDef ->
    one(d, on(HookEventType.GAME_END, NoEnemiesLeft), listOf(AddMoneyPerAdjacentToType(d.amount, PieceType.KING)))
  },
  "umbral_purse" to { d: GambitDef ->
    one(d, on(HookEventType.GAME_END, HookCondition.AllOf(NoEnemiesLeft, AllPiecesOnColor(Side.PLAYER, TileColor.BLACK))), money(d))
  },
  "lone_endurer" to { d: GambitDef ->
    one(d, on(HookEventType.GAME_END, HookCondition.AllOf(NoEnemiesLeft, PiecesOnBoardExactly(Side.PLAYER, 1))), money(d))
  },
  // Win within a set number of player turns for cash.
  "swift_execution" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_END, HookCondition.AllOf(NoEnemiesLeft, CounterAtMost(turnsKey(d), d.threshold))),
      money(d),
    ) + turnCounter(d)
  },
  "raider_axe" to { d: GambitDef ->
    one(d, on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), CrumbleActive)), money(d))
  },
  "dust_devil" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, HookCondition.AllOf(side(Side.PLAYER), TileModAny)),
      money(d),
    )
  },
  "checkered_flag" to { d: GambitDef ->
    one(d, on(HookEventType.PROMOTION, side(Side.PLAYER)), money(d))
  },
  "rampant_steed" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, side(Side.PLAYER)),
      listOf(HookEffect.AddMoneyPerPiece(d.amount, PieceZone.BOARD, pieceType = PieceType.KNIGHT)),
    )
  },
  "royal_levy" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.WAIT),
      listOf(HookEffect.AddMoneyPerPiece(d.amount, PieceZone.BOARD, pieceType = PieceType.KING)),
    )
  },
)

/**
 * Gambits that apply statuses. standard_bearer, dawn_blessing and caltrop_scatter pass once = true
 * to on, while the rest do not. iron_jaws is the only entry that changes the duration, applying
 * TRAPPED for turns + 1, so turns = 2 traps for 3 turns; every other entry passes d.turns as
 * given. ApplyStatusAdjacent has no filter in caltrop_scatter, gets Side.PLAYER in shockwave_drop
 * and courtly_favor, and gets Side.PLAYER plus PieceType.KING in hired_shield. lure_snap forwards
 * oneIn, turns and count to TrapForkers at each enemy turn end.
 */
internal val extendedStatuses: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "standard_bearer" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.CAPTURE,
        HookCondition.AllOf(side(Side.PLAYER), AlignedWithFriendlyType(PieceType.ROOK)),
        once = true,
      ),
      listOf(HookEffect.ApplyStatus(StatusType.PROTECTED, d.turns)),
    )
  },
  "lure_snap" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.ENEMY_TURN_END),
      listOf(TrapForkers(d.oneIn, d.turns, d.count)),
    )
  },
  "iron_jaws" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TILE_TRIGGER, HookCondition.TileModIs(TileMod.SNARE)),
      listOf(HookEffect.ApplyStatusRandom(Side.ENEMY, StatusType.TRAPPED, d.turns + 1)),
    )
  },
  "twin_bulwark" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.STATUS_APPLIED,
        HookCondition.AllOf(HookCondition.StatusIs(StatusType.PROTECTED), side(Side.PLAYER)),
      ),
      chance(d, HookEffect.ApplyStatusRandom(Side.PLAYER, StatusType.PROTECTED, d.turns)),
    )
  },
  "dented_targe" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.THREAT, side(Side.PLAYER)),
      chance(d, HookEffect.ApplyStatus(StatusType.PROTECTED, d.turns)),
    )
  },
  "dawn_blessing" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_PLAYED, side(Side.PLAYER), once = true),
      listOf(HookEffect.ApplyStatus(StatusType.BLESSED, d.turns)),
    )
  },
  "caltrop_scatter" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, playerType(PieceType.KNIGHT), once = true),
      listOf(ApplyStatusAdjacent(StatusType.TRAPPED, d.turns)),
    )
  },
  "hired_shield" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, playerType(PieceType.ROOK)),
      listOf(ApplyStatusAdjacent(StatusType.PROTECTED, d.turns, Side.PLAYER, PieceType.KING)),
    )
  },
  "shockwave_drop" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, side(Side.PLAYER)),
      listOf(ApplyStatusAdjacent(StatusType.PROTECTED, d.turns, Side.PLAYER)),
    )
  },
  "courtly_favor" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.PieceTypeIs(PieceType.QUEEN)),
      listOf(ApplyStatusAdjacent(StatusType.BLESSED, d.turns, Side.PLAYER)),
    )
  },
  "dawn_watch" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START),
      listOf(ApplyStatusAll(Side.PLAYER, PieceType.ROOK, StatusType.PROTECTED, d.turns)),
    )
  },
  "barded_charger" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, playerType(PieceType.KNIGHT)),
      listOf(HookEffect.ApplyStatus(StatusType.PROTECTED, d.turns)),
    )
  },
)

/**
 * Gambits that add pieces. brood_mother and last_thread build d.count GrantPiece effects with
 * List(d.count). A count of 0 gives no grants, which leaves last_thread with only DestroyGambit,
 * and a negative count makes List throw IllegalArgumentException while the builder runs.
 * mourning_locket and witch_brew pass a remembered type between their two hooks through memKey
 * slots. witch_brew's first hook records into t1 only while CounterAtMost(t1, 0) holds, so it
 * stops once the slot reads above 0. Its second hook gets d.everyN as the third argument to on,
 * refreshes t2, and grants one of the two remembered types. carousel_steed reacts to buying any of
 * the three token items.
 */
internal val extendedGrants: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "charmed_prize" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, playerType(PieceType.QUEEN)),
      chance(d, HookEffect.GrantEventTypeCopy(fromVictim = true)),
    )
  },
  "ankh_bounty" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, side(Side.PLAYER)),
      chance(d, HookEffect.GrantPiece(type = null)),
    )
  },
  "ash_riders" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE),
      listOf(HookEffect.GrantPiece(PieceType.KNIGHT, phantom = true)),
    )
  },
  "rite_of_shadow" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.BISHOP), HookCondition.TileColorIs(TileColor.BLACK))),
      listOf(HookEffect.GrantEventTypeCopy(fromVictim = true, phantom = true)),
    )
  },
  "ivory_diadem" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.QUEEN), HookCondition.TileColorIs(TileColor.WHITE))),
      listOf(GrantStockTypePiece()),
    )
  },
  "grace_echo" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(HookCondition.VictimSideIs(Side.PLAYER), VictimWasBlessed)),
      chance(d, HookEffect.GrantEventTypeCopy(fromVictim = true)),
    )
  },
  "jockey_solace" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, victimOfPlayer(PieceType.KNIGHT)),
      listOf(HookEffect.GrantPiece(type = null)),
    )
  },
  "offered_lamb" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, victimOfPlayer(PieceType.BISHOP)),
      listOf(HookEffect.GrantPiece(type = null)),
    )
  },
  "brood_mother" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, victimOfPlayer(PieceType.QUEEN), once = true),
      List(d.count) { HookEffect.GrantPiece(PieceType.PAWN) },
    )
  },
  "rosary_count" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.WAIT),
      chance(d, GrantStockTypePiece(phantom = true)),
    )
  },
  "mustering_horn" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.WAIT),
      chance(d, GrantStockTypePiece()),
    )
  },
  "calm_amid_ruin" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.WAIT, CrumbleActive),
      listOf(HookEffect.GrantPiece(type = null)),
    )
  },
  "rod_of_office" to { d: GambitDef ->
    one(d, on(HookEventType.CRUMBLE_START), listOf(HookEffect.GrantPiece(PieceType.BISHOP)))
  },
  "keep_reserve" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.PieceTypeIs(PieceType.ROOK), once = true),
      listOf(HookEffect.GrantPiece(PieceType.ROOK)),
    )
  },
  "spring_board" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, side(Side.PLAYER)),
      chance(d, HookEffect.GrantEventTypeCopy()),
    )
  },
  "tomb_double" to { d: GambitDef ->
    one(d, on(HookEventType.LAND, side(Side.PLAYER)), listOf(SpawnAdjacentPhantom))
  },
  // A player piece landing with an empty stock grants `count` pieces, then the gambit is destroyed.
  "last_thread" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.AllOf(side(Side.PLAYER), StockEmpty)),
      List(d.count) { HookEffect.GrantPiece(type = null) } + DestroyGambit(d.id),
    )
  },
  "seed_row" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_PLAYED, HookCondition.AllOf(playerType(PieceType.PAWN), firstTurn(d))),
      listOf(HookEffect.GrantPiece(PieceType.PAWN)),
    ) + turnCounter(d)
  },
  "succession_writ" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, side(Side.PLAYER)),
      listOf(HookEffect.GrantPiece(PieceType.KING)),
    )
  },
  "larva_gift" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, side(Side.PLAYER)),
      chance(d, HookEffect.GrantPiece(PieceType.PAWN)),
    )
  },
  "heir_double" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, side(Side.PLAYER)),
      listOf(HookEffect.GrantEventTypeCopy(keepPromotion = true)),
    )
  },
  "carousel_steed" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.BUY,
        HookCondition.AnyOf(
          HookCondition.BoughtItemIs(GambitHooks.ITEM_TOKEN_PIECE),
          HookCondition.BoughtItemIs(GambitHooks.ITEM_TOKEN_GAMBIT),
          HookCondition.BoughtItemIs(GambitHooks.ITEM_TOKEN_TILE),
        ),
      ),
      chance(d, HookEffect.GrantPiece(PieceType.KNIGHT)),
    )
  },
  // Remember the type of the last captured player piece; a wait then grants a piece of that type.
  "mourning_locket" to { d: GambitDef ->
    listOf(
      Hook(
        id = GambitHooks.hookId(d.id),
        trigger = on(HookEventType.CAPTURE, HookCondition.VictimSideIs(Side.PLAYER)),
        effects = listOf(RememberEventPieceType(memKey(d, "last"), true)),
      ),
      Hook(
        id = GambitHooks.hookId(d.id) + ":2",
        trigger = on(HookEventType.WAIT, CounterAtLeast(memKey(d, "last"), 1)),
        effects = listOf(GrantPieceFromMemory(memKey(d, "last"))),
      ),
    )
  },
  "witch_brew" to { d: GambitDef ->
    listOf(
      Hook(
        id = GambitHooks.hookId(d.id),
        trigger = on(
          HookEventType.CAPTURE,
          HookCondition.AllOf(playerType(PieceType.BISHOP), CounterAtMost(memKey(d, "t1"), 0)),
        ),
        effects = listOf(RememberEventPieceType(memKey(d, "t1"), true)),
      ),
      Hook(
        id = GambitHooks.hookId(d.id) + ":2",
        trigger = on(HookEventType.CAPTURE, playerType(PieceType.BISHOP), d.everyN),
        effects = listOf(
          RememberEventPieceType(memKey(d, "t2"), true),
          GrantPieceOneOfMemories(listOf(memKey(d, "t1"), memKey(d, "t2"))),
        ),
      ),
    )
  },
)

/**
 * Gambits that make the enemy lose a turn, all through HookEffect.SkipEnemyTurn, either
 * unconditionally via skip() or behind chance(d, ...). greased_palms keeps a bank under memgKey
 * rather than memKey. Each sale of a gambit adds 1; a played turn with the bank at 1 or more skips
 * the enemy turn and then subtracts 1. So selling two gambits pays for skips on the next two
 * played turns. siege_lob passes Side.ENEMY to NoAdjacentPieces, while pathfinder_tip in
 * extendedGambitRewards uses its default argument.
 */
internal val extendedSkips: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "slapstick_slip" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TURN_PLAYED),
      chance(d, HookEffect.SkipEnemyTurn),
    )
  },
  "fortress_tempo" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TURN_PLAYED, BoardHasAll(Side.PLAYER, listOf(PieceType.ROOK, PieceType.KING))),
      chance(d, HookEffect.SkipEnemyTurn),
    )
  },
  "siege_lob" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.ROOK), NoAdjacentPieces(Side.ENEMY))),
      skip(),
    )
  },
  "silent_act" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.BISHOP), HookCondition.TileColorIs(TileColor.WHITE))),
      skip(),
    )
  },
  "nightfall_pact" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(HookCondition.VictimSideIs(Side.PLAYER), HookCondition.TileColorIs(TileColor.BLACK))),
      skip(),
    )
  },
  "royal_retinue" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), VictimThreatenedType(PieceType.KING))),
      skip(),
    )
  },
  "oath_blade" to { d: GambitDef ->
    one(d, on(HookEventType.PIECE_GILDED, playerType(PieceType.KING)), skip())
  },
  "silver_tines" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, HookCondition.AllOf(playerType(PieceType.KNIGHT), PieceThreatensAtLeast(2))),
      chance(d, HookEffect.SkipEnemyTurn),
    )
  },
  "page_flourish" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, HookCondition.AllOf(playerType(PieceType.KNIGHT), AdjacentAnyType(PieceType.PAWN))),
      chance(d, HookEffect.SkipEnemyTurn),
    )
  },
  // Each sold gambit banks a skip; a played turn spends one to skip the enemy turn.
  "greased_palms" to { d: GambitDef ->
    listOf(
      Hook(GambitHooks.hookId(d.id), on(HookEventType.SELL, HookCondition.SoldGambit),
        listOf(CounterAdd(memgKey(d, "bank"), 1))),
      Hook(GambitHooks.hookId(d.id) + ":2", on(HookEventType.TURN_PLAYED, CounterAtLeast(memgKey(d, "bank"), 1)),
        listOf(HookEffect.SkipEnemyTurn, CounterAdd(memgKey(d, "bank"), -1))),
    )
  },
)

/**
 * Gambits that place or set off tile mods. jester_brush, dreamer_brush and alembic_echo pass null
 * as the mod, which leaves the choice to PlaceTileMod, and alembic_echo also passes fromEventMod =
 * true. Placement is EVENT_POS for the capture, move and play triggers, RANDOM_IN_COLUMN for
 * saboteur_wire, and RANDOM for the others. Only dreamer_brush and chalice_glow pass
 * requireUnmodified. double_wail and stone_of_return both listen for a MIRAGE trigger and roll
 * separately, and marsh_light places MIRAGE tiles that can feed them. drop_crate sets off the
 * landed tile rather than placing one.
 */
internal val extendedTiles: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "lasso_drop" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, playerType(PieceType.KNIGHT)),
      chance(d, HookEffect.PlaceTileMod(TileMod.SNARE, TilePlacement.EVENT_POS)),
    )
  },
  "marsh_light" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), HookCondition.TileColorIs(TileColor.WHITE))),
      chance(d, HookEffect.PlaceTileMod(TileMod.MIRAGE, TilePlacement.EVENT_POS)),
    )
  },
  "pale_touch" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, HookCondition.AllOf(playerType(PieceType.KING), HookCondition.TileColorIs(TileColor.WHITE))),
      chance(d, HookEffect.PlaceTileMod(TileMod.GILDED, TilePlacement.EVENT_POS)),
    )
  },
  "jester_brush" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_PLAYED, playerType(PieceType.BISHOP)),
      listOf(HookEffect.PlaceTileMod(null, TilePlacement.EVENT_POS)),
    )
  },
  // Trip wire: sows a snare on a random tile in the landing column.
  "saboteur_wire" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, side(Side.PLAYER)),
      listOf(HookEffect.PlaceTileMod(TileMod.SNARE, TilePlacement.RANDOM_IN_COLUMN)),
    )
  },
  "drop_crate" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.AllOf(side(Side.PLAYER), TileModAny)),
      listOf(TriggerEventTile),
    )
  },
  "dreamer_brush" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.WAIT),
      listOf(HookEffect.PlaceTileMod(null, TilePlacement.RANDOM, requireUnmodified = true)),
    )
  },
  // Each tile trigger places another tile mod on a random tile.
  "alembic_echo" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TILE_TRIGGER),
      listOf(HookEffect.PlaceTileMod(null, TilePlacement.RANDOM, fromEventMod = true)),
    )
  },
  // Each gambit gained places a sanctum on a random tile.
  "chalice_glow" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAMBIT_GAINED),
      listOf(HookEffect.PlaceTileMod(TileMod.SANCTUM, TilePlacement.RANDOM, requireUnmodified = true)),
    )
  },
  "waxlight_grace" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.SELL, HookCondition.PieceTypeIs(PieceType.BISHOP)),
      listOf(HookEffect.PlaceTileMod(TileMod.SANCTUM, TilePlacement.RANDOM)),
    )
  },
  "pixie_ring" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, side(Side.PLAYER)),
      listOf(HookEffect.PlaceTileMod(TileMod.SANCTUM, TilePlacement.RANDOM)),
    )
  },
  "solar_crown" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_GAINED, HookCondition.PieceTypeIs(PieceType.KING)),
      listOf(HookEffect.PlaceTileMod(TileMod.GILDED, TilePlacement.RANDOM)),
    )
  },
  "order_bastion" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_GAINED, HookCondition.PieceTypeIs(PieceType.ROOK)),
      chance(d, HookEffect.PlaceTileMod(TileMod.BASTION, TilePlacement.RANDOM)),
    )
  },
  "double_wail" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TILE_TRIGGER, HookCondition.TileModIs(TileMod.MIRAGE)),
      chance(d, HookEffect.SpawnPhantomCopy),
    )
  },
  "stone_of_return" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.TILE_TRIGGER, HookCondition.TileModIs(TileMod.MIRAGE)),
      chance(d, ClearPhantomLatestOfEventType),
    )
  },
)

/**
 * Gambits that transform pieces or change their golden or phantom state. TransformRandomPiece
 * always gets a zone; shieldmaiden_call and drillmaster_lash also pass piece types.
 * drillmaster_lash checks StockHasType(PAWN) first, so its hook only fires while the stock holds a
 * pawn. grove_gift uses two hooks with separate chance rolls, so one gained piece may end up
 * golden, phantom, both or neither. jackpot_dawn passes null as the piece-type argument of
 * MakeGoldenAll. thaw_helm requires both a player side and PieceIsPhantom before it applies
 * ClearPhantom.
 */
internal val extendedTransforms: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  // A queen capturing on a black tile transforms a random piece on the board or in stock.
  "dark_alchemy" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.QUEEN), HookCondition.TileColorIs(TileColor.BLACK))),
      listOf(TransformRandomPiece(TransformZone.BOARD_AND_STOCK)),
    )
  },
  // A queen landing transforms a random pawn on the board.
  "shieldmaiden_call" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.PieceTypeIs(PieceType.QUEEN)),
      listOf(TransformRandomPiece(TransformZone.BOARD, PieceType.PAWN)),
    )
  },
  // A knight capture turns a stock pawn into a knight.
  "drillmaster_lash" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.KNIGHT), StockHasType(PieceType.PAWN))),
      listOf(TransformRandomPiece(TransformZone.STOCK, PieceType.PAWN, PieceType.KNIGHT)),
    )
  },
  // A gained bishop is transformed.
  "wheel_rebirth" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_GAINED, HookCondition.PieceTypeIs(PieceType.BISHOP)),
      listOf(TransformEventPiece()),
    )
  },
  // Each gained piece rolls separately for gold and for phantom.
  "grove_gift" to { d: GambitDef ->
    listOf(
      Hook(GambitHooks.hookId(d.id), on(HookEventType.PIECE_GAINED), chance(d, HookEffect.MakeGolden)),
      Hook(GambitHooks.hookId(d.id) + ":2", on(HookEventType.PIECE_GAINED), chance(d, MakePhantom)),
    )
  },
  // Gold begets gold: a 1/N self-feeding chain on each new gilding.
  "chain_gilding" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PIECE_GILDED),
      chance(d, HookEffect.MakeGoldenRandom(Side.PLAYER, excludeKing = true)),
    )
  },
  "jackpot_dawn" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START),
      chance(d, HookEffect.MakeGoldenAll(Side.PLAYER, null, true)),
    )
  },
  // Gilds pieces adjacent to a king at game start.
  "lily_court" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START),
      listOf(MakeGoldenAdjacentToType(PieceType.KING)),
    )
  },
  // Turns a random piece phantom and copies it.
  "soul_cleaving" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START),
      listOf(PhantomizeRandomAndCopy),
    )
  },
  // A promoted phantom becomes corporeal.
  "thaw_helm" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.PROMOTION,
        HookCondition.AllOf(side(Side.PLAYER), HookCondition.PieceIsPhantom),
      ),
      listOf(HookEffect.ClearPhantom),
    )
  },
)

/**
 * Gambits that promote pieces or keep promotions. crown_charter applies MakePromotionPermanent at
 * the moment of promotion. veteran_medal applies it later, when an already promoted player piece
 * captures. destined_blade and sky_plunge promote the piece that raised the event. tumbling_tiara
 * and cape_legacy promote a random pawn instead, on every wait or on a capture matched by
 * victimOfPlayer(PieceType.PAWN).
 */
internal val extendedPromotions: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "crown_charter" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.PROMOTION, side(Side.PLAYER)),
      listOf(MakePromotionPermanent),
    )
  },
  "veteran_medal" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), PieceIsPromoted)),
      listOf(MakePromotionPermanent),
    )
  },
  "destined_blade" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.MOVED,
        HookCondition.AllOf(playerType(PieceType.PAWN), AdjacentFriendlyType(PieceType.KING)),
      ),
      listOf(PromoteEventPiece),
    )
  },
  "sky_plunge" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.PieceTypeIs(PieceType.PAWN)),
      listOf(PromoteEventPiece),
    )
  },
  "tumbling_tiara" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.WAIT),
      listOf(PromoteRandomPawn),
    )
  },
  "cape_legacy" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, victimOfPlayer(PieceType.PAWN)),
      listOf(PromoteRandomPawn),
    )
  },
)

/**
 * Gambits that grant random gambits. hatching_hoard gives its age hook the ":age" suffix so that
 * the SELL hook keeps the plain hook id; each game start adds 1 to the age slot, and the sale
 * reads that slot through cycleKey. idle_reward's BUY and REROLL hooks set the counter under
 * GambitHooks.hookId(d.id), the SHOP_EXITED hook's own id, back to 0, which restarts its everyN
 * count. With everyN = 3, the sequence exit, exit, buy, exit, exit, exit pays on the last exit.
 * The payout grants d.amount legendary gambits and d.count pieces, then destroys the gambit.
 * barter_rite counts only sales that are not gambits.
 */
internal val extendedGambitRewards: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  "knit_parcel" to { d: GambitDef ->
    one(d, on(HookEventType.GAME_START), listOf(GrantRandomGambit()))
  },
  "pawnwall_prize" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.GAME_START, BoardOnlyType(Side.PLAYER, PieceType.PAWN)),
      listOf(GrantRandomGambit(count = d.count)),
    )
  },
  "pawn_overture" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.MOVED, HookCondition.AllOf(playerType(PieceType.PAWN), firstTurn(d))),
      listOf(GrantRandomGambit()),
    ) + turnCounter(d)
  },
  "bounty_writ" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.STATUS_APPLIED,
        HookCondition.AllOf(HookCondition.StatusIs(StatusType.TRAPPED), side(Side.ENEMY)),
      ),
      listOf(GrantRandomGambit()),
    )
  },
  "tinker_spark" to { d: GambitDef ->
    one(d, on(HookEventType.WAIT), chance(d, GrantRandomGambit()))
  },
  "pathfinder_tip" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.ROOK), NoAdjacentPieces())),
      listOf(GrantRandomGambit()),
    )
  },
  "gala_jump" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LAND, HookCondition.PieceTypeIs(PieceType.KNIGHT)),
      listOf(GrantRandomGambit()),
    )
  },
  "pyre_offering" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.LOSS, everyN = d.everyN),
      listOf(GrantRandomGambit()),
    )
  },
  "barter_rite" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.SELL, HookCondition.Not(HookCondition.SoldGambit), everyN = d.everyN),
      listOf(GrantRandomGambit()),
    )
  },
  // Selling this gambit grants a random gambit.
  "bloodline_ledger" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.SELL, SoldGambitIs(d.id)),
      listOf(GrantRandomGambit(tagFromRoll = true)),
    )
  },
  // Counts its age in games; selling it grants `count` gambits, using the stored age against `everyN`.
  "hatching_hoard" to { d: GambitDef ->
    listOf(
      Hook(
        id = GambitHooks.hookId(d.id) + ":age",
        trigger = on(HookEventType.GAME_START),
        effects = listOf(CounterAdd(memKey(d, "age"), 1)),
      ),
      Hook(
        id = GambitHooks.hookId(d.id),
        trigger = on(HookEventType.SELL, SoldGambitIs(d.id)),
        effects = listOf(
          GrantRandomGambit(count = d.count, cycleKey = memKey(d, "age"), cycleGamesPerStep = d.everyN),
        ),
      ),
    )
  },
  // Pays out after `everyN` shop exits without a purchase (buying or rerolling resets the count);
  // the payout destroys the gambit.
  "idle_reward" to { d: GambitDef ->
    listOf(
      Hook(
        id = GambitHooks.hookId(d.id),
        trigger = on(HookEventType.SHOP_EXITED, everyN = d.everyN),
        effects = listOf(GrantRandomGambit(count = d.amount, rarity = Rarity.LEGENDARY)) +
          List(d.count) { HookEffect.GrantPiece(type = null) } +
          DestroyGambit(d.id),
      ),
      Hook(
        id = GambitHooks.hookId(d.id) + ":2",
        trigger = on(HookEventType.BUY),
        effects = listOf(CounterSet(GambitHooks.hookId(d.id), 0)),
      ),
      Hook(
        id = GambitHooks.hookId(d.id) + ":3",
        trigger = on(HookEventType.REROLL),
        effects = listOf(CounterSet(GambitHooks.hookId(d.id), 0)),
      ),
    )
  },
)

/**
 * Gambits with mixed machinery. mimic_mask, apotheosis_seal and glitch_cascade fire only when this
 * same gambit is sold, through SoldGambitIs(d.id). They transform pieces with sameRoll = true,
 * with a fixed PAWN-to-QUEEN mapping, or with d.weights. glutton_maw is a single hook that carries
 * both an effect and a modifier, and its SellValuePerCounter reads the counter keyed by that
 * hook's own id. In seraph_wing, the PieceCounterUnset condition and the MarkPieceCounter effect
 * share the key hookId + ":p". If one string changed without the other, marked pieces would no
 * longer be excluded.
 */
internal val extendedMachinery: Map<String, (GambitDef) -> List<Hook>> = mapOf(
  // Selling this gambit transforms every bishop.
  "mimic_mask" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.SELL, SoldGambitIs(d.id)),
      listOf(TransformAllOfType(PieceType.BISHOP, sameRoll = true)),
    )
  },
  // Selling this gambit turns every pawn into a queen.
  "apotheosis_seal" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.SELL, SoldGambitIs(d.id)),
      listOf(TransformAllOfType(PieceType.PAWN, PieceType.QUEEN)),
    )
  },
  // Selling this gambit transforms every piece using the gambit's weights.
  "glitch_cascade" to { d: GambitDef ->
    one(
      d,
      on(HookEventType.SELL, SoldGambitIs(d.id)),
      listOf(
        TransformAllOfType(
          weights = d.weights,
        ),
      ),
    )
  },
  // Bishop captures cost money; bishop sell value scales with this hook's counter.
  "glutton_maw" to { d: GambitDef ->
    listOf(
      Hook(
        id = GambitHooks.hookId(d.id),
        trigger = on(HookEventType.CAPTURE, playerType(PieceType.BISHOP)),
        effects = listOf(HookEffect.AddMoney(-d.amount)),
        modifiers = listOf(HookModifier.SellValuePerCounter(PieceType.BISHOP, GambitHooks.hookId(d.id))),
      ),
    )
  },
  // A player piece gaining protection may grant a copy of its type; each piece is marked so it pays once.
  "seraph_wing" to { d: GambitDef ->
    one(
      d,
      on(
        HookEventType.STATUS_APPLIED,
        HookCondition.AllOf(
          HookCondition.StatusIs(StatusType.PROTECTED),
          side(Side.PLAYER),
          PieceCounterUnset(GambitHooks.hookId(d.id) + ":p"),
        ),
      ),
      chance(
        d,
        HookEffect.GrantEventTypeCopy(),
        MarkPieceCounter(GambitHooks.hookId(d.id) + ":p"),
      ),
    )
  },
)

/**
 * Builds the key of a gambit's turn counter: its hook id followed by ":turns". The same string is
 * the id of the hook made by turnCounter and the key read by firstTurn, by swift_execution's
 * CounterAtMost and by veiled_monarch's MovementGrant, so all of these refer to one counter.
 */
private fun turnsKey(def: GambitDef): String = GambitHooks.hookId(def.id) + ":turns"

/**
 * Builds a memory slot key as MEM_PREFIX, then the hook id, then ":" and the slot name. Including
 * the hook id ties the slot to one gambit, and the slot names used here (last, t1, t2, age) keep
 * slots apart within that gambit.
 */
private fun memKey(def: GambitDef, slot: String): String = "${GambitHooks.MEM_PREFIX}${GambitHooks.hookId(def.id)}:$slot"

/**
 * Same shape as memKey but starts with MEM_GAME_PREFIX; among these builders only greased_palms
 * uses it.
 */
private fun memgKey(def: GambitDef, slot: String): String = "${GambitHooks.MEM_GAME_PREFIX}${GambitHooks.hookId(def.id)}:$slot"

/**
 * A hook with no effects whose id is turnsKey(def) and whose trigger is TURN_PLAYED. first_blood,
 * seed_row, pawn_overture, swift_execution and veiled_monarch each read that key and each append
 * this hook to their list.
 */
private fun turnCounter(def: GambitDef): Hook = Hook(turnsKey(def), on(HookEventType.TURN_PLAYED))

/**
 * Holds while the counter under turnsKey is at most 0. Every builder that uses it also appends
 * turnCounter(def).
 */
private fun firstTurn(def: GambitDef): HookCondition = CounterAtMost(turnsKey(def), 0)

/**
 * Effect list for gambits that skip the enemy turn without a roll; each call returns a new list.
 */
private fun skip(): List<HookEffect> = listOf(HookEffect.SkipEnemyTurn)
