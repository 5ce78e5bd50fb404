package com.lanrovia.game.core.meta

import kotlinx.serialization.Serializable

/** Вид секрета (см. [SecretDef]). */
@Serializable
enum class SecretKind {
    /**
     * Kinds without a doc comment get no field checks, and SecretDef's else branch also lets any
     * new kind through unchecked.
     */
    CREDITS_EGG,
    MENU_HOLD,
    /** Требует [SecretDef.oneIn] и [SecretDef.minStage]. */
    SHOP_REROLL,
    /** Требует [SecretDef.outOf] и [SecretDef.counterKey]. */
    SETTINGS_ROULETTE,
    /** Требует [SecretDef.outOf] и [SecretDef.counterKey]. */
    BOSS_TAB_ROULETTE,
    SELL_BEFORE_SHUFFLER,
}
