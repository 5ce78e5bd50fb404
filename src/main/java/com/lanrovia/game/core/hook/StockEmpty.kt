package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

/** Holds while the reserve bag is empty. */
@Serializable
data object StockEmpty : HookCondition {
    /**
     * Ignores the event; the result depends only on the bag's current contents.
     */
    override fun eval(event: HookEvent, view: BattleView): Boolean = view.stockPieces.isEmpty()
}
