package com.lanrovia.game.core.battle

/** Итог боя. */
enum class BattleOutcome { ONGOING, VICTORY, DEFEAT }
