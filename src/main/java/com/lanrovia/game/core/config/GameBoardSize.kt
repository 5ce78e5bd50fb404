/*
 * Serializable record giving a board width and height for each stage and game value.
 */
package com.lanrovia.game.core.config

import kotlinx.serialization.Serializable

@Serializable
data class GameBoardSize(
    val stage: Int,
    val game: Int,
    val width: Int,
    val height: Int,
)
