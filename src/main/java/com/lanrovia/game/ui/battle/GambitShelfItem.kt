/*
 * Describes a gambit shelf entry with its rarity, sell value and Russian and English text; the
 * descriptions may be omitted and default to empty strings.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.gambit.Rarity

data class GambitShelfItem(
    val id: String,
    val rarity: Rarity,
    val sellValue: Int,
    val nameRu: String,
    val nameEn: String,
    val descRu: String = "",
    val descEn: String = ""
)
