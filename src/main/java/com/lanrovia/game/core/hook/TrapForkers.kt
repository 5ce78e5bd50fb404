/*
 * Serializable HookEffect holding three integer parameters, with no defaults or checks.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data class TrapForkers(
    val oneIn: Int,
    val remainingEnemyTurns: Int,
    val minTargets: Int,
) : HookEffect
