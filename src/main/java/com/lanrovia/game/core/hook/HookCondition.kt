/*
 * Defines serializable boolean conditions that hooks test against a single event and a view of the
 * battle. Leaf conditions either check the event's subtype or read one of its fields (piece,
 * victim, position, tile modifier, status), and they give false when that field is absent. Some
 * leaves also consult `view.hooks` for type equivalence, active modifiers and the color overlay.
 * `AllOf`, `AnyOf` and `Not` wrap other conditions, so a whole tree is re-evaluated recursively on
 * every call and no state carries over between calls.
 */
package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable

/**
 * A pure predicate over the current [HookEvent] and the [BattleView].
 */
@Serializable
sealed interface HookCondition {

    fun eval(event: HookEvent, view: BattleView): Boolean

    @Serializable
    data object SoldGambit : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean = event is HookEvent.GambitSold
    }

    @Serializable
    data class BoughtItemIs(val itemId: String) : HookCondition {
        /**
         * The `is` check runs first and short-circuits, so other event kinds give false and
         * `itemId` is read only after the smart cast.
         */
        override fun eval(event: HookEvent, view: BattleView): Boolean = event is HookEvent.Bought && event.itemId == itemId
    }

    @Serializable
    data class PieceTypeIs(val pieceType: PieceType) : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean {
            val piece = event.piece ?: return false
            // The type check goes through the hooks' countsAs rules, not the raw piece type.
            return view.hooks.countsAs(piece, pieceType, event.type)
        }
    }

    @Serializable
    data class VictimTypeIs(val pieceType: PieceType) : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean {
            val v = event.victim ?: return false
            // The victim is matched through the same `countsAs` rules as the actor, using the
            // event's type.
            return view.hooks.countsAs(v, pieceType, event.type)
        }
    }

    @Serializable
    data class PieceSideIs(val side: Side) : HookCondition {
        /**
         * A missing piece yields null, which never equals a non-null side, so the condition fails.
         */
        override fun eval(event: HookEvent, view: BattleView): Boolean = event.piece?.side == side
    }

    @Serializable
    data class VictimSideIs(val side: Side) : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean = event.victim?.side == side
    }

    @Serializable
    data object PieceIsGolden : HookCondition {
        /**
         * Comparing with `true` turns a missing piece into false rather than null.
         */
        override fun eval(event: HookEvent, view: BattleView): Boolean = event.piece?.golden == true
    }

    @Serializable
    data object PieceIsPhantom : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean = event.piece?.phantom == true
    }

    @Serializable
    data class TileColorIs(val color: TileColor) : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean {
            val pos = event.pos ?: return false
            val base = TileColor.at(pos)
            // Any active InvertTileColors modifier flips the tile's color once before comparing.
            val inverted = view.hooks.hooks.any { it.modifiers.any { m -> m is HookModifier.InvertTileColors } }
            val effective = if (inverted) base.opposite else base
            // For example, with an `InvertTileColors` modifier active, a tile whose base color
            // equals `color` fails unless `color` is also listed in `colorOverlay`.
            return effective == color || color in view.hooks.colorOverlay
        }
    }

    /** True when the victim shares the actor's type. */
    @Serializable
    data object VictimSameTypeAsPiece : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean {
            val v = event.victim ?: return false
            // A missing actor gives a null type, which the victim's type never equals, so the
            // result is false.
            return v.type == event.piece?.type
        }
    }

    @Serializable
    data class StatusIs(val status: StatusType) : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean =
            event is HookEvent.StatusApplied && event.status == status
    }

    @Serializable
    data class TileModIs(val mod: TileMod) : HookCondition {
        override fun eval(event: HookEvent, view: BattleView): Boolean = event.tileMod == mod
    }

    @Serializable
    data class AllOf(val conditions: List<HookCondition>) : HookCondition {
        constructor(vararg conditions: HookCondition) : this(conditions.toList())
        /**
         * With an empty list, `all` returns true, so `AllOf()` always holds while an empty
         * `AnyOf()` never does. Evaluation stops at the first false.
         */
        override fun eval(event: HookEvent, view: BattleView): Boolean = conditions.all { it.eval(event, view) }
    }

    @Serializable
    data class AnyOf(val conditions: List<HookCondition>) : HookCondition {
        constructor(vararg conditions: HookCondition) : this(conditions.toList())
        override fun eval(event: HookEvent, view: BattleView): Boolean = conditions.any { it.eval(event, view) }
    }

    @Serializable
    data class Not(val condition: HookCondition) : HookCondition {
        /**
         * A missing field makes the inner condition false, so `Not(PieceIsGolden)`, for example,
         * holds for events with no piece.
         */
        override fun eval(event: HookEvent, view: BattleView): Boolean = !condition.eval(event, view)
    }
}
