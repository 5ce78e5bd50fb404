/*
 * Defines the run statistics as hooks on the hook layer. hooks() builds one Hook per stat id
 * through count, which pairs an event type with an optional HookCondition inside a HookTrigger.
 * Most conditions narrow the event to player-side pieces via player(), alone or combined with a
 * status check. WAITS, SKIPS, CRUMBLES and CHANCE_HITS are passed no condition.
 */
package com.lanrovia.game.core.meta

import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.hook.HookTrigger
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

/**
 * Run stats built on the hook layer.
 *
 * Every stat is a [Hook] keyed `stat:<name>` that triggers on the matching
 * event. Conditions pick out WHICH event is meant (e.g. trapping an ENEMY
 * piece); stats without a condition count every occurrence.
 */
object MetaStats {

    /**
     * Every stat id below is templated from this prefix at compile time, so changing it renames
     * every stat key; for example, CAPTURES becomes stat:captures.
     */
    const val PREFIX = "stat:"

    /**
     * Among these tallies, WAITS and SKIPS get no condition in hooks(), while CAPTURES, LOSSES,
     * LANDS, PROMOTIONS and GILDED are paired with player().
     */
    const val CAPTURES = "${PREFIX}captures"
    const val LOSSES = "${PREFIX}losses"
    const val WAITS = "${PREFIX}waits"
    const val LANDS = "${PREFIX}lands"
    const val PROMOTIONS = "${PREFIX}promotions"
    const val SKIPS = "${PREFIX}skips"
    const val GILDED = "${PREFIX}gilded"
    const val GAMES_WON = "${PREFIX}games_won"

    /**
     * PIECES_SOLD and GAMBITS_SOLD split SELL events by SoldGambit and its negation. PIECES_BOUGHT
     * matches a BUY only when the bought item is piece: followed by the name of a PieceType entry.
     */
    const val TRAPPED_ENEMIES = "${PREFIX}trapped_enemies"
    const val BLESSED = "${PREFIX}blessed"
    const val PROTECTED = "${PREFIX}protected"
    const val PIECES_SOLD = "${PREFIX}pieces_sold"
    const val GAMBITS_SOLD = "${PREFIX}gambits_sold"
    const val PIECES_BOUGHT = "${PREFIX}pieces_bought"
    const val CRUMBLES = "${PREFIX}crumbles"
    const val CHANCE_HITS = "${PREFIX}chance_hits"

    /** The full set of stat hooks. */
    fun hooks(): List<Hook> = listOf(
        count(CAPTURES, HookEventType.CAPTURE, player()),
        count(LOSSES, HookEventType.LOSS, player()),
        count(WAITS, HookEventType.WAIT),
        count(LANDS, HookEventType.LAND, player()),
        count(PROMOTIONS, HookEventType.PROMOTION, player()),
        count(SKIPS, HookEventType.TURN_SKIPPED),
        count(GILDED, HookEventType.PIECE_GILDED, player()),
        count(
            TRAPPED_ENEMIES, HookEventType.STATUS_APPLIED,
            HookCondition.AllOf(
                HookCondition.StatusIs(StatusType.TRAPPED),
                HookCondition.PieceSideIs(Side.ENEMY),
            ),
        ),
        count(BLESSED, HookEventType.STATUS_APPLIED,
            HookCondition.AllOf(HookCondition.StatusIs(StatusType.BLESSED), player())),
        count(PROTECTED, HookEventType.STATUS_APPLIED,
            HookCondition.AllOf(HookCondition.StatusIs(StatusType.PROTECTED), player())),
        count(PIECES_SOLD, HookEventType.SELL, HookCondition.Not(HookCondition.SoldGambit)),
        count(GAMBITS_SOLD, HookEventType.SELL, HookCondition.SoldGambit),
        count(PIECES_BOUGHT, HookEventType.BUY,
            HookCondition.AnyOf(PieceType.entries.map { HookCondition.BoughtItemIs("piece:${it.name}") })),
        count(CRUMBLES, HookEventType.CRUMBLE_START),
        count(CHANCE_HITS, HookEventType.CHANCE_HIT),
    )

    /**
     * Uses the stat id as the hook id and passes condition to HookTrigger by name, leaving its
     * other parameters at their defaults.
     */
    private fun count(id: String, on: HookEventType, condition: HookCondition? = null): Hook =
        Hook(id, HookTrigger(on, condition = condition))

    /**
     * Builds a new PieceSideIs(PLAYER) condition on each call.
     */
    private fun player(): HookCondition = HookCondition.PieceSideIs(Side.PLAYER)
}
