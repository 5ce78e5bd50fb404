package com.lanrovia.game.ui.save

import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunOutcome
import com.lanrovia.game.core.run.RunState
import kotlin.random.Random

/**
 * Decides the run to output at startup.
 *  - An ongoing persisted run is reused as-is and reported as
 *    [RunStart.oldRunFromPreviousVersion] when it was saved by an older build.
 *  - A finished persisted run is discarded and a new run is generated.
 *  - Missing/corrupt save → a new run via the engine, stamped with the current version code.
 */
object RunBootstrap {

  /**
   * The version check is strict: a run saved with an equal code is not reported as older.
   */
  fun initialRun(saved: RunState?, balance: BalanceConfig, currentVersionCode: Int = 0): RunStart =
    when {
      // Only an ongoing run is resumed; a finished or missing save falls to the new-run branch,
      // whose seed is random on each call.
      saved != null && saved.outcome == RunOutcome.RUN_ONGOING ->
        RunStart(saved, oldRunFromPreviousVersion = saved.appVersionCode < currentVersionCode)
      else -> RunStart(
        RunEngine.newRun(balance, Random.nextLong()).copy(appVersionCode = currentVersionCode),
        oldRunFromPreviousVersion = false,
      )
    }
}
