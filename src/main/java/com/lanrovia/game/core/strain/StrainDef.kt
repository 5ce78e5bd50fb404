package com.lanrovia.game.core.strain

import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * Data driven definition of one strain: a row of numbers, interpreted here.
 *
 * Any strain may patch the run's config ([patch]); `bonus` marks strains that
 * additionally carry a bonus.
 */
@Serializable
data class StrainDef(
    val id: String,
    val nameEn: String,
    val nameRu: String,
    val bonus: Boolean = false,
    val amount: Int = 0,
    val oneIn: Int = 0,
    val count: Int = 0,
    val percent: Int = 0,
    val threshold: Int = 0,
    val gambitLocks: Int = 0,
    val gambitExpiresAfterGames: Int = 0,
    val extraStages: Int = 0,

    // Config-patch fields, used by any strain to tune the run.
    val stockCapacity: Int? = null,
    val landingRows: Int? = null,
    val interestPerDollars: Int? = null,
    val crumbleTilesPerRound: Int? = null,
    val startingMoney: Int? = null,
    val wheelDrums: Int? = null,
    val shopPieceWeightZero: PieceType? = null, // piece whose shop card weight is set to zero
    val promotionPrices: Map<PieceType, Int>? = null,
) {
    /**
     * Apply this strain's config patches. Returns a patched copy of [config];
     * fields left null change nothing.
     */
    fun patch(config: BalanceConfig): BalanceConfig {
        // Each patch copies from the latest c, so earlier patches carry into later ones.
        var c = config

        stockCapacity?.let { c = c.copy(battle = c.battle.copy(stockCapacity = it)) }
        landingRows?.let { c = c.copy(battle = c.battle.copy(landingRows = it)) }

        interestPerDollars?.let { c = c.copy(economy = c.economy.copy(interestPerDollars = it)) }

        crumbleTilesPerRound?.let { tiles ->
            val crumble = c.battle.crumble
            // A run without crumble settings ignores crumbleTilesPerRound; no crumble config is
            // created, so the field only tunes runs that already crumble.
            if (crumble != null) {
                c = c.copy(battle = c.battle.copy(crumble = crumble.copy(tilesPerRound = tiles)))
            }
        }

        startingMoney?.let { c = c.copy(economy = c.economy.copy(startingMoney = it)) }

        wheelDrums?.let { drums ->
            val wheel = c.wheel
            // With no wheel config, wheelDrums is silently dropped.
            if (wheel != null) {
                c = c.copy(wheel = wheel.copy(drums = drums))
            }
        }

        shopPieceWeightZero?.let { piece ->
            val shop = c.shop
            // With no shop config, shopPieceWeightZero has no effect.
            if (shop != null) {
                // Editing a fresh mutable copy leaves the input config's weight map untouched. A
                // piece absent from the map gains an explicit zero entry.
                val weights = shop.pieceCardWeights.toMutableMap()
                weights[piece] = 0
                c = c.copy(shop = shop.copy(pieceCardWeights = weights))
            }
        }

        return c
    }

}
