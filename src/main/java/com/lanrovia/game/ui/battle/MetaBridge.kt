package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.run.RunState

/**
 * Callbacks from the run screen into the meta layer. Every method gets the already-built
 * run state.
 */
interface MetaBridge {
  /** A committed action happened during the run. */
  fun onCommit(run: RunState)

  /** A victory was settled; [before] and [after] are the states around the settlement. */
  fun onVictorySettled(before: RunState, after: RunState)

  /** The run ended. */
  fun onRunFinished(run: RunState)

  /** A secret was clicked. */
  fun secretClicked(secretId: String)

  /** The player sold a piece. */
  fun onPieceSold(run: RunState)

  /**
   * The result is nullable, so callers must handle null.
   */
  fun rerollEgg(run: RunState): String?

  /** The run that follows [finished]. */
  fun nextRun(finished: RunState): RunState
}
