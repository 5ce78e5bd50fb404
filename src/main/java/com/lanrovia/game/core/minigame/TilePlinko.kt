package com.lanrovia.game.core.minigame

import com.lanrovia.game.core.board.TileMod
import kotlin.random.Random

/**
 * Мини-игра «плинко» для модификаторов клеток. Чистое доменное ядро,
 * без Android и UI.
 *
 * Из пула случайно раскладываются две секции, и одна из них выигрывает:
 * либо выбранная игроком по таймингу, либо случайная.
 */
object TilePlinko {

    /**
     * Результат розыгрыша: обе секции (для UI и лога) и выигранная.
     */
    data class Drop(
        val sections: List<TileMod>,
        val won: TileMod,
    )

    /**
     * Разыгрывает плинко:
     *
     *  1. **Раскладка секций.** Первая клетка берётся равновероятно из пула,
     *     вторая — из остатка (по индексу, без первой). Если в пуле одна
     *     клетка, обе секции совпадают.
     *  2. **Выбор.** Если задан [timedChoice], выигрывает эта секция;
     *     иначе выигрывающую секцию выбирает [random].
     *
     * @param pool пул модификаторов клеток.
     * @param random источник случайности. Вызывается в фиксированном
     *   порядке (первая клетка → вторая клетка → выбор секции).
     * @param timedChoice секция, выбранная по таймингу (0 или 1), или `null`.
     * @throws IllegalArgumentException если пул пуст или [timedChoice]
     *   не 0 и не 1.
     */
    fun play(
        pool: List<TileMod>,
        random: Random,
        timedChoice: Int? = null,
    ): Drop {
        require(pool.isNotEmpty()) {
            "Пул плинко пуст — жетону нечего разыгрывать"
        }
        /**
         * Both checks run before any draw, so rejected input consumes no randomness.
         */
        require(timedChoice == null || timedChoice in 0..1) {
            "Тайминг выбирает секцию 0 или 1: $timedChoice"
        }

        // Первая клетка — равновероятно из всего пула, вторая — из остатка.
        val firstIndex = random.nextInt(pool.size)
        val first = pool[firstIndex]
        // Пул из одной клетки: второй выбирать не из чего, вторая секция
        // совпадает с первой.
        val second = if (pool.size == 1) {
            // With a one-cell pool only one draw is used for the cells, so later draws shift.
            first
        } else {
            // This removes by index, not by value. With a pool of [A, A, B] and firstIndex 0, rest
            // is [A, B], so both sections can still be A.
            val rest = pool.filterIndexed { i, _ -> i != firstIndex }
            rest[random.nextInt(rest.size)]
        }

        /**
         * When timedChoice is set, random is not called for the winner. The number of draws is 2
         * instead of 3 (1 instead of 2 for a one-cell pool).
         */
        val sections = listOf(first, second)
        // Секция, выбранная по таймингу, выигрывает; без тайминга выбор случаен.
        val won = sections[timedChoice ?: random.nextInt(sections.size)]
        return Drop(sections = sections, won = won)
    }
}
