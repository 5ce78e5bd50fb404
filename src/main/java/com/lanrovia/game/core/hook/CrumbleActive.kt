/*
 * A stateless serializable hook condition that is true exactly when the battle view reports
 * crumbleActive.
 */
package com.lanrovia.game.core.hook

import kotlinx.serialization.Serializable

@Serializable
data object CrumbleActive : HookCondition {
    override fun eval(event: HookEvent, view: BattleView): Boolean = view.crumbleActive
}
