package com.lanrovia.game.core.hook

import com.lanrovia.game.core.moves.MoveGen
import com.lanrovia.game.core.piece.PieceType
import kotlinx.serialization.Serializable

/**
 * «Фигура, которую он съел, могла бы напасть на …».
 *
 * Жертва возвращается на клетку взятия (в событии она уже отсутствует), и
 * проверяется, есть ли у неё легальный ход на клетку с фигурой другой стороны,
 * которая считается фигурой типа [pieceType] — через `Hooks.countsAs`.
 */
@Serializable
data class VictimThreatenedType(val pieceType: PieceType) : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean {
        // Non-capture events never match.
        val cap = event as? HookEvent.Capture ?: return false
        // The capturer stands on cap.at; swap the victim back in to generate its moves from there.
        val withVictim = view.board.withoutPiece(cap.at).withPiece(cap.at, cap.victim)
        return MoveGen.legalMoves(withVictim, cap.at, view.statuses, view.hooks).any { t ->
            val piece = withVictim.pieceAt(t) ?: return@any false
            // Only targets holding an opposing piece count.
            piece.side != cap.victim.side &&
                view.hooks.countsAs(piece, pieceType, cap.type)
        }
    }
}
