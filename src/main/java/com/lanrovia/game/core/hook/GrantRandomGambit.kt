package com.lanrovia.game.core.hook

import com.lanrovia.game.core.gambit.Rarity
import kotlinx.serialization.Serializable

/**
 * Hand the player one (or [count]) gambit cards chosen at random.
 *
 * [rarity] optionally limits the draw to one rarity; `null` leaves it open.
 *
 * [cycleKey] opts the grant into cycle mode, keyed by a stable string; the
 * cycle's phase advances once every [cycleGamesPerStep] games.
 *
 * [tagFromRoll] tags the rendered object with the rolled rarity.
 */
@Serializable
data class GrantRandomGambit(
    val count: Int = 1,
    val rarity: Rarity? = null,
    val cycleKey: String? = null,
    val cycleGamesPerStep: Int = 1,
    val tagFromRoll: Boolean = false,
) : HookEffect
