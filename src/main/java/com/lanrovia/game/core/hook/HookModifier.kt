package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

/**
 * As a sealed serializable type, each subtype is encoded under its qualified class name, so
 * renaming or moving one breaks decoding previously encoded data.
 *
 * Sealed so kotlinx serialization tags each subtype by its serial name, which defaults to its
 * class name.
 */
@Serializable
sealed interface HookModifier {

    @Serializable
    data class CaptureFatigue(val threshold: Int) : HookModifier

    @Serializable
    data class ColorBleed(val from: TileColor, val oneIn: Int) : HookModifier

    /** A piece of [side] counts as [asType]. */
    @Serializable
    data class CountsAs(
        val side: Side,
        val pieceType: PieceType?,
        val asType: PieceType,
        val promotedOnly: Boolean = false,
        val onEvent: HookEventType? = null,
        val instead: Boolean = false,
    ) : HookModifier

    /**
     * Has no parameters, so one shared instance serves every use.
     */
    @Serializable
    data object DoubleChances : HookModifier

    @Serializable
    data class EconomyAdjust(val value: EconomyValue, val delta: Int) : HookModifier

    /** Lets pieces of [side] move through holes. */
    @Serializable
    data class MoveThroughHoles(val side: Side) : HookModifier

    /** Pass through squares occupied by [side]'s own pieces. */
    @Serializable
    data class MoveThroughOwn(val side: Side) : HookModifier

    /** Grant movement using [movesAs] rules. */
    @Serializable
    data class MovementGrant(
        val side: Side,
        val pieceType: PieceType?,
        val movesAs: PieceType,
        val whileCounterZero: String? = null,
    ) : HookModifier

    @Serializable
    data class PlacementLimitAdjust(val delta: Int) : HookModifier

    @Serializable
    data object PhantomSellHalf : HookModifier

    @Serializable
    data class PhantomVanishReward(val amount: Int) : HookModifier

    @Serializable
    data class PromotionChoices(val count: Int) : HookModifier

    @Serializable
    data class PromotionCost(val prices: Map<PieceType, Int>) : HookModifier

    /** Sell values for pieces of [pieceType] scaled to [percent] percent. */
    @Serializable
    data class SellPriceTypePercent(
        val pieceType: PieceType,
        val percent: Int,
    ) : HookModifier

    /** Sell value growth: [perGame] per game, [perBoss] per boss. */
    @Serializable
    data class SellValueGrowth(
        val perGame: Int = 0,
        val perBoss: Int = 0,
    ) : HookModifier

    /** Sell value of pieces of [pieceType] driven by the counter [counterKey]. */
    @Serializable
    data class SellValuePerCounter(
        val pieceType: PieceType,
        val counterKey: String,
    ) : HookModifier

    /**
     * Adjusts the shop value selected by [op] by a flat [delta].
     */
    @Serializable
    data class ShopAdjust(
        val op: ShopOp,
        val delta: Int,
    ) : HookModifier

    /**
     * Adjusts the number of shop cards of kind [cards] by [delta].
     */
    @Serializable
    data class ShopCountAdjust(
        val cards: ShopCardKind,
        val delta: Int,
    ) : HookModifier

    /**
     * Scales the shop value selected by [op] by [percent] percent.
     */
    @Serializable
    data class ShopPercent(
        val op: ShopOp,
        val percent: Int,
    ) : HookModifier

    /**
     * Marker modifier without parameters.
     */
    @Serializable
    data object ShufflesPlacement : HookModifier

    @Serializable
    data class StartGambit(val count: Int) : HookModifier
    @Serializable
    data class StartTiles(val count: Int) : HookModifier
    @Serializable
    data class StatusDurationAdjust(val status: StatusType, val delta: Int) : HookModifier

    @Serializable data object UnlimitedWaits : HookModifier
    @Serializable data class WaitCost(val amount: Int) : HookModifier

    /** Adjusts the weight of a keyed entry in a weighted table by a delta. */
    @Serializable
    data class WeightAdjust(val table: String, val key: String, val delta: Int) : HookModifier

    /** Stateless modifier that nudges the wheel. */
    @Serializable
    data object WheelNudge : HookModifier

    /** The battle starts with the enemy to move. */
    @Serializable data object EnemyMovesFirst : HookModifier

    /** Each modded tile fires once, then is exhausted. */
    @Serializable data object ExhaustTiles : HookModifier

    /** Enemy formations mutate (global strain). */
    @Serializable data object FormationMutation : HookModifier

    /** A wait costing more than the player's money is free. */
    @Serializable data object FreeWaitWhenBroke : HookModifier

    /** The gambit gacha draws only LEGENDARY. */
    @Serializable data object GachaFixedRarity : HookModifier

    /** Every enemy formation holds a queen (global strain). */
    @Serializable data object GuaranteedQueen : HookModifier

    /** The enemy preview is hidden. */
    @Serializable data object HidesEnemyPreview : HookModifier

    /** Tile colours read inverted. */
    @Serializable data object InvertTileColors : HookModifier

    /** Golden pieces survive the end of the game. */
    @Serializable data object KeepGoldenAtEnd : HookModifier

    /** Phantoms survive the end of the game. */
    @Serializable data object KeepPhantomsAtEnd : HookModifier

    /** LEGENDARY gambit cards may appear in the shop. */
    @Serializable data object LegendaryInShop : HookModifier

    /** No landing from stock. */
    @Serializable data object LockStock : HookModifier

    /** A wait makes the next turns lucky. */
    @Serializable data object LuckyAfterWait : HookModifier

    /** Arms the crumble mask. */
    @Serializable data object MaskCrumble : HookModifier
}
