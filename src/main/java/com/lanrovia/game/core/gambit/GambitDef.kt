/*
 * Holds one gambit's definition as an immutable serializable record: English and Russian text,
 * rarity, sell value, numeric tuning fields and optional piece-type targeting.
 */
package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * Only id, both names, rarity and sellValue must appear when decoding; any other field left out
 * takes its default value.
 */
@Serializable
data class GambitDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val descEn: String = "",
    val descRu: String = "",
    val rarity: Rarity,
    val sellValue: Int,
    val amount: Int = 0,
    val oneIn: Int = 0,
    val turns: Int = 1,
    val everyN: Int = 1,
    val delta: Int = 0,
    val percent: Int = 0,
    val perGame: Int = 0,
    val perBoss: Int = 0,
    val count: Int = 0,
    val threshold: Int = 0,
    val pieceTag: PieceType? = null,
    val weights: Map<PieceType, Int> = emptyMap(),
    val synergy: SynergyTag? = null,
)
