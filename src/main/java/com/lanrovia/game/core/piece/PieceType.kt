/*
 * Enumerates the six kinds a Piece holds in type and promotedFrom.
 */
package com.lanrovia.game.core.piece

enum class PieceType { PAWN, KNIGHT, BISHOP, ROOK, QUEEN, KING }
