package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.piece.EnemyMod
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a fired hook does: plain data, executed by the battle's HookDispatcher. The cases below
 * and the top-level effects of this package are encoded under their qualified class names.
 */
@Serializable
sealed interface HookEffect {

    @Serializable
    data class AddMoney(val amount: Int) : HookEffect

    /** Status on the event piece; [remainingEnemyTurns] null keeps the default duration. */
    @Serializable
    data class ApplyStatus(val status: StatusType, val remainingEnemyTurns: Int?) : HookEffect

    @Serializable
    data object MakeGolden : HookEffect

    @Serializable
    data class SetType(val newType: PieceType) : HookEffect

    @Serializable
    data object SpawnPhantomCopy : HookEffect

    @Serializable
    data object EmitTileTrigger : HookEffect

    @Serializable
    data class SetTypeById(val pieceId: Int, val newType: PieceType) : HookEffect

    @Serializable
    data class SpawnBoardCopy(val sourcePieceId: Int) : HookEffect

    @Serializable
    data class CrumbleRandomTile(val whilePieceOnBoard: Int? = null) : HookEffect

    /** Runs [effects] on a 1-in-[oneIn] hit, [elseEffects] otherwise. */
    @Serializable
    data class Chance(
        val oneIn: Int,
        val effects: List<HookEffect>,
        val elseEffects: List<HookEffect> = emptyList(),
    ) : HookEffect

    /** A player piece into stock; a null [type] is drawn at random. */
    @Serializable
    data class GrantPiece(
        // "type" is the class discriminator of the JSON encoding.
        @SerialName("pieceType") val type: PieceType?,
        val phantom: Boolean = false,
        val golden: Boolean = false,
    ) : HookEffect

    @Serializable
    data class GrantEventTypeCopy(
        val fromVictim: Boolean = false,
        val phantom: Boolean = false,
        val keepPromotion: Boolean = false,
    ) : HookEffect

    @Serializable
    data class ApplyStatusRandom(
        val side: Side,
        val status: StatusType,
        val remainingEnemyTurns: Int?,
        val count: Int = 1,
        val excludeMods: Set<EnemyMod> = emptySet(),
    ) : HookEffect

    @Serializable
    data class MakeGoldenRandom(
        val side: Side,
        val includeStock: Boolean = false,
        val excludeKing: Boolean = false,
    ) : HookEffect

    @Serializable
    data class MakeGoldenAll(
        val side: Side,
        val pieceType: PieceType?,
        val includeStock: Boolean = false,
    ) : HookEffect

    @Serializable
    data object ClearPhantom : HookEffect

    @Serializable
    data object SkipEnemyTurn : HookEffect

    /** [mod] null: the event's tile mod if [fromEventMod], else a random one. */
    @Serializable
    data class PlaceTileMod(
        val mod: TileMod?,
        val at: TilePlacement,
        val color: TileColor? = null,
        val requireUnmodified: Boolean = false,
        val fromEventMod: Boolean = false,
    ) : HookEffect

    @Serializable
    data class AddMoneyPerPiece(
        val amount: Int,
        val zone: PieceZone,
        val side: Side = Side.PLAYER,
        val pieceType: PieceType? = null,
        val goldenOnly: Boolean = false,
    ) : HookEffect

    @Serializable
    data object SkipPlayerTurn : HookEffect

    @Serializable
    data object DestroyRandomStockPiece : HookEffect

    @Serializable
    data object MarkDelayedCrumble : HookEffect
}
