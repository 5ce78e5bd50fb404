package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.captureFatigueThreshold
import com.lanrovia.game.core.hook.promotionChoiceCount
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType

/**
 * Штаммы, влияющие на правила хода: всё читается из хуков состояния ([HookModifier] и запросы
 * к хукам), без проверки id хука. Состояние живёт в самом [BattleState]; этот объект только
 * читает его и возвращает изменённую копию.
 */
object BattleStrains {
    /** Оффер промо: `null` — стандартный выбор, иначе N перемешанных типов + король. */
    fun promotionOptions(state: BattleState): List<PieceType>? {
        val n = state.hooks.promotionChoiceCount() ?: return null
        // Seeded from rngSeed without advancing it, so repeated calls on the same state return the
        // same offer; the offer checked at promotion is the one that was shown.
        val rng = kotlin.random.Random(state.rngSeed)
        val choices = listOf(PieceType.KNIGHT, PieceType.BISHOP, PieceType.ROOK, PieceType.QUEEN)
            .shuffled(rng).take(n)
        return choices + PieceType.KING // король всегда добавляется к офферу
    }

    /**
     * При ходе пешки на последнюю линию промо **обязательно** и требует явного
     * [PlayerAction.Move.promoteTo], который должен входить в оффер [promotionOptions], если тот задан.
     * Нет промо ⇒ [PlayerAction.Move.promoteTo] недопустим.
     */
    internal fun promoteIfNeeded(state: BattleState, piece: Piece, action: PlayerAction.Move): Piece {
        if (!BattleEngine.promotesAt(state, piece, action.to)) {
            // A move that does not promote must not carry promoteTo.
            require(action.promoteTo == null) {
                "promoteTo допустим только для пешки игрока, идущей на последнюю линию"
            }
            return piece
        }
        val promoteTo = requireNotNull(action.promoteTo) {
            "Пешка на последней линии ОБЯЗАНА продвинуться — выбери promoteTo"
        }
        require(promoteTo != PieceType.PAWN) {
            "Продвижение в пешку невозможно"
        }
        // With no offer, any non-pawn type is accepted.
        promotionOptions(state)?.let { avail ->
            require(promoteTo in avail) { "Продвижение в $promoteTo не из оффера: $avail" }
        }
        // promotedFrom keeps the pre-promotion type.
        return piece.copy(type = promoteTo, promotedFrom = piece.type)
    }

    /**
     * Усталость от взятий: считает взятия фигуры [attacker]; на пороге [captureFatigueThreshold]
     * фигура на [at] получает случайный другой тип, а счётчик фигуры сбрасывается.
     */
    internal fun applyCaptureFatigue(state: BattleState, attacker: Piece, at: Pos): BattleState {
        val threshold = state.hooks.captureFatigueThreshold() ?: return state
        // A missing entry counts as 0. With threshold 3, captures one and two only store the count
        // and the third changes the type; a threshold of 1 or less triggers on every capture.
        val newCount = (state.captureStreaks[attacker.id] ?: 0) + 1
        if (newCount < threshold) {
            return state.copy(captureStreaks = state.captureStreaks + (attacker.id to newCount))
        }
        // Throws if no piece stands on the square.
        val dropped = requireNotNull(state.board.pieceAt(at))
        val rng = kotlin.random.Random(state.rngSeed)
        // The current type is excluded, so the type always changes.
        val newType = PieceType.entries.filter { it != dropped.type }.let { it[rng.nextInt(it.size)] }
        val board = state.board.withoutPiece(at).withPiece(at, dropped.copy(type = newType, promotedFrom = null))
        val resetStreaks = state.captureStreaks - attacker.id
        // The seed is advanced so the next draw differs, and the counter restarts from zero.
        return state.copy(board = board, rngSeed = rng.nextLong(), captureStreaks = resetStreaks)
    }

    /**
     * Единая точка для «фигура встала на клетку с модом тайла»: возвращает событие
     * [HookEvent.TileStepped]. Если какой-либо хук несёт [HookModifier.ExhaustTiles], каждый тайл
     * срабатывает один раз и затем помечается исчерпанным. Событие здесь не диспатчится.
     */
    internal fun stepEvent(state: BattleState, at: Pos, piece: Piece): Pair<BattleState, HookEvent?> {
        val mod = state.board.tileModAt(at) ?: return state to null
        // ExhaustTiles on any hook makes exhaustion apply to every tile.
        val exhaustsTiles = state.hooks.hooks.any { hook ->
            hook.modifiers.any { it is HookModifier.ExhaustTiles }
        }
        if (!exhaustsTiles) return state to HookEvent.TileStepped(mod, at, piece)
        // An exhausted tile gives no event and leaves the state untouched.
        if (at in state.exhaustedTiles) return state to null
        return state.copy(exhaustedTiles = state.exhaustedTiles + at) to
            HookEvent.TileStepped(mod, at, piece)
    }
}
