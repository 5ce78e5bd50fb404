/*
 * Builds small battle states for the battle tests. `mine`, `foe` and `at` make player pieces,
 * enemy pieces and positions. `battle` puts the placed pieces on a copy of the board, wraps the
 * stock in a `Stock` sized by the config's capacity and wraps the hook list, with the player to
 * move by default.
 */
package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.config.BattleConfig
import com.lanrovia.game.core.hook.Hook
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side

/** Small battles built in the tests: a 5×5 board, 2 landing rows, 2 waits. */
internal val CFG = BattleConfig(stockCapacity = 2, waitLimitPerGame = 2, landingRows = 2, stasisWaitsToRemove = 2)

internal fun mine(id: Int, type: PieceType) = Piece(id, type, Side.PLAYER)
internal fun foe(id: Int, type: PieceType) = Piece(id, type, Side.ENEMY)
internal fun at(x: Int, y: Int) = Pos(x, y)

/**
 * Placed pairs go through `toMap`, so a repeated position keeps only its last piece. Any pieces
 * already on the `board` argument are replaced.
 */
internal fun battle(
    vararg placed: Pair<Pos, Piece>,
    stock: List<Piece> = emptyList(),
    config: BattleConfig = CFG,
    hooks: List<Hook> = emptyList(),
    money: Int = 0,
    board: Board = Board(5, 5),
    turn: Side = Side.PLAYER,
) = BattleState(
    board = board.copy(pieces = placed.toMap()),
    stock = Stock(config.stockCapacity, stock),
    config = config,
    turn = turn,
    money = money,
    hooks = Hooks(hooks),
)
