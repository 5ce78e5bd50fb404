package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunState

/**
 * Default landing placements: fill the landing rows in piece order, up to the smallest of
 * the placement limit, the number of landing cells and the number of pieces.
 */
object PlacementPlan {
  fun auto(run: RunState, content: RunContent): List<RunEngine.Placement> {
    val hooks = RunEngine.runHooks(run, content.gambits)
    val limit = hooks.placementLimit(run.boardPieceLimit)
    val cells = landingCells(run)
    // Taking the smallest of the three keeps cells[i] in range. With limit 5, 2 landing rows of
    // width 8 and 3 pieces, pieces land at (0,1), (1,1), (2,1).
    return run.pieces.take(minOf(limit, cells.size, run.pieces.size))
      .mapIndexed { i, p -> RunEngine.Placement(p.id, cells[i]) }
  }

  /** Landing cells from the last landing row down to row 0, each row left to right. */
  fun landingCells(run: RunState): List<Pos> {
    val h = run.config.battle.landingRows
    // With landingRows of 0 or less this gives no cells, so auto places nothing.
    return ((h - 1) downTo 0).flatMap { y -> (0 until run.boardWidth()).map { x -> Pos(x, y) } }
  }
}
