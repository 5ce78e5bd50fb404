package com.lanrovia.game.core.formation

import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side

/**
 * Движковые хуки, реализующие модификации вражеских фигур.
 *
 * Хуки генерируются из [Piece.enemyMods]. Все эффекты — через существующий [HookEffect].
 */
object EnemyModHooks {

    /** Все хуки для вражеских [Piece.enemyMods] (в отсортированном порядке модификаций). */
    fun build(piece: Piece): List<Hook> =
        piece.enemyMods.sorted().mapNotNull { hookFor(piece, it) }

    /**
     * The when has no else branch, so a new EnemyMod fails compilation until it gets a branch
     * here. A null result means the mod adds no hook; build drops it. Each effect targets this
     * piece by its id.
     */
    private fun hookFor(piece: Piece, mod: EnemyMod): Hook? = when (mod) {
        // Арьергард — хука не даёт.
        EnemyMod.REARGUARD -> null

        // Сапёр — при захвате, где жертва на стороне врага, обрушает случайную клетку.
        EnemyMod.SAPPER -> Hook(
            id = hookId(piece, mod),
            trigger = HookTrigger(HookEventType.CAPTURE, condition = HookCondition.VictimSideIs(Side.ENEMY)),
            effects = listOf(HookEffect.CrumbleRandomTile(piece.id)),
        )

        // Выскочка — после приземления повышается до ферзя.
        EnemyMod.UPSTART -> Hook(
            id = hookId(piece, mod),
            trigger = HookTrigger(HookEventType.LAND),
            effects = listOf(HookEffect.SetTypeById(piece.id, PieceType.QUEEN)),
        )

        // Репликэйтор — на wait-ходу ставит копию фигуры на доску.
        EnemyMod.REPLICATOR -> Hook(
            id = hookId(piece, mod),
            trigger = HookTrigger(HookEventType.WAIT),
            effects = listOf(HookEffect.SpawnBoardCopy(piece.id)),
        )
    }

    /**
     * The mod and the piece id both go into the id, so hooks of different mods or pieces get
     * different ids. For example, SAPPER on piece "p7" gives "enemymod:sapper:p7".
     */
    private fun hookId(piece: Piece, mod: EnemyMod): String =
        "enemymod:${mod.name.lowercase()}:${piece.id}"
}
