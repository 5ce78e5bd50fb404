package com.lanrovia.game.ui

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.battle.Stock
import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.config.BalanceConfig
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.run.RunContent
import com.lanrovia.game.core.run.RunEngine
import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.ui.battle.BattleViewModel
import com.lanrovia.game.ui.content.ContentLoader
import com.lanrovia.game.ui.save.RunBootstrap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.SupervisorJob

/** The view-model's coroutines (the enemy turn) run only when the test calls [runPending]. */
class StepDispatcher : CoroutineDispatcher() {
    private val queue = ArrayDeque<Runnable>()
    val scope = CoroutineScope(SupervisorJob() + this)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(queue) { queue.addLast(block) }
    }

    fun runPending() {
        while (true) (synchronized(queue) { queue.removeFirstOrNull() } ?: return).run()
    }
}

/** The installed version code the tests' app runs as. */
const val APP_CODE = 5

val balance: BalanceConfig by lazy { ContentLoader.loadBalance() }
val content: RunContent by lazy { ContentLoader.loadRunContent() }

/**
 * [BattleViewModel] built as the app's holder builds it (shipped balance and content, the new run
 * [RunBootstrap] starts), over [steps] and without the enemy's pause. Saves land in [saves].
 */
fun appViewModel(
    steps: StepDispatcher,
    run: RunState = RunBootstrap.initialRun(null, balance, APP_CODE).run,
    runContent: RunContent = content,
    saves: MutableList<String> = mutableListOf(),
) = BattleViewModel(
    initialRun = run,
    content = runContent,
    scope = steps.scope,
    persist = { saves += it },
    enemyDelayMs = 0,
    baseConfig = balance,
    appVersionCode = APP_CODE,
)

/** A fresh run in a battle on a 5×6 board holding [placed]. */
fun battleRun(vararg placed: Pair<Pos, Piece>): RunState = RunEngine.startBattle(
    RunEngine.newRun(balance, 1).copy(appVersionCode = APP_CODE),
    BattleState(Board(5, 6, pieces = placed.toMap()), Stock(balance.battle.stockCapacity), balance.battle),
)

fun mine(id: Int, type: PieceType) = Piece(id, type, Side.PLAYER)
fun foe(id: Int, type: PieceType) = Piece(id, type, Side.ENEMY)
fun at(x: Int, y: Int) = Pos(x, y)
