package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * As a sealed serializable type, each subtype is encoded under its qualified class name, so
 * renaming or moving one breaks decoding previously encoded data.
 */
@Serializable
sealed interface HookModifier {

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
}
