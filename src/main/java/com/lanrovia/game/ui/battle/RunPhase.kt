package com.lanrovia.game.ui.battle

/** Which screen of the run flow is active. */
enum class RunPhase { WHEEL, PLACEMENT, SHOP, BATTLE, RUN_OVER }
