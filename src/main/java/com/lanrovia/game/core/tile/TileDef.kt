package com.lanrovia.game.core.tile

import com.lanrovia.game.core.board.TileMod
import kotlinx.serialization.Serializable

/**
 * Описание одной клетки из `tiles.json` — декларативные данные:
 * какой модификатор, локализованное имя и длительность
 * накладываемого на фигуру статуса.
 *
 * @property id стабильный ключ модификатора; каждый [TileMod] встречается ровно раз.
 * @property nameEn / @property nameRu локализованное имя для лога/UI.
 * @property statusTurns длительность накладываемого статуса в полных ходах
 *   (для клетки-засады неявно +1). Для модификаторов без статуса
 *   поле не используется.
 */
@Serializable
data class TileDef(
    val id: TileMod,
    val nameEn: String,
    val nameRu: String,
    val statusTurns: Int = 1,
)
