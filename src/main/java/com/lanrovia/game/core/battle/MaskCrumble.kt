package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.piece.Side

/**
 * MaskCrumble — клетки цвета маски (белый/чёрный) рушатся через ход после
 * того, как на них походили, а фигуры на них падают. Хук даёт свойство
 * ([HookModifier.MaskCrumble], [arm]), ходы метят клетку через [mark],
 * тик [turnEnd] эмитит HookEvent.Fell/Loss через [HookDispatcher].
 */
public object MaskCrumble {

    /** Арм: если у какого-либо хука есть [HookModifier.MaskCrumble] — задаёт белую маску. */
    public fun arm(state: BattleState): BattleState {
        // An existing mask is kept, so a later arm call never resets a flipped black mask back to
        // white.
        if (state.mask != null) return state
        val hasProp = state.hooks.hooks.any { hook ->
            hook.modifiers.any { mod -> mod is HookModifier.MaskCrumble }
        }
        return if (hasProp) state.copy(mask = TileColor.WHITE) else state
    }

    /** Клетка `at` совпадает с маской — она пометится «рухнет через ход». */
    public fun mark(state: BattleState, at: Pos): BattleState {
        // Without a mask, marking does nothing.
        val mask = state.mask ?: return state
        // Only tiles whose colour equals the current mask are marked.
        if (TileColor.at(at) != mask) return state
        return state.copy(maskCrumblePending = state.maskCrumblePending + at)
    }

    /** Конец хода: помеченные с прошлого — рушатся, фигуры падают; маска переворачивается. */
    public fun turnEnd(state: BattleState): BattleState {
        // With no mask, nothing collapses and pending marks are kept.
        val maskColor = state.mask ?: return state
        var board = state.board
        var statuses = state.statuses
        val falls = mutableListOf<HookEvent>()
        for (pos in state.maskCrumblePending) {
            // Skipping collapsed tiles also covers a position marked twice, so its piece falls
            // only once.
            if (board.stateAt(pos) == TileState.COLLAPSED) continue  // уже обрушена
            val piece = board.pieceAt(pos)
            if (piece != null) {
                // Statuses are dropped by piece id, so the piece is read before it leaves the
                // board.
                statuses = statuses.withoutPiece(piece.id)
                board = board.withoutPiece(pos)
                falls.add(HookEvent.Fell(piece, pos))
                // A player piece gets Loss after Fell; other sides get only Fell.
                if (piece.side == Side.PLAYER) falls.add(HookEvent.Loss(piece, pos))
            }
            board = board.withTileState(pos, TileState.COLLAPSED)
        }
        // Every pending tile is handled in this tick, so the list is cleared and the mask flips
        // colour.
        val next = state.copy(
            board = board,
            statuses = statuses,
            mask = maskColor.opposite,
            maskCrumblePending = emptyList(),
        )
        // Events are dispatched against the state after the collapse.
        return if (falls.isEmpty()) next else HookDispatcher.dispatch(next, falls)
    }
}
