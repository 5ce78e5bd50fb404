package com.lanrovia.game.core.run

/** State of a run. */
enum class RunOutcome { RUN_ONGOING, RUN_LOST, RUN_WON }
