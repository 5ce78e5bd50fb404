/*
 * Turns strain definitions into game hooks by looking up a builder function keyed by the strain's
 * id. build walks the definitions in order and concatenates what hooksFor returns for each.
 * hooksFor throws IllegalArgumentException when no builder matches. Most builders go through
 * passive, which wraps modifiers into one hook with no trigger argument; heavy_landing builds a
 * hook triggered on landing, and configOnly entries yield no hooks. Every hook id is the strain id
 * with the "strain:" prefix, e.g. "magic_tiles" becomes "strain:magic_tiles".
 */
package com.lanrovia.game.core.strain

import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEffect
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.hook.ShopOp
import com.lanrovia.game.core.piece.Side

/**
 * Поведение модификаторов штаммов: `id` штамма ([StrainDef]) → построитель хуков.
 * Для неизвестного `id` [hooksFor] бросает [IllegalArgumentException].
 */
object StrainHooks {

    /** Префикс id хуков штаммов, чтобы не пересечься с другими. */
    const val ID_PREFIX = "strain:"

    /**
     * All hooks produced for one strain share this id, so a strain listed twice gives hooks with
     * identical ids.
     */
    fun hookId(id: String) = "$ID_PREFIX$id"

    // configOnly() — штамм задаётся только конфигом и хуков не даёт.
    private val builders: Map<String, (StrainDef) -> List<Hook>> = mapOf(
        "inverted_discount" to { d ->
            passive(d,
                HookModifier.ShopPercent(ShopOp.BUY_PRICE, d.percent),
                HookModifier.ShopPercent(ShopOp.REROLL_PRICE, d.percent),
            )
        },
        "time_is_money" to { d -> passive(d, HookModifier.WaitCost(d.amount)) },
        "limited_space" to configOnly(),
        "big_interest" to configOnly(),
        "bad_pupil" to configOnly(),
        "hard_start" to configOnly(),

        // Триггер на приземление фигуры игрока:
        "heavy_landing" to { d ->
            listOf(Hook(hookId(d.id),
                trigger = HookTrigger(
                    HookEventType.LAND,
                    condition = HookCondition.PieceSideIs(Side.PLAYER),
                ),
                effects = listOf(
                    HookEffect.Chance(d.oneIn, listOf(HookEffect.MarkDelayedCrumble)),
                ),
            ))
        },

        "no_queen" to configOnly(),
        "mutation" to { d -> passive(d, HookModifier.FormationMutation) },
        "random_promotions" to { d -> passive(d, HookModifier.PromotionChoices(d.count)) },
        "magnitude_13" to configOnly(),
        "after_you" to { d -> passive(d, HookModifier.EnemyMovesFirst) },
        "army_of_queens" to { d -> passive(d, HookModifier.GuaranteedQueen) },
        "no_more_heroes" to { d -> passive(d, HookModifier.CaptureFatigue(d.threshold)) },
        "tile_exhauster" to { d -> passive(d, HookModifier.ExhaustTiles) },
        "gambit_expiration" to configOnly(),

        // Цены повышения обязательны для этого штамма.
        "costly_promotion" to { d ->
            passive(d, HookModifier.PromotionCost(requireNotNull(d.promotionPrices)))
        },

        "locking_locks" to configOnly(),
        "real_challenge" to configOnly(),
        "broken_wheel" to { d -> passive(d, HookModifier.WheelNudge) },
        "pocket_money" to configOnly(),
        "magic_tiles" to { d -> passive(d, HookModifier.StartTiles(d.count)) },
        "cool_start" to { d -> passive(d, HookModifier.StartGambit(d.count)) },
    )

    /** Хуки всех переданных штаммов подряд. */
    fun build(defs: List<StrainDef>): List<Hook> {
        // Output keeps the order of defs, and each definition's hooks stay together; an unknown id
        // anywhere aborts the whole call with no partial list.
        val out = mutableListOf<Hook>()
        for (def in defs) out += hooksFor(def)
        return out
    }

    fun hooksFor(def: StrainDef): List<Hook> {
        // The lookup matches the exact id string, so any difference in spelling or case is treated
        // as unknown.
        val builder = builders[def.id]
            ?: throw IllegalArgumentException(
                "Нет поведения модификатора '${def.id}' — StrainHooks отстал от strains.json"
            )
        // The builder itself can still throw, e.g. costly_promotion with null promotionPrices
        // fails in requireNotNull with IllegalArgumentException.
        return builder(def)
    }

    /** Id штаммов, для которых есть построитель. */
    fun getKnownIds(): Set<String> = builders.keys

    /**
     * Modifiers keep argument order in a single hook, e.g. inverted_discount gives one hook
     * holding BUY_PRICE then REROLL_PRICE, both with d.percent.
     */
    private fun passive(def: StrainDef, vararg modifiers: HookModifier): List<Hook> =
        listOf(Hook(hookId(def.id), modifiers = modifiers.toList()))

    /**
     * The returned lambda ignores its StrainDef, so every field of the definition is unused here.
     */
    private fun configOnly(): (StrainDef) -> List<Hook> = { _ -> emptyList() }
}
