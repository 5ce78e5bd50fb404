package com.lanrovia.game.core.run

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import kotlinx.serialization.Serializable

/** A tile modifier placed at a board position. */
@Serializable
data class PlacedTile(val pos: Pos, val mod: TileMod)
