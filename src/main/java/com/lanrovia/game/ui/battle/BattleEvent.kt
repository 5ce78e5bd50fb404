/*
 * Defines the closed set of user actions the battle screen reports. Payload-free actions are
 * singletons, and the rest are small data classes carrying the index, piece id, square or choice
 * they concern. Because the interface is sealed, a `when` over BattleEvent can be exhaustive, so
 * adding a case makes every exhaustive handler cover it.
 */
package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.PieceType

/** UI events reported by the battle screen. */
sealed interface BattleEvent {
    /**
     * Payload-free events are data objects: one instance each, with a readable toString, matched
     * with `is` or by equality.
     */
    data object StrikeAcknowledge : BattleEvent
    data object OutcomeContinue : BattleEvent
    data object PlacementClear : BattleEvent
    data object PlacementAuto : BattleEvent
    data class PlacementPieceTap(val pieceId: Int) : BattleEvent
    data class SquareTap(val pos: Pos) : BattleEvent
    /**
     * Unlike SquareTap, pos here is nullable, so handlers must accept a drop that carries no
     * square.
     */
    data class PlacementDrop(val pieceId: Int, val pos: Pos?) : BattleEvent
    data object PlacementStart : BattleEvent
    data class GambitPick(val index: Int) : BattleEvent
    data class StockTap(val index: Int) : BattleEvent
    data object PendingTileDecline : BattleEvent
    data object WaitClick : BattleEvent
    data object GoPlacement : BattleEvent
    data object PromotionDismiss : BattleEvent
    data class PromotionPick(val type: PieceType) : BattleEvent
    data object BossIntroDismiss : BattleEvent
    /**
     * The flag carries the player's choice, so one event type serves both answers.
     */
    data class AckOldRun(val startNew: Boolean) : BattleEvent
    data object ResultsContinue : BattleEvent

    data object GoShop : BattleEvent

    data object WheelSpin : BattleEvent
    data object WheelContinue : BattleEvent

    // shop
    data class ShopBuyPiece(val index: Int) : BattleEvent
    data class ShopSellPiece(val index: Int) : BattleEvent
    data class ShopSellGambit(val index: Int) : BattleEvent
    data object ShopReroll : BattleEvent
    data object ShopPieceToken : BattleEvent
    data object ShopGambitToken : BattleEvent
    data object ShopTileToken : BattleEvent
    data class ShopTileCardTap(val index: Int) : BattleEvent
    data object ShopModalDismiss : BattleEvent
    data object ShopBuyLimit : BattleEvent

    /** Drop into plinko lane [section]. */
    data class PlinkoDrop(val section: Int) : BattleEvent

    /** Pop a full-text card for [target]; [modal] marks it as a modal card. */
    data class CardShow(val target: CardTarget, val modal: Boolean) : BattleEvent

    /** Dismiss the card; [modalToo] defaults to true. */
    data class CardDismiss(val modalToo: Boolean = true) : BattleEvent
}
