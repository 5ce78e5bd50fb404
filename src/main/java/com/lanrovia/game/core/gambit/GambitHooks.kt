/*
 * Turns a run's active gambit cards into the hooks the game evaluates. build looks up each card's
 * def through content.defOf and flattens the result of hooksFor for every card, keeping the order
 * of the active list. hooksFor tries ExtendedGambits.contextBuilders first, which also receive
 * sellValues, and then the merged gambitBuilders map, which receives only the def. That merged map
 * is built from the category maps below; with Kotlin's Map plus, a key that appears in a later map
 * replaces the earlier entry, so ExtendedGambits.builders wins any duplicate id. The helpers at
 * the end give each hook the id "gambit:<id>" and wrap triggers, chances and conditions in a
 * uniform way.
 */
package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.hook.PieceZone
import com.lanrovia.game.core.hook.ShopCardKind
import com.lanrovia.game.core.hook.ShopOp
import com.lanrovia.game.core.hook.TilePlacement
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Сборка хуков поведения гамбитов по их def.
 */
object GambitHooks {

    /**
     * This is the same text as ITEM_GAMBIT_PREFIX, so a hook id and a gambit item key for the same
     * gambit are equal strings.
     */
    const val ID_PREFIX = "gambit:"
    /**
     * For example, "fox" gives "gambit:fox". Every hook made by one and passive uses this id.
     * fair_exchange adds ":2" to it for its second hook, so the two ids stay distinct.
     */
    fun hookId(gambitId: String) = "$ID_PREFIX$gambitId"
    /**
     * DESTROY_PREFIX followed by the gambit id, e.g. "fox" gives "destroy:fox".
     */
    fun destroyKey(gambitId: String) = "$DESTROY_PREFIX$gambitId"
    /**
     * MEM_GAME_PREFIX starts with "mem" but not with this full prefix, so a startsWith check on
     * "mem:" does not match "memg:" keys.
     */
    const val MEM_PREFIX = "mem:"
    /**
     * The only difference from MEM_PREFIX is the extra "g" before the colon.
     */
    const val MEM_GAME_PREFIX = "memg:"

    // Ключи предметов: "gambit:<id>", "piece:<id>", "tile:<id>".
    const val ITEM_GAMBIT_PREFIX = "gambit:"
    /**
     * pony_in_tow matches the literal "piece:KNIGHT", which is this prefix followed by the enum
     * name KNIGHT.
     */
    const val ITEM_PIECE_PREFIX = "piece:"
    const val ITEM_TILE_PREFIX = "tile:"
    /**
     * The token keys carry no id after them, so each is compared as a whole key. vendor_bonus
     * fires on a purchase that matches any of the three.
     */
    const val ITEM_TOKEN_GAMBIT = "token:gambit"
    const val ITEM_TOKEN_PIECE = "token:piece"
    const val ITEM_TOKEN_TILE = "token:tile"
    /**
     * Unlike the keys above it, this one has no colon and no id part, so it names a single item on
     * its own.
     */
    const val ITEM_BOARD_LIMIT = "board_limit"

    /**
     * destroyKey joins this prefix to a gambit id.
     */
    const val DESTROY_PREFIX = "destroy:"
    const val GRANT_PREFIX = "grant:"
    /**
     * GRANT_TAG_PREFIX, GRANT_RARITY_PREFIX and GRANT_ANY all begin with GRANT_PREFIX. A
     * startsWith test on "grant:" therefore matches all of them, and only testing the longer
     * prefixes tells them apart.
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
        // Сначала контекстные построители ExtendedGambits, затем обычные по id.
        val contextBuilder = ExtendedGambits.contextBuilders[def.id]
        // A context builder takes priority. Because of this early return, a plain builder
        // registered under the same id is never reached through hooksFor. This is also the only
        // path on which sellValues is used.
        if (contextBuilder != null) return contextBuilder(def, sellValues)
        // requireNotNull throws IllegalArgumentException with this message when the id is in
        // neither map. build propagates that exception, so one unknown card makes the whole build
        // fail.
        val build = requireNotNull(gambitBuilders[def.id]) {
            "Нет поведения для гамбита '${def.id}' — GambitHooks отстал от gambits.json" }
        // Plain builders receive only the def, so sellValues is dropped on this path.
        return build(def)
    }

    /** id всех гамбитов, для которых есть поведение. */
    fun getKnownIds(): Set<String> = gambitBuilders.keys + ExtendedGambits.contextBuilders.keys
}

// MOVEMENT — grant an extra movement style
private val movementGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "pawn_leap" to { d -> passive(d, moves(PieceType.PAWN, PieceType.KNIGHT)) },
    "rook_step" to { d -> passive(d, moves(PieceType.ROOK, PieceType.KING)) },
    "bishop_step" to { d -> passive(d, moves(PieceType.BISHOP, PieceType.KING)) },
    "queen_jump" to { d -> passive(d, moves(PieceType.QUEEN, PieceType.KNIGHT)) },
    "knight_rails" to { d -> passive(d, moves(PieceType.KNIGHT, PieceType.ROOK)) },
    "crown_for_all" to { d -> passive(d, HookModifier.CountsAs(Side.PLAYER, null, PieceType.KING)) },
    "mitre_crown" to { d -> passive(d, HookModifier.CountsAs(Side.PLAYER, PieceType.BISHOP, PieceType.QUEEN)) }
)

// PASSIVE — standing rule changes
private val passiveGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "lingering_grace" to { d -> passive(d, HookModifier.StatusDurationAdjust(StatusType.BLESSED, d.delta)) },
    "tar_pit" to { d -> passive(d, HookModifier.StatusDurationAdjust(StatusType.TRAPPED, d.delta)) },
    "tempered_aegis" to { d -> passive(d, HookModifier.StatusDurationAdjust(StatusType.PROTECTED, d.delta)) },
    "endless_breath" to { d -> passive(d, HookModifier.UnlimitedWaits) },
    "wide_ranks" to { d -> passive(d, HookModifier.PlacementLimitAdjust(d.delta)) },
    "haggler_charm" to { d -> passive(d, HookModifier.ShopAdjust(ShopOp.SELL_PRICE, d.delta)) },
    "loyalty_card" to { d -> passive(d, HookModifier.ShopPercent(ShopOp.BUY_PRICE, d.percent)) },
    "extra_shelf" to { d -> passive(d, HookModifier.ShopCountAdjust(ShopCardKind.PIECE, d.delta)) },
    "aging_vintage" to { d -> passive(d, HookModifier.SellValueGrowth(perGame = d.perGame)) },
    "trophy_fang" to { d -> passive(d, HookModifier.SellValueGrowth(perBoss = d.perBoss)) },
    "phantom_haven" to { d -> passive(d, HookModifier.KeepPhantomsAtEnd) },
    "seance_fee" to { d -> passive(d, HookModifier.PhantomVanishReward(d.amount)) },
    "lasting_luster" to { d -> passive(d, HookModifier.KeepGoldenAtEnd) }
)

// MONEY
private val moneyGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "field_stipend" to { d -> one(d, on(HookEventType.LAND, side(Side.PLAYER)), money(d)) },
    "small_game" to { d -> one(d, on(HookEventType.CAPTURE, playerType(PieceType.PAWN)), money(d)) },
    "widow_coin" to { d -> one(d, on(HookEventType.LOSS), money(d)) },
    "shattered_ingot" to { d -> one(d, on(HookEventType.LOSS, HookCondition.PieceIsGolden), money(d)) },
    "snare_toll" to { d -> one(d, on(HookEventType.TILE_TRIGGER, HookCondition.TileModIs(TileMod.SNARE)), money(d)) },
    "quiet_hoard" to { d -> one(d, on(HookEventType.GAME_START), listOf(HookEffect.AddMoneyPerPiece(d.amount, PieceZone.STOCK))) }
)

// STATUS
private val statusGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "guardian_glint" to { d -> one(d, on(HookEventType.THREAT, side(Side.PLAYER)), chance(d, HookEffect.ApplyStatus(StatusType.BLESSED, d.turns))) },
    "piercing_stare" to { d -> one(d, on(HookEventType.CAPTURE, side(Side.PLAYER)), chance(d, HookEffect.ApplyStatusRandom(Side.ENEMY, StatusType.TRAPPED, d.turns))) },
    "chain_of_grace" to { d -> one(d, on(HookEventType.STATUS_APPLIED, HookCondition.AllOf(HookCondition.StatusIs(StatusType.BLESSED), side(Side.PLAYER))), listOf(HookEffect.ApplyStatusRandom(Side.PLAYER, StatusType.BLESSED, d.turns))) }
)

// GRANT
private val grantGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "morning_recruit" to { d -> one(d, on(HookEventType.GAME_START), listOf(HookEffect.GrantPiece(PieceType.PAWN))) },
    "startled_matron" to { d -> one(d, on(HookEventType.THREAT, playerType(PieceType.QUEEN), once = true), listOf(HookEffect.GrantPiece(PieceType.PAWN))) },
    "heir_of_ashes" to { d -> one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.KING)), listOf(HookEffect.GrantPiece(PieceType.PAWN))) },
    "rubble_king" to { d -> one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.ROOK)), listOf(HookEffect.GrantPiece(PieceType.KING))) },
    "stable_master" to { d -> one(d, on(HookEventType.CAPTURE, playerType(PieceType.KNIGHT), once = true), listOf(HookEffect.GrantPiece(PieceType.KNIGHT))) },
    "cocoon_burst" to { d -> one(d, on(HookEventType.WAIT), chance(d, HookEffect.GrantPiece(null))) },
    "veiled_widow" to { d -> one(d, on(HookEventType.WAIT), chance(d, HookEffect.GrantPiece(PieceType.QUEEN, phantom = true))) },
    "blade_brothers" to { d -> one(d, on(HookEventType.CAPTURE, playerType(PieceType.BISHOP)), listOf(HookEffect.Chance(d.oneIn, listOf(HookEffect.GrantPiece(PieceType.KING, phantom = true)), listOf(HookEffect.GrantPiece(PieceType.KING))))) }
)

// GRANT_EVENT_TYPE
private val copyGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "twin_reflection" to { d -> one(d, on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), HookCondition.VictimSameTypeAsPiece)), chance(d, HookEffect.GrantEventTypeCopy(fromVictim = true))) },
    "cold_harvest" to { d -> one(d, on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), HookCondition.PieceIsPhantom)), listOf(HookEffect.GrantEventTypeCopy(fromVictim = true, phantom = true))) },
    "cage_collector" to { d -> one(d, on(HookEventType.STATUS_APPLIED, HookCondition.AllOf(HookCondition.StatusIs(StatusType.TRAPPED), side(Side.ENEMY))), listOf(HookEffect.GrantEventTypeCopy())) },
    "echo_of_fallen" to { d -> one(d, on(HookEventType.FALL), listOf(HookEffect.GrantEventTypeCopy(phantom = true))) }
)

// GOLDEN
private val goldenGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "golden_bequest" to { d -> one(d, on(HookEventType.CAPTURE, HookCondition.VictimSideIs(Side.PLAYER)), listOf(HookEffect.MakeGoldenRandom(Side.PLAYER))) },
    "panic_gilding" to { d -> one(d, on(HookEventType.CRUMBLE_START), listOf(HookEffect.MakeGoldenAll(Side.PLAYER, PieceType.BISHOP))) },
    "flesh_anchor" to { d -> one(d, on(HookEventType.CAPTURE, HookCondition.AllOf(side(Side.PLAYER), HookCondition.PieceIsPhantom)), listOf(HookEffect.ClearPhantom)) },
    "comet_landing" to { d -> one(d, on(HookEventType.LAND, side(Side.PLAYER), once = true), listOf(HookEffect.MakeGolden)) }
)

// SKIP_ENEMY_TURN
private val skipGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "coronation_feast" to { d -> one(d, on(HookEventType.PROMOTION, side(Side.PLAYER)), listOf(HookEffect.SkipEnemyTurn)) },
    "sudden_ambush" to { d -> one(d, on(HookEventType.LAND, side(Side.PLAYER)), chance(d, HookEffect.SkipEnemyTurn)) },
    "night_raid" to { d -> one(d, on(HookEventType.CAPTURE, HookCondition.AllOf(playerType(PieceType.KNIGHT), HookCondition.TileColorIs(TileColor.BLACK))), listOf(HookEffect.SkipEnemyTurn)) },
    "peasant_fury" to { d -> one(d, on(HookEventType.CAPTURE, playerType(PieceType.PAWN)), listOf(HookEffect.SkipEnemyTurn)) },
    "stolen_tempo" to { d -> one(d, on(HookEventType.TURN_PLAYED, everyN = d.everyN), listOf(HookEffect.SkipEnemyTurn)) }
)

// PLACE_TILE
private val tileGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "posthumous_spite" to { d -> one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.PAWN)), listOf(HookEffect.PlaceTileMod(TileMod.SNARE, TilePlacement.EVENT_POS))) },
    "rampart_memory" to { d -> one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.ROOK)), listOf(HookEffect.PlaceTileMod(TileMod.BASTION, TilePlacement.EVENT_POS))) },
    "drowned_censer" to { d -> one(d, on(HookEventType.CAPTURE, victimOfPlayer(PieceType.BISHOP)), listOf(HookEffect.PlaceTileMod(TileMod.MIRAGE, TilePlacement.EVENT_POS))) },
    "midnight_rite" to { d -> one(d, on(HookEventType.LAND, HookCondition.AllOf(side(Side.PLAYER), HookCondition.TileColorIs(TileColor.BLACK))), listOf(HookEffect.PlaceTileMod(TileMod.SANCTUM, TilePlacement.RANDOM, color = TileColor.BLACK))) },
    "branching_vein" to { d -> one(d, on(HookEventType.TILE_TRIGGER, HookCondition.TileModIs(TileMod.GILDED)), chance(d, HookEffect.PlaceTileMod(TileMod.GILDED, TilePlacement.RANDOM))) }
)

// SHOP
private val shopGambits: Map<String, (GambitDef) -> List<Hook>> = mapOf(
    "pony_in_tow" to { d -> one(d, on(HookEventType.BUY, HookCondition.BoughtItemIs("piece:KNIGHT")), listOf(HookEffect.GrantPiece(PieceType.PAWN))) },
    "vendor_bonus" to { d -> one(d, on(HookEventType.BUY, HookCondition.AnyOf(HookCondition.BoughtItemIs(GambitHooks.ITEM_TOKEN_PIECE), HookCondition.BoughtItemIs(GambitHooks.ITEM_TOKEN_GAMBIT), HookCondition.BoughtItemIs(GambitHooks.ITEM_TOKEN_TILE))), listOf(HookEffect.GrantPiece(null))) },
    // Two rules: Rook->Knight and Bishop->King; the second one gets its own ":2" id.
    "fair_exchange" to { d -> listOf(
        Hook(GambitHooks.hookId(d.id), on(HookEventType.SELL, HookCondition.PieceTypeIs(PieceType.ROOK)), listOf(HookEffect.GrantPiece(PieceType.KNIGHT))),
        Hook("${GambitHooks.hookId(d.id)}:2", on(HookEventType.SELL, HookCondition.PieceTypeIs(PieceType.BISHOP)), listOf(HookEffect.GrantPiece(PieceType.KING)))
    ) },
    "parting_gift" to { d -> one(d, on(HookEventType.SELL, HookCondition.PieceTypeIs(PieceType.BISHOP)), listOf(HookEffect.GrantPiece(null))) },
    "transmutation" to { d -> one(d, on(HookEventType.SELL, HookCondition.SoldGambit), listOf(HookEffect.GrantPiece(null))) }
)

// Every gambit id mapped to its hook builder, including the extended gambits.
internal val gambitBuilders: Map<String, (GambitDef) -> List<Hook>> =
    movementGambits + passiveGambits + moneyGambits + statusGambits + grantGambits +
        copyGambits + goldenGambits + skipGambits + tileGambits + shopGambits + ExtendedGambits.builders

// ---- helpers ----

fun one(def: GambitDef, trigger: HookTrigger, effects: List<HookEffect>): List<Hook> =
    listOf(Hook(GambitHooks.hookId(def.id), trigger, effects))

/**
 * No trigger is passed here, so the Hook takes its default trigger and carries only standing
 * modifiers. Every movement and passive gambit above passes exactly one modifier.
 */
fun passive(def: GambitDef, vararg modifiers: HookModifier): List<Hook> =
    listOf(Hook(GambitHooks.hookId(def.id), modifiers = modifiers.toList()))

/**
 * This maps once to oncePerGame. everyN defaults to 1, and only stolen_tempo passes a value for
 * it, taken from d.everyN. For example, comet_landing calls on(LAND, side(PLAYER), once = true).
 */
fun on(
    type: HookEventType,
    condition: HookCondition? = null,
    everyN: Int = 1,
    once: Boolean = false
): HookTrigger = HookTrigger(type, everyN = everyN, condition = condition, oncePerGame = once)

/**
 * All effects passed here share a single Chance with the def's oneIn, so either they all apply or
 * none do. blade_brothers builds HookEffect.Chance directly because it needs a second effect list,
 * which this helper cannot supply.
 */
fun chance(def: GambitDef, vararg effects: HookEffect): List<HookEffect> =
    listOf(HookEffect.Chance(def.oneIn, effects.toList()))

/**
 * The amount comes from def.amount. quiet_hoard reads the same field but wraps it in
 * AddMoneyPerPiece instead of calling this helper.
 */
fun money(def: GambitDef): List<HookEffect> = listOf(HookEffect.AddMoney(def.amount))

/**
 * This tests only the acting piece's side. Conditions on the captured piece go through
 * VictimSideIs, as in victimOfPlayer.
 */
fun side(side: Side): HookCondition = HookCondition.PieceSideIs(side)
/**
 * Both the side and the type must hold. For example, small_game fires only when the capturing
 * piece is a player PAWN, not when the pawn is an enemy's.
 */
fun playerType(type: PieceType): HookCondition =
    HookCondition.AllOf(HookCondition.PieceSideIs(Side.PLAYER), HookCondition.PieceTypeIs(type))
/**
 * This checks the victim, not the actor. heir_of_ashes uses it to fire on a CAPTURE in which the
 * piece taken is the player's KING.
 */
fun victimOfPlayer(type: PieceType): HookCondition =
    HookCondition.AllOf(HookCondition.VictimSideIs(Side.PLAYER), HookCondition.VictimTypeIs(type))
/**
 * The side is always PLAYER. The first type is the piece that receives the movement, and the
 * second is the one it moves as, so pawn_leap passes (PAWN, KNIGHT).
 */
fun moves(pieceType: PieceType, movesAs: PieceType): HookModifier =
    HookModifier.MovementGrant(Side.PLAYER, pieceType, movesAs)
