/*
 * Pairs an enemy modifier with its Russian and English names.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.piece.EnemyMod

data class EnemyModName(val mod: EnemyMod, val nameRu: String, val nameEn: String)
