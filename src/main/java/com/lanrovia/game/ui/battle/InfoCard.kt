/*
 * Defines the five kinds of content an info card can show; because InfoCard is sealed, a when over
 * it can cover every variant without an else branch.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.GambitDef
import com.lanrovia.game.core.gambit.SynergyDef
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.status.StatusType

/**
 * Содержимое инфо-карты.
 */
sealed interface InfoCard {
    /**
     * The definition may be null, and the synergy defaults to null.
     */
    data class GambitInfo(
        val card: GambitCard,
        val def: GambitDef?,
        val synergy: SynergyDef? = null
    ) : InfoCard
    /**
     * Tile and sell value are nullable; statuses and enemy modifiers are lists that may be empty.
     */
    data class PieceInfo(
        val piece: Piece,
        val statuses: List<StatusType>,
        val tile: TileEntry?,
        val enemyMods: List<EnemyModName>,
        val sellValue: Int?
    ) : InfoCard
    data class TileInfo(val tile: TileEntry) : InfoCard
    data class HelpInfo(val topic: HelpTopic) : InfoCard
    data class BossInfo(val boss: BossView) : InfoCard
}
