/*
 * Serializable board size settings with optional overrides per stage and game.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class BoardConfig(
    val width: Int,
    val height: Int,
    val maxWidth: Int = 0,
    val sizes: List<GameBoardSize> = emptyList(),
) {
    /**
     * The first entry matching both stage and game wins; otherwise the default width and height
     * are used.
     */
    fun baseFor(stage: Int, game: Int): GameBoardSize =
        sizes.firstOrNull { it.stage == stage && it.game == game }
            ?: GameBoardSize(stage, game, width, height)
}
