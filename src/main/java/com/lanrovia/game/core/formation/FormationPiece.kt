/*
 * Describes one enemy piece of a formation: its type, board cell and mods.
 */
package com.lanrovia.game.core.formation

import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * spawn places it at Pos(x, y) as an ENEMY piece, and duplicate mods merge into a set.
 */
@Serializable
data class FormationPiece(
    val type: PieceType,
    val x: Int,
    val y: Int,
    val mods: List<EnemyMod> = emptyList()
)
