package com.lanrovia.game.core.moves

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusMap
import com.lanrovia.game.core.status.StatusType

/**
 * Per-piece move/capture legality: given the board, one piece, a [StatusMap] and
 * the [Hooks] on the board, return every destination it may move to. An empty
 * list means the piece has no legal move.
 *
 * Movement direction for pawns comes from [Side.forwardDy].
 *
 * Movement, in order:
 *  - Standard step/slide per base [PieceType] (pawn/knight/king/bishop/rook/queen).
 *  - Hooks can grant extra patterns via `movementGrants`, and slider modifiers
 *    [HookModifier.MoveThroughOwn] and [HookModifier.MoveThroughHoles] let
 *    bishops, rooks and queens pass their own pieces or holes.
 *  - Holes: a COLLAPSED tile is never a destination and stops a slider unless a
 *    hook lets it pass holes.
 *  - A TRAPPED piece cannot move.
 *
 * Capture additionally requires the victim not be uncapturable (per [StatusMap])
 * and not carry the REARGUARD modifier.
 */
object MoveGen {

    fun legalMoves(
        board: Board,
        from: Pos,
        statuses: StatusMap = StatusMap.EMPTY,
        hooks: Hooks = Hooks.EMPTY,
    ): List<Pos> {
        // A position with no piece on it yields no moves rather than an error.
        val piece = board.pieceAt(from) ?: return emptyList()
        // TRAPPED is checked before any hook is looked at, so a granted pattern cannot free a
        // trapped piece.
        if (statuses.has(piece.id, StatusType.TRAPPED)) return emptyList()

        // The base type comes first and hook grants follow; a grant may repeat a pattern the piece
        // already has.
        val patterns = listOf(piece.type) + hooks.movementGrants(piece)
        // These modifiers count only when their side matches the mover's, and only slider patterns
        // read them.
        val throughOwn = hooks.hooks.any { hook ->
            hook.modifiers.any {
                it is HookModifier.MoveThroughOwn && it.side == piece.side
            }
        }
        val throughHoles = hooks.hooks.any { hook ->
            hook.modifiers.any {
                it is HookModifier.MoveThroughHoles && it.side == piece.side
            }
        }

        val out = ArrayList<Pos>()
        for (pattern in patterns) {
            out += patternMoves(board, from, piece.side, pattern, statuses, throughOwn, throughHoles)
        }
        // Overlapping patterns, such as a granted rook on a queen, give the same squares twice;
        // distinct keeps the first occurrence.
        return out.distinct()
    }

    // --- per-pattern movement --------------------------------------------------

    private fun patternMoves(
        board: Board,
        from: Pos,
        side: Side,
        pattern: PieceType,
        statuses: StatusMap,
        throughOwn: Boolean,
        throughHoles: Boolean,
    ): List<Pos> = when (pattern) {
        PieceType.PAWN -> pawnMoves(board, from, side, statuses)
        PieceType.KNIGHT -> leaperMoves(board, from, side, KNIGHT_OFFSETS, statuses)
        PieceType.KING -> leaperMoves(board, from, side, KING_OFFSETS, statuses)
        PieceType.BISHOP -> sliderMoves(board, from, side, DIAGONAL, statuses, throughOwn, throughHoles)
        PieceType.ROOK -> sliderMoves(board, from, side, ORTHOGONAL, statuses, throughOwn, throughHoles)
        PieceType.QUEEN -> sliderMoves(
            board, from, side, ORTHOGONAL + DIAGONAL, statuses, throughOwn, throughHoles,
        )
    }

    /** Pawn: one step straight onto a free tile; captures one step diagonally forward. */
    private fun pawnMoves(board: Board, from: Pos, side: Side, statuses: StatusMap): List<Pos> {
        val out = ArrayList<Pos>()
        val forward = from + Pos(0, side.forwardDy)
        // Pawns never capture straight ahead; the forward step is taken only onto a free tile.
        if (board.isFree(forward)) out += forward
        for (dx in listOf(-1, 1)) {
            val diag = from + Pos(dx, side.forwardDy)
            val blocker = board.pieceAt(diag)
            // A diagonal counts only with an enemy on it; an empty diagonal gives no move.
            if (blocker != null && blocker.side != side &&
                board.contains(diag) && capturable(blocker, statuses)
            ) {
                out += diag
            }
        }
        return out
    }

    /** Non-sliding jump: each offset target must be on the board and a tile the piece can stop on. */
    private fun leaperMoves(
        board: Board,
        from: Pos,
        side: Side,
        offsets: List<Pos>,
        statuses: StatusMap,
    ): List<Pos> = offsets.map { from + it }.filter { target ->
        board.contains(target) && canStop(board, target, side, statuses)
    }

    /**
     * Sliders walk rays over empty tiles until a piece, a hole or the board edge.
     * Own-blockers stop the slider unless [throughOwn]; collapsed holes stop it
     * (as terminal) unless [throughHoles]. An enemy is a capture (edge of the
     * ray) unless uncapturable.
     */
    private fun sliderMoves(
        board: Board,
        from: Pos,
        side: Side,
        directions: List<Pos>,
        statuses: StatusMap,
        throughOwn: Boolean,
        throughHoles: Boolean,
    ): List<Pos> {
        val out = ArrayList<Pos>()
        for (dir in directions) {
            var target = from + dir
            var cont = true
            // Example: a rook at (3,3), its own piece at (3,4) and an enemy at (3,6). Without
            // throughOwn it has no northward move. With it, the rook gets (3,5), and also (3,6) if
            // the enemy is capturable.
            while (cont && board.contains(target)) {
                // Holes are tested before occupants, so a hole is never a destination, even when
                // throughHoles lets the ray pass it.
                val isHole = board.stateAt(target) == TileState.COLLAPSED
                val occupant = if (isHole) null else board.pieceAt(target)
                when {
                    isHole -> cont = throughHoles          // hole: terminal unless passing
                    occupant == null -> out += target      // free: clear path
                    occupant.side != side -> {             // enemy: capture if legal
                        if (capturable(occupant, statuses)) out += target
                        // An enemy always ends the ray, even when it cannot be captured;
                        // throughOwn passes only own pieces.
                        cont = false
                    }
                    else -> cont = throughOwn              // own blocker
                }
                target = target + dir
            }
        }
        return out
    }

    // --- legality helpers ------------------------------------------------------

    private fun canStop(board: Board, pos: Pos, side: Side, statuses: StatusMap): Boolean {
        // Leapers skip intermediate tiles, so only the landing tile is tested.
        if (board.stateAt(pos) == TileState.COLLAPSED) return false   // hole
        val occupant = board.pieceAt(pos) ?: return true
        return occupant.side != side && capturable(occupant, statuses)
    }

    /**
     * Both conditions must hold: no uncapturable status and no REARGUARD modifier.
     */
    private fun capturable(victim: Piece, statuses: StatusMap): Boolean =
        !statuses.isUncapturable(victim.id) &&
            !victim.enemyMods.contains(EnemyMod.REARGUARD)

    private val ORTHOGONAL = listOf(Pos(0, 1), Pos(0, -1), Pos(-1, 0), Pos(1, 0))
    private val DIAGONAL = listOf(Pos(-1, 1), Pos(1, 1), Pos(-1, -1), Pos(1, -1))
    private val KING_OFFSETS = ORTHOGONAL + DIAGONAL
    private val KNIGHT_OFFSETS = listOf(
        Pos(1, 2), Pos(-1, 2), Pos(1, -2), Pos(-1, -2),
        Pos(2, 1), Pos(-2, 1), Pos(2, -1), Pos(-2, -1),
    )
}
