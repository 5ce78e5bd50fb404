package com.lanrovia.game.core.gambit

import com.lanrovia.game.core.hook.AddMoneyEventPieceValue
import com.lanrovia.game.core.hook.AddMoneyThreatenedValue
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.HookCondition
import com.lanrovia.game.core.hook.HookEventType
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType

object Wave2Gambits {

    /**
     * Maps merge left to right with +, so on a repeated key the later map's builder wins.
     */
    val builders: Map<String, (GambitDef) -> List<Hook>> =
        wave2Passives + wave2Money + wave2Statuses +
            wave2Grants + wave2Skips + wave2Tiles +
            wave2Transforms + wave2Promotions +
            wave2GambitRewards + wave2Machinery

    /**
     * These builders also take a value per piece type, which is passed into the money modifiers
     * they create.
     */
    val contextBuilders: Map<String, (GambitDef, Map<PieceType, Int>) -> List<Hook>> = mapOf(
        "dilemma_price" to { d, values ->
            one(d, on(HookEventType.WAIT), listOf(AddMoneyThreatenedValue(values)))
        },
        "odd_cauldron" to { d, values ->
            one(
                d,
                on(
                    HookEventType.STATUS_APPLIED,
                    HookCondition.AllOf(HookCondition.StatusIs(StatusType.BLESSED), side(Side.PLAYER)),
                ),
                chance(d, AddMoneyEventPieceValue(values)),
            )
        },
    )
}
