package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod

/**
 * Запись пула тайлов: модификатор × цвет и его имя.
 */
data class TileEntry(
    val mod: TileMod,
    val color: TileColor,
    val nameRu: String,
    val nameEn: String,
)
