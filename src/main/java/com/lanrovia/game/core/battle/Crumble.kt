package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.config.CrumbleConfig
import com.lanrovia.game.core.hook.HookEvent
import com.lanrovia.game.core.piece.Side
import kotlin.random.Random

/**
 * Распад доски. Состояние хранится в [CrumbleState]:
 *  - `mode=false`: до [com.lanrovia.game.core.config.CrumbleConfig.startsAfterRounds] раундов идёт
 *    только счёт раундов.
 *  - `mode=true`: каждый раунд треснувшие тайлы обрушиваются, затем трескаются новые.
 *    При compression новые трещины выбираются по кольцу тайла.
 */
object Crumble {
    /**
     * Тик распада: до старта только увеличивает счётчик; на старте включает режим (событие
     * [HookEvent.CrumbleStart]) и трескает тайлы; в режиме сначала обрушивает треснувшее,
     * затем трескает тайлы следующего раунда.
     */
    fun tick(state: BattleState): BattleState {
        val cfg = state.config.crumble ?: return state
        if (!state.crumble.mode) {
            val clock = state.crumble.clock + 1
            // With startsAfterRounds = 3 and the clock at 0, ticks one and two only count and tick
            // three enters the mode.
            if (clock < cfg.startsAfterRounds) {
                return state.copy(crumble = state.crumble.copy(clock = clock))
            }
            // Первый раунд режима — без обрушения, только телеграф.
            val started = state.copy(crumble = state.crumble.copy(clock = clock, mode = true))
            // CrumbleStart is dispatched after the first cracks are placed, so hooks already see
            // them.
            return HookDispatcher.dispatch(telegraph(started, cfg), listOf(HookEvent.CrumbleStart))
        }
        // В режиме: сначала рушим треснувшее, затем трескаем тайлы следующего раунда.
        val (collapsed, events) = collapseCracked(state)
        val next = telegraph(collapsed, cfg)
        // Fell/Loss events are dispatched after the new cracks, so hooks see both changes.
        return HookDispatcher.dispatch(next, events)
    }

    /** Следующий раунд режима: инкремент индекса раунда режима + треск тайлов раунда. */
    private fun telegraph(state: BattleState, cfg: CrumbleConfig): BattleState {
        // The current index is passed to tilesForRound and only then incremented.
        val idx = state.crumble.roundsInMode
        val withCracks = crackTiles(state, cfg, idx)
        return withCracks.copy(crumble = withCracks.crumble.copy(roundsInMode = idx + 1))
    }

    /**
     * Обрушивает все треснувшие тайлы (по y, затем по x); стоящие на них фигуры падают с доски,
     * их статусы снимаются. Если обрушение сняло всех оставшихся врагов, упавшие вместе с ними
     * золотые фигуры игрока прибавляются к [CrumbleState.goldenLostWithLastEnemy].
     * Возвращает состояние после обрушения и события Fell/Loss; диспатч — в [tick].
     */
    private fun collapseCracked(state: BattleState): Pair<BattleState, List<HookEvent>> {
        // Sorting fixes the event order independently of map iteration order.
        val cracked = state.board.tileStates.filterValues { it == TileState.CRACKED }.keys
            .sortedWith(compareBy({ it.y }, { it.x }))
        if (cracked.isEmpty()) return state to emptyList()
        // Counted before any removal, to compare against the number dropped.
        val enemiesBefore = state.board.pieces.values.count { it.side == Side.ENEMY }
        var board = state.board
        var statuses = state.statuses
        var goldenDropped = 0
        var enemiesDropped = 0
        val events = mutableListOf<HookEvent>()
        for (pos in cracked) {
            val p = board.pieceAt(pos)
            if (p != null) {
                if (p.side == Side.ENEMY) enemiesDropped++
                if (p.side == Side.PLAYER && p.golden) goldenDropped++
                statuses = statuses.withoutPiece(p.id)
                board = board.withoutPiece(pos) // фигура падает вместе с тайлом
                events += HookEvent.Fell(p, pos) // падают и свои, и враги
                // A player piece emits Fell and then Loss.
                if (p.side == Side.PLAYER) events += HookEvent.Loss(p, pos) // своя фигура ещё и потеряна
            }
            // The tile collapses whether or not a piece stood on it.
            board = board.withTileState(pos, TileState.COLLAPSED)
        }
        // Without the enemiesBefore > 0 guard, a board with no enemies would match as 0 == 0.
        val clearedLastEnemy = enemiesBefore > 0 && enemiesDropped == enemiesBefore
        val newLost = state.crumble.goldenLostWithLastEnemy + if (clearedLastEnemy) goldenDropped else 0
        return state.copy(
            board = board,
            statuses = statuses,
            crumble = state.crumble.copy(goldenLostWithLastEnemy = newLost),
        ) to events
    }

    /**
     * Трескает [com.lanrovia.game.core.config.CrumbleConfig.tilesForRound] случайных тайлов
     * (NORMAL → CRACKED). При compression перемешанные кандидаты сортируются по номеру кольца тайла.
     */
    private fun crackTiles(state: BattleState, cfg: CrumbleConfig, roundOfMode: Int): BattleState {
        val count = cfg.tilesForRound(roundOfMode)
        val candidates = (0 until state.board.height).flatMap { y ->
            (0 until state.board.width).map { x -> Pos(x, y) }
        }.filter { state.board.stateAt(it) == TileState.NORMAL }
        // Returns without consuming the seed when nothing can crack.
        if (candidates.isEmpty() || count <= 0) return state
        val rng = Random(state.rngSeed)
        // При сжатии порядок задаёт кольцо тайла; перемешивание лишь разбивает равенства.
        val chosen = candidates.shuffled(rng).let { shuffled ->
            if (cfg.compression) shuffled.sortedWith(compareBy({ state.board.ringOf(it) }))
            else shuffled
        }.take(count)
        var board = state.board
        for (p in chosen) board = board.withTileState(p, TileState.CRACKED)
        return state.copy(board = board, rngSeed = rng.nextLong())
    }
}
