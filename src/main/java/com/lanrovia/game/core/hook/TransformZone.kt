/*
 * Lists where TransformRandomPiece may pick its piece: board, stock, or both.
 */
package com.lanrovia.game.core.hook

enum class TransformZone { BOARD, STOCK, BOARD_AND_STOCK }
