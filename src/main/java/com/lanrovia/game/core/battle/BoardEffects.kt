/*
 * Applies board-related hook effects to an immutable BattleState, returning a new state and
 * appending any follow-up events to the caller's emitted list. apply picks a handler by effect
 * type, and each handler reads the state, builds the changed copy and records events in the order
 * the changes happen. Random handlers seed a Random from state.rngSeed and store rng.nextLong()
 * back as the new seed, so the same state and effect always produce the same outcome. Candidates
 * are sorted by id before any pick, so the pick never depends on map iteration order. Pieces that
 * may be on the board or in stock are changed through CounterAndMoneyEffects.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.orthogonal
import com.lanrovia.game.core.hook.ApplyStatusAdjacent
import com.lanrovia.game.core.hook.ApplyStatusAll
import com.lanrovia.game.core.hook.ClearPhantomLatestOfEventType
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.MakeGoldenAdjacentToType
import com.lanrovia.game.core.hook.MakePromotionPermanent
import com.lanrovia.game.core.hook.PhantomizeRandomAndCopy
import com.lanrovia.game.core.hook.PromoteEventPiece
import com.lanrovia.game.core.hook.PromoteRandomPawn
import com.lanrovia.game.core.hook.SpawnAdjacentPhantom
import com.lanrovia.game.core.hook.TransformAllOfType
import com.lanrovia.game.core.hook.TransformEventPiece
import com.lanrovia.game.core.hook.TransformRandomPiece
import com.lanrovia.game.core.hook.TransformZone
import com.lanrovia.game.core.hook.TrapForkers
import com.lanrovia.game.core.hook.TriggerEventTile
import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlin.random.Random

internal object BoardEffects {

    /**
     * Dispatches on the effect's concrete type. An effect type with no branch here raises
     * IllegalStateException through error.
     */
    fun apply(
        state: BattleState,
        effect: HookEffect,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState = when (effect) {
        is PromoteEventPiece -> promoteEventPiece(state, event, emitted)
        is PromoteRandomPawn -> promoteRandomPawn(state, event, emitted)
        is MakePromotionPermanent -> makePromotionPermanent(state, event)
        is TransformEventPiece -> transformEvent(state, effect, event)
        is TransformRandomPiece -> transformRandom(state, effect)
        is TransformAllOfType -> transformAll(state, effect)
        is ApplyStatusAdjacent -> statusAdjacent(state, effect, event, emitted)
        is ApplyStatusAll -> statusAll(state, effect, emitted)
        is MakeGoldenAdjacentToType -> goldenAdjacent(state, effect, emitted)
        is TrapForkers -> trapForkers(state, effect, emitted)
        is TriggerEventTile -> triggerEventTile(state, event, emitted)
        is ClearPhantomLatestOfEventType -> clearLatestPhantom(state, event)
        is SpawnAdjacentPhantom -> spawnAdjacentPhantom(state, event, emitted)
        is PhantomizeRandomAndCopy -> phantomizeAndCopy(state, emitted)
        else -> error("Эффект без обработчика: $effect")
    }

    // Weighted pick; falls back to a uniform pick when no type has a positive weight.
    private fun rollType(
        rng: Random,
        exclude: Set<PieceType?>,
        weights: Map<PieceType, Int>,
    ): PieceType {
        // Excluded types are removed first, so they can never be drawn even when a weight is given
        // for them.
        val variants = PieceType.entries.filter { it !in exclude }
        if (weights.isEmpty()) return variants[rng.nextInt(variants.size)]
        val positive = variants.map { it to (weights[it] ?: 0) }.filter { it.second > 0 }
        if (positive.isEmpty()) return variants[rng.nextInt(variants.size)]
        // Draws a number below the total weight and walks the types in PieceType.entries order,
        // subtracting weights. For example, with type A at weight 1 and type B at weight 3, the
        // total is 4: r = 0 gives A, and r = 1, 2 or 3 gives B.
        var r = rng.nextInt(positive.sumOf { it.second })
        for ((type, w) in positive) {
            r -= w
            if (r < 0) return type
        }
        // Only reached if the loop ends without returning, which cannot happen while r starts
        // below the total.
        return positive.last().first
    }

    private fun promoteEventPiece(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val target = event.piece ?: return state
        // A piece that posOf cannot find, for example one in stock, is left untouched.
        val pos = state.board.posOf(target.id) ?: return state
        val piece = requireNotNull(state.board.pieceAt(pos))
        // Only player pawns are promoted. Any other type or side returns the state unchanged and
        // does not consume randomness.
        if (piece.type != PieceType.PAWN || piece.side != Side.PLAYER) return state
        val rng = Random(state.rngSeed)
        // Setting promotedFrom to the pawn type marks the promotion as temporary. makePromotionPermanent
        // clears it.
        val promoted = piece.copy(type = rollType(rng, setOf(PieceType.PAWN), emptyMap()), promotedFrom = piece.type)
        // The event carries the promoted piece, which keeps the pawn's id, together with its board
        // position.
        emitted += HookEvent.Promotion(promoted, pos)
        return state.copy(
            board = state.board.withoutPiece(pos).withPiece(pos, promoted),
            rngSeed = rng.nextLong(),
        )
    }

    private fun promoteRandomPawn(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // The event's own piece is excluded, so the piece that triggered the effect is never the
        // one promoted. If the event has no piece, every player pawn qualifies.
        val candidates = state.board.pieces
            .filterValues { it.side == Side.PLAYER && it.type == PieceType.PAWN }
            .filterValues { p -> event.piece?.let { p.id != it.id } ?: true }
            .toList().sortedBy { it.second.id }
        if (candidates.isEmpty()) return state
        val rng = Random(state.rngSeed)
        // The same rng draws first the pawn and then its new type, so both draws come from a
        // single seed.
        val (pos, piece) = candidates[rng.nextInt(candidates.size)]
        val promoted = piece.copy(type = rollType(rng, setOf(PieceType.PAWN), emptyMap()), promotedFrom = piece.type)
        emitted += HookEvent.Promotion(promoted, pos)
        return state.copy(
            board = state.board.withoutPiece(pos).withPiece(pos, promoted),
            rngSeed = rng.nextLong(),
        )
    }

    private fun makePromotionPermanent(state: BattleState, event: HookEvent): BattleState {
        val target = event.piece ?: return state
        // Works whether the piece is on the board or in stock. Clearing promotedFrom stops the
        // promotion from being treated as temporary.
        return CounterAndMoneyEffects.transformAnywhere(state, target.id) { it.copy(promotedFrom = null) }
    }

    private fun transformEvent(
        state: BattleState,
        effect: TransformEventPiece,
        event: HookEvent,
    ): BattleState {
        val target = event.piece ?: return state
        // A fixed target type wins and no random number is drawn, so rngSeed stays unchanged in
        // this branch.
        effect.to?.let { to ->
            return CounterAndMoneyEffects.transformAnywhere(state, target.id) { it.copy(type = to, promotedFrom = null) }
        }
        val piece = CounterAndMoneyEffects.pieceAnywhere(state, target.id) ?: return state
        val rng = Random(state.rngSeed)
        // The piece's current type is excluded, so a random transform always changes the type.
        // Empty weights fall back to a uniform pick.
        val dest = rollType(rng, setOf(piece.type), effect.weights)
        // The seed advances before the transform, so a later random effect in the same chain does
        // not repeat this draw.
        val after = state.copy(rngSeed = rng.nextLong())
        return CounterAndMoneyEffects.transformAnywhere(after, target.id) { it.copy(type = dest, promotedFrom = null) }
    }

    private fun transformRandom(state: BattleState, effect: TransformRandomPiece): BattleState {
        val candidates = CounterAndMoneyEffects.zonePieces(state, effect.zone)
            .filter { it.side == Side.PLAYER && (effect.from == null || it.type == effect.from) }
            .sortedBy { it.id }
        if (candidates.isEmpty()) return state
        val rng = Random(state.rngSeed)
        val target = candidates[rng.nextInt(candidates.size)]
        // With a fixed effect.to, the rng has still been used to choose the target, so the seed is
        // advanced in both cases.
        val dest = effect.to ?: rollType(rng, setOf(target.type), emptyMap())
        val after = state.copy(rngSeed = rng.nextLong())
        return CounterAndMoneyEffects.transformAnywhere(after, target.id) { it.copy(type = dest, promotedFrom = null) }
    }

    private fun transformAll(state: BattleState, effect: TransformAllOfType): BattleState {
        val targets = CounterAndMoneyEffects.zonePieces(state, TransformZone.BOARD_AND_STOCK)
            .filter { it.side == Side.PLAYER && (effect.from == null || it.type == effect.from) }
            .sortedBy { it.id }
        if (targets.isEmpty()) return state
        var current = state
        var sharedDest = effect.to
        if (sharedDest == null && effect.sameRoll) {
            val rng = Random(state.rngSeed)
            sharedDest = rollType(rng, setOfNotNull(effect.from), effect.weights)
            current = state.copy(rngSeed = rng.nextLong())
        }
        for (target in targets) {
            // Without a shared type, each target rolls separately, excluding its own type. The
            // seed is threaded through current, so each roll follows the previous one.
            val dest = sharedDest ?: run {
                val rng = Random(current.rngSeed)
                rollType(rng, setOf(target.type), effect.weights).also {
                    current = current.copy(rngSeed = rng.nextLong())
                }
            }
            current = CounterAndMoneyEffects.transformAnywhere(current, target.id) { it.copy(type = dest, promotedFrom = null) }
        }
        return current
    }

    private fun statusAdjacent(
        state: BattleState,
        effect: ApplyStatusAdjacent,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Only the orthogonal neighbours of the event position are checked. Empty squares are
        // dropped, and a null side or type filter matches everything.
        val center = event.pos ?: return state
        val targets = orthogonal(center)
            .mapNotNull { pos -> state.board.pieceAt(pos) }
            .filter { effect.side == null || it.side == effect.side }
            .filter { effect.targetType == null || it.type == effect.targetType }
        var current = state
        for (target in targets) {
            // When remainingEnemyTurns is null, no duration is computed and null is passed to
            // statuses.with.
            val duration = effect.remainingEnemyTurns?.let { current.hooks.statusDuration(effect.status, it) }
            // The event carries the piece as it was read from the board before the status was
            // added.
            emitted += HookEvent.StatusApplied(target, effect.status)
            current = current.copy(statuses = current.statuses.with(target.id, effect.status, duration))
        }
        return current
    }

    private fun statusAll(
        state: BattleState,
        effect: ApplyStatusAll,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Unlike statusAdjacent, a side is always required here. Sorting by id fixes the order of
        // the emitted StatusApplied events.
        val targets = state.board.pieces.values
            .filter { it.side == effect.side }
            .filter { effect.pieceType == null || it.type == effect.pieceType }
            .sortedBy { it.id }
        var current = state
        for (target in targets) {
            val duration = effect.remainingEnemyTurns?.let { current.hooks.statusDuration(effect.status, it) }
            emitted += HookEvent.StatusApplied(target, effect.status)
            current = current.copy(statuses = current.statuses.with(target.id, effect.status, duration))
        }
        return current
    }

    private fun goldenAdjacent(
        state: BattleState,
        effect: MakeGoldenAdjacentToType,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Anchors are the positions of same-side pieces of anchorType. An anchor can itself be
        // gilded if another anchor sits orthogonally next to it.
        val anchors = state.board.pieces
            .filterValues { it.side == effect.side && it.type == effect.anchorType }.keys
        val targets = state.board.pieces
            .filterValues { it.side == effect.side && !it.golden }
            .filter { (pos, _) -> anchors.any { pos in orthogonal(it) } }
            .toList().sortedBy { it.second.id }
        // Only the board changes. Statuses and the seed are left as they were.
        var board = state.board
        for ((pos, piece) in targets) {
            val gilded = piece.asGolden()
            board = board.withoutPiece(pos).withPiece(pos, gilded)
            emitted += HookEvent.PieceGilded(gilded)
        }
        return state.copy(board = board)
    }

    private fun trapForkers(
        state: BattleState,
        effect: TrapForkers,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        // Forkers are chosen from the state before any trap is applied.
        val enemies = state.board.pieces
            .filter { (pos, piece) ->
                piece.side == Side.ENEMY &&
                    MoveGen.legalMoves(state.board, pos, state.statuses, state.hooks)
                        .count { state.board.pieceAt(it)?.side == Side.PLAYER } >= effect.minTargets
            }
            .toList().sortedBy { it.second.id }
        // An enemy counts as a forker when its legal moves reach at least minTargets squares held
        // by player pieces.
        var current = state
        for ((_, piece) in enemies) {
            // Every enemy gets its own roll, and the returned state keeps the advanced seed even
            // on a miss, so later rolls differ.
            val (after, hit) = HookDispatcher.rollChance(current, effect.oneIn)
            current = after
            if (!hit) continue
            val duration = current.hooks.statusDuration(StatusType.TRAPPED, effect.remainingEnemyTurns)
            emitted += HookEvent.StatusApplied(piece, StatusType.TRAPPED)
            current = current.copy(
                statuses = current.statuses.with(piece.id, StatusType.TRAPPED, duration),
            )
        }
        return current
    }

    private fun triggerEventTile(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val pos = event.pos ?: return state
        val piece = event.piece ?: return state
        // Nothing happens unless the event has both a position and a piece and that square carries
        // a tile mod.
        val kind = state.board.tileModAt(pos) ?: return state
        // Only the presence of an ExhaustTiles modifier on any hook matters. Its contents are not
        // read.
        val rule = state.hooks.hooks.firstNotNullOfOrNull { hook ->
            hook.modifiers.filterIsInstance<HookModifier.ExhaustTiles>().firstOrNull()
        }
        if (rule != null) {
            // With exhaustion active, a tile fires only while its position is absent from
            // exhaustedTiles, and firing adds the position. Without exhaustion it fires on every
            // step.
            if (pos in state.exhaustedTiles) return state
            emitted += HookEvent.TileStepped(kind, pos, piece)
            return state.copy(exhaustedTiles = state.exhaustedTiles + pos)
        }
        emitted += HookEvent.TileStepped(kind, pos, piece)
        return state
    }

    private fun clearLatestPhantom(state: BattleState, event: HookEvent): BattleState {
        val source = event.piece ?: return state
        val eventType = source.type
        // The latest phantom is the last match in stock list order. Only pieces of the event
        // piece's type are considered, and board phantoms are ignored.
        val latest = state.stock.pieces
            .filter { it.phantom && it.type == eventType }
            .lastOrNull() ?: return state
        val pieces = state.stock.pieces.map {
            if (it.id == latest.id) it.copy(phantom = false) else it
        }
        return state.copy(stock = state.stock.copy(pieces = pieces))
    }

    private fun spawnAdjacentPhantom(
        state: BattleState,
        event: HookEvent,
        emitted: MutableList<HookEvent>,
    ): BattleState {
        val pos = event.pos ?: return state
        val source = event.piece ?: return state
        // Only the left and right neighbours are tried. Each must be inside the board and free.
        val candidates = listOf(Pos(pos.x - 1, pos.y), Pos(pos.x + 1, pos.y))
            .filter { it in state.board && state.board.isFree(it) }
        if (candidates.isEmpty()) return state
        val rng = Random(state.rngSeed)
        val spawnPos = candidates[rng.nextInt(candidates.size)]
        // The new piece takes nextPieceId, which is then incremented so ids stay unique. It always
        // belongs to the player, whatever the source piece's side.
        val spawned = Piece(state.nextPieceId, source.type, Side.PLAYER, phantom = true)
        emitted += HookEvent.PieceGained(spawned)
        return state.copy(
            board = state.board.withPiece(spawnPos, spawned),
            rngSeed = rng.nextLong(),
            nextPieceId = state.nextPieceId + 1,
        )
    }

    private fun phantomizeAndCopy(state: BattleState, emitted: MutableList<HookEvent>): BattleState {
        // Already phantom pieces are skipped, so the same piece is not picked twice.
        val candidates = CounterAndMoneyEffects.zonePieces(state, TransformZone.BOARD_AND_STOCK)
            .filter { it.side == Side.PLAYER && !it.phantom }
            .sortedBy { it.id }
        if (candidates.isEmpty()) return state
        val rng = Random(state.rngSeed)
        val target = candidates[rng.nextInt(candidates.size)]
        // The chosen piece becomes a phantom and loses golden. This step emits no event of its
        // own.
        val phantomized = CounterAndMoneyEffects.transformAnywhere(
            state.copy(rngSeed = rng.nextLong()),
            target.id,
        ) { it.copy(phantom = true, golden = false) }
        // A new non-phantom, non-golden piece of the same type is granted through
        // GambitEffects.grantPiece, which receives the emitted list.
        return GambitEffects.grantPiece(phantomized, target.type, phantom = false, golden = false, emitted)
    }
}
