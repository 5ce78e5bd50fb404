/*
 * Turns the active gambit cards into synergy hooks. It counts how many active cards carry each
 * synergy tag, keeps the synergy definitions whose threshold is reached, and builds one hook per
 * definition that holds modifiers only.
 */
package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.hook.EconomyValue
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookModifier
import com.lanrovia.game.core.piece.Side

object SynergyHooks {
    const val ID_PREFIX = "synergy:"

    fun hookId(tag: SynergyTag): String = ID_PREFIX + tag.name

    /**
     * Counts every card, duplicates included, and skips cards whose def has no synergy; two BLOOD
     * cards against a threshold of 2 activate BLOOD.
     */
    fun activeSets(active: List<GambitCard>, content: GambitsContent): List<SynergyDef> {
        if (active.isEmpty() || content.synergies.isEmpty()) return emptyList()
        val counts = active.mapNotNull { card -> content.defOf(card.id).synergy }
            .groupingBy { it }.eachCount()
        return content.synergies.filter { (counts[it.tag] ?: 0) >= it.threshold }
    }

    fun build(active: List<GambitCard>, content: GambitsContent): List<Hook> =
        activeSets(active, content).map(::hookFor)

    /**
     * A zero or null field adds no modifier, so a definition with no settings yields a hook with
     * an empty modifier list; MovementGrant needs both movePiece and movesAs.
     */
    private fun hookFor(def: SynergyDef): Hook {
        val mods = buildList {
            if (def.captureReward != 0) {
                add(HookModifier.EconomyAdjust(EconomyValue.CAPTURE_REWARD, def.captureReward))
            }
            if (def.interestCap != 0) {
                add(HookModifier.EconomyAdjust(EconomyValue.INTEREST_CAP, def.interestCap))
            }
            if (def.placementLimit != 0) {
                add(HookModifier.PlacementLimitAdjust(def.placementLimit))
            }
            if (def.movePiece != null && def.movesAs != null) {
                add(HookModifier.MovementGrant(Side.PLAYER, def.movePiece, def.movesAs))
            }
            if (def.status != null && def.statusTurns != 0) {
                add(HookModifier.StatusDurationAdjust(def.status, def.statusTurns))
            }
        }
        return Hook(hookId(def.tag), modifiers = mods)
    }
}
