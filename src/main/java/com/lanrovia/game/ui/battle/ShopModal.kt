package com.lanrovia.game.ui.battle

import com.lanrovia.game.core.piece.PieceType

/**
 * Sealed, so a when over the open modal needs no else branch; Plinko sections may hold null
 * entries.
 */
sealed interface ShopModal {
    // Модалка плинко: секции с тайлами-призами.
    data class Plinko(val sections: List<TileEntry?>) : ShopModal

    // Результат колеса: выпавший тип фигуры [type].
    data class WheelResult(val type: PieceType) : ShopModal

    // Размещение тайла [tile] с карточки [cardIndex].
    data class TilePlacing(val cardIndex: Int, val tile: TileEntry) : ShopModal
}
