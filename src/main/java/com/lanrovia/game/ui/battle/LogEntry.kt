/*
 * Each battle log event is one case of a sealed interface, so a when over LogEntry can cover every
 * case without an else branch.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side

sealed interface LogEntry {
  data class Moved(val side: Side, val type: PieceType, val from: Pos, val to: Pos) : LogEntry
  data class Captured(val side: Side, val type: PieceType, val victim: PieceType, val at: Pos) : LogEntry
  data class Promoted(val type: PieceType, val at: Pos) : LogEntry
  data class Landed(val side: Side, val type: PieceType, val at: Pos) : LogEntry
  data class Waited(val side: Side) : LogEntry
  /**
   * lost is nullable, so a collapse can be logged without any piece type.
   */
  data class Collapsed(val at: Pos, val lost: PieceType?) : LogEntry
  data class Strike(val strikes: Int, val limit: Int) : LogEntry
  data class Settled(val victory: Boolean, val bank: Int) : LogEntry
  data object PlayerSkipped : LogEntry
}
