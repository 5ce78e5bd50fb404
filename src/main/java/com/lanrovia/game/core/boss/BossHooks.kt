package com.lanrovia.game.core.boss

import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.hook.TilePlacement
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Поведение боссов — сборка набора хуков по id босса из bosses.json.
 *
 * Идентификаторы хуков — стабильные «boss:<id>».
 */
object BossHooks {

    /**
     * All hooks of one boss share this prefix plus the boss id, so they carry one id.
     */
    const val ID_PREFIX = "boss:"

    /** Стабильный id хука для босса [id]. */
    fun hookId(id: String): String = ID_PREFIX + id

    /** Собрать хуки для босса [def]; неизвестный id — ошибка. */
    fun build(def: BossDef): List<Hook> {
        // A boss in bosses.json with no entry in builders fails here at build time instead of
        // running with no behaviour.
        val builder = requireNotNull(builders[def.id]) {
            "Нет поведения босса '${def.id}' — BossHooks отстал от bosses.json"
        }
        // The builder gets the whole def, so values such as count come from bosses.json.
        return builder(def)
    }

    /** Известные id боссов, для которых есть сборщик хуков. */
    fun getKnownIds(): Set<String> = builders.keys

    // Таблица сборщиков хуков по id босса.
    private val builders: Map<String, (BossDef) -> List<Hook>> = mapOf(
        "arbiter" to { p ->
            listOf(passive(p, HookModifier.MaskCrumble))
            },
        "recluse" to { p ->
            listOf(passive(p, HookModifier.LockStock))
            },
        "devourer" to { p ->
            listOf(Hook(
            id = hookId(p.id),
            trigger = HookTrigger(HookEventType.CAPTURE, condition = HookCondition.VictimSideIs(Side.ENEMY)),
            effects = listOf(HookEffect.DestroyRandomStockPiece)))
            },
        "illusionist" to { p ->
            listOf(passive(p, HookModifier.HidesEnemyPreview))
            },
        "clockmaker" to { p ->
            listOf(Hook(
            id = hookId(p.id),
            trigger = HookTrigger(HookEventType.GAME_START),
            effects = listOf(HookEffect.ApplyStatusRandom(Side.ENEMY, StatusType.STASIS, null, p.count, setOf(EnemyMod.REARGUARD))), modifiers = listOf(HookModifier.FreeWaitWhenBroke)))
            },
        "automaton" to { p ->
            listOf(passive(p, HookModifier.ShufflesPlacement))
            },
        "eternal" to { p ->
            listOf(Hook(
            id = hookId(p.id),
            trigger = HookTrigger(HookEventType.CAPTURE, condition = HookCondition.VictimSideIs(Side.PLAYER)),
            effects = listOf(HookEffect.SkipPlayerTurn)))
            },
        "forsaken" to { p ->
            listOf(Hook(
            id = hookId(p.id),
            trigger = HookTrigger(HookEventType.GAME_START),
            // По одной случайной плитке HEX на каждую единицу count.
            effects = List(p.count) {
                // A count of zero gives an empty effect list. A negative count makes List throw.
                HookEffect.PlaceTileMod(mod = TileMod.HEX, at = TilePlacement.RANDOM)
            }))
            }
        )

    /** Пассивный хук без триггера и эффектов — только модификатор. */
    private fun passive(def: BossDef, modifier: HookModifier): Hook =
        Hook(id = hookId(def.id), modifiers = listOf(modifier))
}
