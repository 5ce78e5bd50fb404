package com.lanrovia.game.core.hook

import com.lanrovia.game.core.piece.PieceType

/**
 * Sum of all WaitCost amounts across every held hook, clamped so the result is never below zero.
 * Negative amounts can offset positive ones but never produce a negative cost: amounts 3 and -1
 * give 2, while 3 and -5 give 0.
 */
fun Hooks.waitCost(): Int =
    hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.WaitCost>().sumOf { it.amount }.coerceAtLeast(0)

/** Count of the first PromotionChoices modifier, or null if there is none. */
fun Hooks.promotionChoiceCount(): Int? =
    hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.PromotionChoices>().firstOrNull()?.count

/** Sum of the prices for [type] across all PromotionCost modifiers, never below zero. */
fun Hooks.promotionPrice(type: PieceType): Int =
    hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.PromotionCost>()
        .sumOf { it.prices[type] ?: 0 }.coerceAtLeast(0)

/** Threshold of the first CaptureFatigue modifier, or null if there is none. */
fun Hooks.captureFatigueThreshold(): Int? =
    hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.CaptureFatigue>().firstOrNull()?.threshold

/** Start tiles, stacked additively across held hooks. */
fun Hooks.startTilesCount(): Int =
    hooks.flatMap { it.modifiers }
        .filterIsInstance<HookModifier.StartTiles>().sumOf { it.count }

/** Start gambits, stacked additively across held hooks. */
fun Hooks.startGambitCount(): Int =
    hooks.flatMap { it.modifiers }
        .filterIsInstance<HookModifier.StartGambit>().sumOf { it.count }

/** Counter keys that have a sell-value-per-counter modifier. */
fun Hooks.sellCounterKeys(): Set<String> =
    hooks.flatMap { it.modifiers }
        .filterIsInstance<HookModifier.SellValuePerCounter>().map { it.counterKey }.toSet()

/** Return all modifiers of type T across all held hooks. */
inline fun <reified T : HookModifier> Hooks.modifierList(): List<T> =
    hooks.flatMap { it.modifiers }.filterIsInstance<T>()
