package com.lanrovia.game.core.run

import com.lanrovia.game.core.gambit.GambitDef
import com.lanrovia.game.core.gambit.GambitHooks
import com.lanrovia.game.core.gambit.GambitsContent
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.hook.sellCounterKeys
import com.lanrovia.game.core.shop.Shop
import kotlin.random.Random

internal object RunGambitLedger {

    /**
     * Converts pending `grant:` events in [RunState.gambitCounters] into real gambits, one per count,
     * drawn from [catalog].
     */
    internal fun resolveGrants(run: RunState, catalog: GambitsContent?): RunState {
        // Without a catalog there is nothing to draw from, so pending `grant:` counters are left
        // in place untouched.
        if (catalog == null || catalog.gambits.isEmpty()) return run
        var state = run
        var guard = 0
        // Granting dispatches GambitGained, which can raise new `grant:` counters; loop in waves
        // until none remain, capped at GRANT_WAVES_LIMIT.
        while (guard++ < GRANT_WAVES_LIMIT) {
            val pending = state.gambitCounters.filterKeys { it.startsWith("grant:") }
            if (pending.isEmpty()) break
            // Consumed keys are removed before drawing, so any count not granted below is dropped,
            // not retried.
            state = state.copy(gambitCounters = state.gambitCounters - pending.keys)
            val rng = Random(state.rngSeed)
            // Sorted so the draw order, and thus the outcome for a given seed, is deterministic.
            for ((type, count) in pending.toSortedMap()) {
                for (i in 0 until count) {
                    // At the gambit limit, the rest of this count is discarded.
                    if (Shop.effectiveGambitLimit(state) <= state.gambits.size) break
                    // Recomputed per draw so one wave never grants the same gambit twice.
                    val heldIds = state.gambits.map { it.id }.toSet()
                    val eligible = catalog.gambits
                        .filter { it.id !in heldIds && it.id !in state.lockedGambits }
                        .filter { grantMatches(type, it) }
                    if (eligible.isEmpty()) continue
                    val card = eligible[rng.nextInt(eligible.size)]
                    // Throws if the catalog has a def with no matching card.
                    state = state.copy(gambits = state.gambits + catalog.cards.first { it.id == card.id })
                    // Dispatch the gain through freshly compiled run hooks so the new gambit is active at once.
                    state = RunHookBridge.dispatch(state, RunEngine.runHooks(state, catalog), listOf(HookEvent.GambitGained(card.id)))
                }
            }
            // Advancing the seed keeps later waves and later calls from repeating this wave's
            // draws.
            state = state.copy(rngSeed = rng.nextLong())
        }
        return state
    }

    /**
     * For example, `grant:r:RARE` matches by exact rarity name; any unknown form matches nothing.
     */
    private fun grantMatches(eventType: String, def: GambitDef): Boolean = when {
        eventType == "grant:any" -> true
        eventType.startsWith("grant:r:") -> def.rarity.name == eventType.removePrefix("grant:r:")
        eventType.startsWith("grant:tag:") -> def.pieceTag?.name == eventType.removePrefix("grant:tag:")
        else -> false
    }

    /** Gambit counters that must survive into [RunState.gambitCounters] across stages. Game-scoped
     *  (`memg:`) memory is kept while [endOfGame] is false and dropped once it is true. */
    internal fun harvest(hooks: Hooks, endOfGame: Boolean = false): Map<String, Int> {
        val hookCounters = hooks.hooks
            .filter { it.id.startsWith("gambit:") && it.trigger?.everyN ?: 1 > 1 }
            .mapNotNull { h -> hooks.counter(h.id).takeIf { it > 0 }?.let { h.id to it } }
            .toMap()
        val sellKeys = hooks.sellCounterKeys()
        val eventCounters = hooks.counters.filterKeys { key ->
            when {
                key.startsWith("grant:") -> true
                key.startsWith("destroy:") -> true
                key.startsWith("mem:") -> true
                // Stat counters carry across stages.
                key.startsWith("stat:") -> true
                key.startsWith("memg:") && !endOfGame -> true
                key in sellKeys -> true
                else -> false
            }
        }.filter { it.value != 0 }
        // On a shared key the event counter wins.
        return hookCounters + eventCounters
    }

    /**
     * Applies pending `destroy:` events: removes destroyed gambits and clears the counters kept under
     * their hook ids, together with the `destroy:` entries themselves.
     */
    internal fun processDestruction(run: RunState): RunState {
        val pending = run.gambitCounters.filterKeys { it.startsWith("destroy:") }
        if (pending.isEmpty()) return run
        val destroyIds = pending.keys.map { it.removePrefix("destroy:") }.toSet()
        val gambits = run.gambits.filterNot { it.id in destroyIds }
        val counters = run.gambitCounters.filterNot { (key, _) ->
            key.startsWith("destroy:") || destroyIds.any { ownsCounter(it, key) }
        }
        return run.copy(gambits = gambits, gambitCounters = counters)
    }

    /**
     * Ages every held gambit by one and removes those whose age has reached
     * [RunState.gambitExpiryGames]; their counters are cleared like in [processDestruction].
     */
    fun expire(run: RunState): RunState {
        // A non-positive expiry disables aging entirely; ages are not incremented.
        if (run.gambitExpiryGames <= 0 || run.gambits.isEmpty()) return run
        val aged = run.gambits.map { it.copy(age = it.age + 1) }
        // For example, with expiry 3, a gambit of age 2 ages to 3 and is removed.
        val (expired, live) = aged.partition { it.age >= run.gambitExpiryGames }
        if (expired.isEmpty()) return run.copy(gambits = aged)
        val counters = run.gambitCounters.filterNot { (key, _) ->
            expired.any { ownsCounter(it.id, key) }
        }
        return run.copy(gambits = live, gambitCounters = counters)
    }

    /**
     * Whether counter [key] belongs to gambit [gambitId]: its hook id and keys below it, and its
     * `mem:`/`memg:` memory (`mem:gambit:<id>:<slot>`), which must leave together with the gambit.
     */
    internal fun ownsCounter(gambitId: String, key: String): Boolean = key
        .removePrefix(GambitHooks.MEM_PREFIX).removePrefix(GambitHooks.MEM_GAME_PREFIX)
        .startsWith(GambitHooks.hookId(gambitId))

    private const val GRANT_WAVES_LIMIT = 6
}
