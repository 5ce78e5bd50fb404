package com.lanrovia.game.core.hook

import com.lanrovia.game.core.battle.BattleOutcome
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.status.StatusType

/**
 * What happened. The event carries just enough context (occurrence, position, the pieces/tile
 * involved) to tell what it concerns, without containing any effect logic itself.
 */
sealed interface HookEvent {
    /**
     * Not unique per class: Sold and GambitSold both report SELL, so code that needs the payload
     * has to check the class.
     */
    val type: HookEventType

    // --- The focal piece, if any ---
    val piece: Piece? get() = null

    /** The square where it happened. */
    val pos: Pos? get() = null

    /** The board-tile type of that square, if any. */
    val tileMod: TileMod? get() = null

    /** A victim piece, when there is one (capture). */
    val victim: Piece? get() = null

    // --- Game ---
    data object GameStart : HookEvent { override val type = HookEventType.GAME_START }
    data object TurnPlayed : HookEvent { override val type = HookEventType.TURN_PLAYED }

    data object EnemyTurnEnded : HookEvent {     // a full enemy turn elapsed
        override val type = HookEventType.ENEMY_TURN_END
    }

    data object EnemyTurnSkipped : HookEvent {   // an enemy turn was skipped
        /**
         * Uses TURN_SKIPPED rather than ENEMY_TURN_END, so anything keyed on ENEMY_TURN_END does
         * not count a skipped turn.
         */
        override val type = HookEventType.TURN_SKIPPED
    }

    // --- Tiles ---
    data class TileTriggered(val mod: TileMod, val at: Pos, val stepped: Piece) : HookEvent {
        /**
         * Same fields as TileStepped but a separate type, so a TILE_STEPPED listener does not see
         * triggers.
         */
        override val type = HookEventType.TILE_TRIGGER
        /**
         * These overrides are getters over the constructor fields, so the shared view always
         * matches them; members not overridden keep the null defaults above.
         */
        override val pos get() = at
        override val piece get() = stepped
        override val tileMod get() = mod
    }

    /** A piece stepped onto a tile of type [mod] at [at]. */
    data class TileStepped(val mod: TileMod, val at: Pos, val stepped: Piece) : HookEvent {
        override val type = HookEventType.TILE_STEPPED
        override val pos get() = at
        override val piece get() = stepped
        override val tileMod get() = mod
    }

    // --- Pieces ---
    /** A piece finished moving to [at]; [destinationMod] is the tile type there, if any. */
    data class Moved(val movedPiece: Piece, val at: Pos, val destinationMod: TileMod? = null) : HookEvent {
        override val type = HookEventType.MOVED
        override val pos get() = at
        override val piece get() = movedPiece
        /**
         * Null when the destination has no tile type, which makes tileMod null as well.
         */
        override val tileMod get() = destinationMod
    }
    /** A piece landed on [at]; mirrors [Moved]. */
    data class Land(val landed: Piece, val at: Pos, val destinationMod: TileMod? = null) : HookEvent {
        /**
         * Same shape as Moved but a separate type, so MOVED listeners do not receive landings and
         * LAND listeners do not receive moves.
         */
        override val type = HookEventType.LAND
        override val pos get() = at
        override val piece get() = landed
        override val tileMod get() = destinationMod
    }

    data class PieceGained(val gained: Piece) : HookEvent {
        override val type = HookEventType.PIECE_GAINED
        override val piece get() = gained
    }
    data class Promotion(val promotedPiece: Piece, val at: Pos) : HookEvent {
        override val type = HookEventType.PROMOTION
        override val pos get() = at
        override val piece get() = promotedPiece
    }
    data class Loss(val lost: Piece, val at: Pos) : HookEvent {
        override val type = HookEventType.LOSS
        override val pos get() = at
        override val piece get() = lost
    }

    /** A piece was played onto a square. */
    data class PiecePlayed(val played: Piece, val at: Pos, val destinationMod: TileMod? = null) : HookEvent {
        override val type = HookEventType.PIECE_PLAYED
        override val pos get() = at
        override val piece get() = played
        override val tileMod get() = destinationMod
    }
    data class Threatened(val threatened: Piece, val at: Pos) : HookEvent {
        override val type = HookEventType.THREAT
        override val pos get() = at
        override val piece get() = threatened
    }
    /**
     * gambitId is reachable only through this class; the shared properties are all null.
     */
    data class GambitGained(val gambitId: String) : HookEvent { override val type = HookEventType.GAMBIT_GAINED }
    data class PieceGilded(val gilded: Piece) : HookEvent {
        override val type = HookEventType.PIECE_GILDED
        override val piece get() = gilded
    }
    data object CrumbleStart : HookEvent { override val type = HookEventType.CRUMBLE_START }
    data object ChanceHit : HookEvent { override val type = HookEventType.CHANCE_HIT }
    data object Rerolled : HookEvent { override val type = HookEventType.REROLL }
    /** Shop phase ended. */
    data object ShopExited : HookEvent { override val type = HookEventType.SHOP_EXITED }

    // --- Captures ---
    data class Capture(
        val attacker: Piece,
        override val victim: Piece,
        val at: Pos,
        /** Whether the captured piece was blessed. */
        val victimBlessed: Boolean = false,
    ) : HookEvent {
        override val type = HookEventType.CAPTURE
        override val pos get() = at
        /**
         * The attacker is the focal piece; the captured piece is reached only through victim, and
         * victimBlessed only through this class.
         */
        override val piece get() = attacker
    }
    data class Fell(val fallen: Piece, val at: Pos) : HookEvent {
        override val type = HookEventType.FALL
        override val pos get() = at
        override val piece get() = fallen
    }

    /** The player waited; [waitsUsed] is the number of waits used. */
    data class Waited(val waitsUsed: Int) : HookEvent {
        /**
         * Only the count is carried; piece, pos and tileMod are all null for this event.
         */
        override val type = HookEventType.WAIT
    }

    /** An item was bought for [price]; [itemId] is the bought id. */
    data class Bought(val itemId: String, val price: Int) : HookEvent {
        override val type = HookEventType.BUY
    }

    /** A piece was sold for [price]. */
    data class Sold(val item: Piece, val price: Int) : HookEvent {
        override val type = HookEventType.SELL
        override val piece get() = item
    }

    /** A gambit was sold for [price]. */
    data class GambitSold(val gambitId: String, val price: Int) : HookEvent {
        /**
         * Shares SELL with Sold, so a SELL listener sees both; here piece stays null, which tells
         * the two apart without a type check.
         */
        override val type = HookEventType.SELL
    }

    data class StatusApplied(val target: Piece, val status: StatusType) : HookEvent {
        override val type = HookEventType.STATUS_APPLIED
        override val piece get() = target
    }
    data class GameEnd(val outcome: BattleOutcome) : HookEvent {
        override val type = HookEventType.GAME_END
    }
}
