/*
 * Defines a closed set of effect variants that can each be serialized with kotlinx.serialization,
 * with each variant tagged by its own SerialName so that the name is written and read as the type
 * discriminator. Variants that take no parameters are data objects, so they decode to a single
 * shared instance.
 */
package com.lanrovia.game.core.event

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.gambit.Rarity
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The effects an Event's option can have. */
@Serializable
sealed interface EventEffect {
    @Serializable
    @SerialName("Money")
    data class Money(val amount: Int) : EventEffect

    @Serializable
    @SerialName("MoneyPercent")
    data class MoneyPercent(val percent: Int) : EventEffect

    @Serializable
    @SerialName("LoseRandomPiece")
    data object LoseRandomPiece : EventEffect

    @Serializable
    @SerialName("LoseRandomGambit")
    data object LoseRandomGambit : EventEffect

    /**
     * Every property has a default, so an encoded GainPiece carrying only its type tag still
     * decodes.
     */
    @Serializable
    @SerialName("GainPiece")
    data class GainPiece(
        val pieceType: PieceType? = null,
        val golden: Boolean = false,
        val phantom: Boolean = false,
    ) : EventEffect

    @Serializable
    @SerialName("GainRandomGambit")
    data class GainRandomGambit(val rarity: Rarity? = null) : EventEffect

    /**
     * When delta is absent from the input, decoding gives 1.
     */
    @Serializable
    @SerialName("BoardLimitPlus")
    data class BoardLimitPlus(val delta: Int = 1) : EventEffect

    @Serializable
    @SerialName("HealPatStrike")
    data object HealPatStrike : EventEffect

    @Serializable
    @SerialName("PlaceRandomTile")
    data class PlaceRandomTile(val mod: TileMod) : EventEffect
}
