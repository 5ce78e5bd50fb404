package com.lanrovia.game.core.contract

import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunState
import kotlin.random.Random

/**
 * EN: Contracts as **pure engine rules over hooks**. A contract's
 * progress is stored in the *same* counter registry as hook
 * conditions, under the dedicated namespace `contract:<id>`
 * ([ID_PREFIX]).
 *
 * This module handles **rolling/accepting** offers and provides a pure
 * `fulfilled` computation — no counters or run-bound state.
 */
object Contracts {

    /** Namespace of contract progress in the counter registry (see [Hooks]). */
    const val ID_PREFIX = "contract:"

    /**
     * Prefixing keeps contract progress apart from ordinary hook counters in the shared registry,
     * e.g. id "speedrun" becomes counter "contract:speedrun".
     */
    fun hookId(contractId: String): String = ID_PREFIX + contractId

    /**
     * A contract's accumulate-hook — its progress lives here.
     * Resolution, unlike progress, is computed separately (see [fulfilled]).
     */
    fun hookFor(def: ContractDef): Hook {
        val (type, condition) = triggerOf(def)
        return Hook(hookId(def.id), HookTrigger(type, condition = condition))
    }

    /**
     * Resolves a contract's accumulated counter value to
     * "fulfilled": at-most kinds — count stayed within the threshold;
     * at-least kinds — met the threshold. Pure: computed only from [hooks].
     */
    fun fulfilled(def: ContractDef, hooks: Hooks): Boolean {
        val value = hooks.counter(hookId(def.id))
        // The threshold itself passes either way: with threshold 3, a value of 3 is fulfilled for
        // both at-most and at-least kinds, and 4 only for at-least.
        return if (def.kind.atLeast) value >= def.threshold else value <= def.threshold
    }

    /** Draws a random id from the pool, or `null` — if the pool is empty. */
    fun roll(content: ContractsContent, random: Random): String? =
        content.contracts.takeUnless { it.isEmpty() }
            ?.let { pool -> pool[random.nextInt(pool.size)].id }

    /**
     * Accepts the **already offered** contract: stamps it as the run's
     * contract and clears the offer. Only allowed before the battle starts.
     */
    fun accept(run: RunState): RunState {
        require(run.config.features.contracts) { "Контракты выключены (features.contracts)" }
        // The offer holds a contract id, which becomes the run's contract.
        val offered = run.contractOffer ?: throw IllegalArgumentException("Нет предложенного контракта")
        require(run.battle == null) { "Контракт принимается ДО старта партии" }
        // Any earlier contract is overwritten.
        return run.copy(contractOffer = null, contract = offered)
    }

    /**
     * Decline: the offer is cleared, `contract` stays untouched.
     */
    fun decline(run: RunState): RunState {
        require(run.contractOffer != null) { "Нет предложенного контракта" }
        return run.copy(contractOffer = null)
    }

    /** `Contract.kind` → the hook: which signal increments the counter and under what condition. */
    private fun triggerOf(def: ContractDef): Pair<HookEventType, HookCondition?> = when (def.kind) {
        // A null condition counts the event for every side, not only the player.
        ContractKind.TURNS_AT_MOST -> Pair(HookEventType.TURN_PLAYED, null)
        ContractKind.LOSSES_AT_MOST -> Pair(HookEventType.LOSS, player())
        // Both landing kinds share one counter; only `kind.atLeast` in [fulfilled] decides the
        // direction.
        ContractKind.LANDINGS_AT_MOST, ContractKind.LANDINGS_AT_LEAST ->
            Pair(HookEventType.LAND, player())
        ContractKind.WAITS_AT_MOST -> Pair(HookEventType.WAIT, null)
        ContractKind.PROMOTIONS_AT_MOST -> Pair(HookEventType.PROMOTION, player())
        ContractKind.CRUMBLE_AVOIDED -> Pair(HookEventType.CRUMBLE_START, null)
        ContractKind.CAPTURES_AT_LEAST -> Pair(HookEventType.CAPTURE, player())
        ContractKind.TYPE_CAPTURES_AT_MOST ->
            Pair(HookEventType.CAPTURE, HookCondition.AllOf(listOf(
                player(), HookCondition.PieceTypeIs(requireNotNull(def.pieceType)))))
        ContractKind.TYPE_MOVES_AT_MOST ->
            Pair(HookEventType.MOVED, HookCondition.AllOf(listOf(
                player(), HookCondition.PieceTypeIs(requireNotNull(def.pieceType)))))
    }

    private fun player(): HookCondition = HookCondition.PieceSideIs(Side.PLAYER)
}
