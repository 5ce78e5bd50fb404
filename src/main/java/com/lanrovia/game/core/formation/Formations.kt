package com.lanrovia.game.core.formation

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import kotlin.random.Random

/**
 * Логика работы с формациями противников: выбор формации, применение глобальных стрейнов и спавн.
 */
object Formations {

    /** Кандидаты для `(stage, game)` → случайно одна. */
    fun pick(content: FormationsContent, stage: Int, game: Int, random: Random): FormationDef {
        // An empty pool makes nextInt(0) throw IllegalArgumentException.
        val candidates = content.poolFor(stage, game)
        return candidates[random.nextInt(candidates.size)]
    }

    /**
     * Глобальные стрейны (исходная формация не меняется, возвращается копия):
     *  - [mutation]: если у фигур формации нет модов, кроме REARGUARD, — добавить один случайный
     *    EnemyMod (кроме REARGUARD) случайной фигуре;
     *  - [guaranteedQueen]: если ни одной фигуры QUEEN — сменить тип случайной фигуры на QUEEN.
     *  [mutationExcludes] — моды, которые мутация не назначает.
     */
    fun applyGlobalStrains(
        formation: FormationDef,
        mutation: Boolean,
        guaranteedQueen: Boolean,
        mutationExcludes: Set<EnemyMod> = emptySet(),
        random: Random,
    ): FormationDef {
        var result = formation
        if (mutation) {
            // This is also true for pieces with no mods and for an empty formation.
            val allRearguard = result.pieces.all { piece -> piece.mods.all { it == EnemyMod.REARGUARD } }
            val pool = EnemyMod.entries.filter { it != EnemyMod.REARGUARD && it !in mutationExcludes }
            if (allRearguard && pool.isNotEmpty()) {
                // An empty formation gets this far, and nextInt(0) throws.
                val idx = random.nextInt(result.pieces.size)
                val mod = pool[random.nextInt(pool.size)]
                val newPieces = result.pieces.mapIndexed { i, p ->
                    if (i == idx) p.copy(mods = (p.mods + mod).distinct()) else p
                }
                result = result.copy(pieces = newPieces)
            }
        }
        // This runs after mutation, so the mutated piece can also become the QUEEN and keep its
        // new mod.
        if (guaranteedQueen) {
            if (result.pieces.none { it.type == PieceType.QUEEN }) {
                // An empty formation passes the check above, and nextInt(0) throws.
                val idx = random.nextInt(result.pieces.size)
                val newPieces = result.pieces.mapIndexed { i, p ->
                    if (i == idx) p.copy(type = PieceType.QUEEN) else p
                }
                result = result.copy(pieces = newPieces)
            }
        }
        return result
    }

    /**
     * Расставляет враг-фигуры формации на [board] и собирает их хуки [EnemyModHooks];
     * занятая или непригодная клетка → IllegalArgumentException.
     */
    fun spawn(board: Board, formation: FormationDef, firstPieceId: Int): SpawnResult {
        var b = board
        var nextId = firstPieceId
        val hooks = mutableListOf<Hook>()
        for (fp in formation.pieces) {
            val pos = Pos(fp.x, fp.y)
            require(b.isFree(pos)) { "Формация ${formation.id}: клетка $pos занята или непригодна" }
            val piece = Piece(
                id = nextId, type = fp.type, side = Side.ENEMY,
                enemyMods = fp.mods.toSet(),
            )
            // Later pieces are checked against this updated board, so two pieces with the same
            // coordinates fail the require.
            b = b.withPiece(pos, piece)
            hooks += EnemyModHooks.build(piece)
            // Ids are consecutive: firstPieceId 10 with three pieces gives 10, 11, 12 and
            // nextPieceId 13.
            nextId += 1
        }
        return SpawnResult(b, hooks, nextId)
    }

    /** Результат спавна: доска с расставленной формацией, сгенерированные хуки и следующий свободный id. */
    data class SpawnResult(val board: Board, val hooks: List<Hook>, val nextPieceId: Int)
}
