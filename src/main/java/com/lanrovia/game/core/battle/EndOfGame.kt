package com.lanrovia.game.core.battle

import com.lanrovia.game.core.board.Board
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.config.EconomyConfig
import com.lanrovia.game.core.hook.Hooks
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.Side
import kotlin.random.Random

/**
 * End-of-game transfer. It is applied the same way whether the game was won or lost.
 *
 * 1. Count golden pieces (player pieces on the board plus stock) plus
 *    `goldenLostWithLastEnemy` pieces that died while the final enemy was still
 *    alive, and multiply by the economy reward.
 * 2. **End-of-run phantom reveal:** if every remaining piece (board + stock) is a
 *    phantom, one random phantom id is revealed and survives. [Rules.keepPhantoms]
 *    keeps all phantoms instead of vanishing them. [Rules.phantomVanishReward]
 *    grants a per-phantom payout.
 * 3. Remove all PLAYER pieces from the board; re-insert the survivors with:
 *    - their golden flag cleared UNLESS [Rules.keepGolden] is set;
 *    - their promotion reverted;
 *    - their phantom flag preserved.
 * 4. Keep stock pieces unless they would vanish (phantom, not the revealed one,
 *    and [Rules.keepPhantoms] is false), applying the same promotion revert +
 *    golden rule.
 * 5. Clear all HEX tile modifiers.
 *
 * Returns the transfer set, the gold to pay out, and the phantom payout, as a
 * [Result].
 */
object EndOfGame {

    data class Result(
        val board: Board,
        val stock: Stock,
        val goldenPayout: Int,
        val phantomPayout: Int = 0,
    )

    /**
     * End-of-game rule upgrades. [BASE] is the default (golden flags are cleared,
     * phantoms other than the revealed one vanish, no phantom payout).
     *
     * @property keepGolden when true, pieces keep their golden flag.
     * @property keepPhantoms when true, phantoms never vanish.
     * @property phantomVanishReward gold granted per phantom at run-end. When
     *   [keepPhantoms] is true every phantom counts, otherwise only those that vanish.
     */
    data class Rules(
        val keepGolden: Boolean = false,
        val keepPhantoms: Boolean = false,
        val phantomVanishReward: Int = 0,
    ) {
        companion object {
            val BASE = Rules()
            /**
             * Resolves the end-of-game rules from the active run's hooks.
             */
            fun from(hooks: Hooks): Rules = Rules(
                keepGolden = hooks.keepGoldenAtEnd(),
                keepPhantoms = hooks.keepPhantomsAtEnd(),
                phantomVanishReward = hooks.phantomVanishReward(),
            )
        }
    }

    fun process(
        board: Board,
        stock: Stock,
        economy: EconomyConfig,
        random: Random,
        goldenLostWithLastEnemy: Int = 0,
        rules: Rules = Rules.BASE,
    ): Result {
        // Only player pieces are counted or changed, so enemy pieces stay on the board as they
        // are.
        val playerBoardPieces = board.pieces.filterValues { it.side == Side.PLAYER }
        // Golden flags are counted here, before settle clears them. For example, 2 golden on the
        // board, 1 in stock, goldenLostWithLastEnemy = 1 and a reward of 10 pay (3 + 1) * 10 = 40.
        val allPieces = playerBoardPieces.values + stock.pieces

        // Golden pieces on the board and in stock + golden that died with the
        // last enemy.
        val goldenPayout = (allPieces.count { it.golden } + goldenLostWithLastEnemy) *
            economy.goldenPieceReward

        // Phantom vanish/reveal at run-end.
        val revealed = revealedPhantomId(playerBoardPieces.values, stock.pieces, random)

        // Phantoms paid at the end of the run: every phantom piece when phantoms are
        // kept, otherwise every phantom except the revealed survivor.
        val vanishing = if (rules.keepPhantoms) allPieces.count { it.phantom }
        else allPieces.count { it.phantom && it.id != revealed }
        // For example, 3 phantoms, one of them revealed, with a reward of 5 pay 2 * 5 = 10, or 3 *
        // 5 = 15 when phantoms are kept.
        val phantomPayout = vanishing * rules.phantomVanishReward

        // 1. Rebuild the board: strip vanishing phantoms, revert + retain survivors.
        var resultBoard = board
        for ((pos, piece) in playerBoardPieces) {
            // Survivors are re-inserted at the same position they held.
            if (vanishes(piece, revealed, rules)) resultBoard = resultBoard.withoutPiece(pos)
            else resultBoard = resultBoard.withoutPiece(pos)
                .withPiece(pos, settle(piece, rules))
        }
        // 2. Clear hexes.
        for ((pos, mod) in board.tileModifiers) if (mod == TileMod.HEX) {
            // This loops over the original board's modifiers while updating resultBoard. Modifiers
            // other than HEX are kept.
            resultBoard = resultBoard.withTileModifier(pos, null)
        }

        // 3. Rebuild stock similarly.
        val resultStock = stock.copy(
            pieces = stock.pieces
                .filter { !vanishes(it, revealed, rules) }
                .map { settle(it, rules) },
        )
        return Result(resultBoard, resultStock, goldenPayout, phantomPayout)
    }

    /**
     * Picks one id among phantom pieces when every remaining piece is a phantom;
     * otherwise null (no reveal). Candidates are the board phantoms, or the stock
     * phantoms when the board has none, as a sorted list for a deterministic pick.
     */
    private fun revealedPhantomId(
        boardPieces: Collection<Piece>,
        stockPieces: List<Piece>,
        random: Random,
    ): Int? {
        val all = boardPieces + stockPieces
        if (all.isEmpty()) return null
        // The reveal happens only when every remaining piece is a phantom. A single non-phantom
        // cancels it, so then every phantom vanishes unless phantoms are kept.
        if (!all.all { it.phantom }) return null
        // Board phantoms take precedence, and stock phantoms are used only when the board has
        // none. Sorting makes the pick depend only on the random source, not on collection order.
        val candidates = boardPieces.filter { it.phantom }.map { it.id }.sorted()
            .ifEmpty { stockPieces.filter { it.phantom }.map { it.id }.sorted() }
        if (candidates.isEmpty()) return null
        // nextInt(size) returns an index in [0, size), so the pick is always a valid candidate.
        return candidates[random.nextInt(candidates.size)]
    }

    /** A piece vanishes iff it's a phantom, isn't the revealed one, and phantoms don't keep. */
    private fun vanishes(piece: Piece, revealedId: Int?, rules: Rules): Boolean =
        !rules.keepPhantoms && piece.phantom && piece.id != revealedId

    /**
     * Applies the end-of-game survivor transform: revert promotion always, and clear
     * golden unless [Rules.keepGolden].
     */
    private fun settle(piece: Piece, rules: Rules) =
        piece.copy(golden = piece.golden && rules.keepGolden).promotionReverted()
}
