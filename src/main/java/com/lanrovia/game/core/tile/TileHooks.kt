package com.lanrovia.game.core.tile

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Сборка набора хуков клеток-модификаторов из контента (`tiles.json`).
 *
 * Каждая клетка кодируется одним хуком на событие
 * [HookEventType.TILE_STEPPED]: условие отбирает нужный модификатор
 * [TileMod] и сторону фигуры. Наложение статуса, смена типа и клон
 * реализованы эффектами
 * [HookEffect.ApplyStatus] / [HookEffect.SetType] / [HookEffect.SpawnPhantomCopy],
 * а последним в каждом хуке идёт [HookEffect.EmitTileTrigger].
 *
 * Длительность статуса [TileDef.statusTurns] берётся из контента
 * и передаётся через [HookEffect.ApplyStatus].
 */
object TileHooks {

    /**
     * Полный набор хуков клеток: по одному на каждый модификатор из [content].
     *
     * @param content контент клеток.
     */
    fun build(content: TilesContent): List<Hook> =
        content.tiles.map { def -> hookFor(def) }

    /**
     * Хук одной клетки: условие отбирает её модификатор и сторону движущейся
     * фигуры; срабатывание накладывает эффект клетки и шлёт токен анимации.
     * Длительность статуса — из [def].
     */
    private fun hookFor(def: TileDef): Hook {
        // The when is exhaustive over TileMod, so a new modifier will not compile until it gets a
        // branch here. SNARE is the only hook built directly, because it fires on the ENEMY side;
        // with the default statusTurns of 1 it traps for 2 turns.
        return when (def.id) {
            // Сакрум: наша фигура получает BLESSED на statusTurns ходов.
            TileMod.SANCTUM -> playerTile(def, listOf(HookEffect.ApplyStatus(StatusType.BLESSED, def.statusTurns)))
            // Позолоченный: наша фигура становится золотой.
            TileMod.GILDED -> playerTile(def, listOf(HookEffect.MakeGolden))
            // Упор: наша фигура получает PROTECTED на statusTurns ходов.
            TileMod.BASTION -> playerTile(
                def,
                listOf(HookEffect.ApplyStatus(StatusType.PROTECTED, def.statusTurns)),
            )
            // Засада: срабатывает на вражескую фигуру и накладывает TRAPPED на statusTurns + 1 ходов.
            TileMod.SNARE -> Hook(
                id = hookId(def),
                trigger = trigger(def, Side.ENEMY),
                effects = listOf(
                    HookEffect.ApplyStatus(StatusType.TRAPPED, def.statusTurns + 1),
                    HookEffect.EmitTileTrigger,
                ),
            )
            // Мираж: на клетке рождается фантомная копия фигуры.
            TileMod.MIRAGE -> playerTile(def, listOf(HookEffect.SpawnPhantomCopy))
            // Гекза: наша фигура становится пешкой.
            TileMod.HEX -> playerTile(def, listOf(HookEffect.SetType(PieceType.PAWN)))
        }
    }

    /** Клетка, действующая на НАШУ фигуру: триггер по своей стороне + токен анимации. */
    private fun playerTile(def: TileDef, effects: List<HookEffect>): Hook =
        Hook(id = hookId(def), trigger = trigger(def, Side.PLAYER), effects = effects + HookEffect.EmitTileTrigger)

    /**
     * Both conditions must hold, so each tile reacts to one side only; a step by the other side
     * matches no hook of that tile.
     */
    private fun trigger(def: TileDef, side: Side): HookTrigger =
        HookTrigger(
            on = HookEventType.TILE_STEPPED,
            condition = HookCondition.AllOf(
                HookCondition.TileModIs(def.id),
                HookCondition.PieceSideIs(side),
            ),
        )

    /**
     * The id comes from the enum name, so SANCTUM gives "tile:sanctum". It stays unique because
     * TilesContent rejects repeated ids, and renaming a constant changes it.
     */
    private fun hookId(def: TileDef): String = "tile:${def.id.name.lowercase()}"
}
