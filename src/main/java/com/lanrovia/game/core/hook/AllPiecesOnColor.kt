package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.piece.Side
import kotlinx.serialization.Serializable

/**
 * True if every one of [side]'s pieces currently sits on a tile of [color].
 * If any hook has [HookModifier.InvertTileColors], the opposite tile color is used.
 * False if [side] has no pieces.
 */
@Serializable
data class AllPiecesOnColor(val side: Side, val color: TileColor) : HookCondition {

    override fun eval(event: HookEvent, view: BattleView): Boolean {
        val own = view.board.pieces.filter { it.value.side == side }
        // Without this, all() over no pieces would return true.
        if (own.isEmpty()) return false
        // One hook with the modifier flips every tile; two such hooks do not cancel out.
        val inverted = view.hooks.hooks.any { h -> h.modifiers.any { it is HookModifier.InvertTileColors } }
        return own.keys.all { p ->
            val live = TileColor.at(p)
            val effective = if (inverted) live.opposite else live
            effective == color
        }
    }
}
