package com.lanrovia.game.ui.save

import com.lanrovia.game.core.run.RunState

/**
 * The run a session starts from, plus whether it was saved by an older build.
 */
data class RunStart(val run: RunState, val oldRunFromPreviousVersion: Boolean)
