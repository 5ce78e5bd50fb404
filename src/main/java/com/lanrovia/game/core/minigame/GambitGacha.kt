package com.lanrovia.game.core.minigame

import com.lanrovia.game.core.gambit.GambitCard
import com.lanrovia.game.core.gambit.Rarity
import kotlin.random.Random

/**
 * Мини-игра гача. Чистое доменное ядро, без Android и UI.
 *
 * Механика:
 *  1. **Рулетка редкостей.** Строится только по редкостям, которые есть
 *     среди доступных гамбитов: гача не выдаёт того, чего нет в пуле.
 *     Вес редкости берётся из [weights], выбор делает [random].
 *  2. **Предложение.** Из пула берётся до `offerSize` гамбитов выпавшей
 *     редкости в случайном порядке.
 */
object GambitGacha {

    /**
     * Результат спина: выпавшая редкость и предложение гамбитов из пула.
     * В [offer] только гамбиты этой [rarity]. Предложение короче
     * запрошенного размера, если в пуле меньше гамбитов этой редкости.
     */
    data class Roll(
        val rarity: Rarity,
        val offer: List<GambitCard>,
    )

    /**
     * Крутит гачу и формирует предложение.
     *
     *  1. **Рулетка редкостей.** У редкости, которой нет среди [available],
     *     вес 0, и она не выпадает. Отрицательные и отсутствующие веса
     *     считаются нулевыми. [Random.nextInt] решает по сумме весов.
     *  2. **Предложение.** Гамбиты выпавшей редкости перемешиваются и
     *     берутся первые [offerSize]. Если их меньше, возвращается сколько есть.
     *
     * @param available пул доступных гамбитов. Не должен быть пуст.
     * @param weights веса редкостей.
     * @param offerSize сколько гамбитов положить в предложение.
     * @param random источник случайности.
     * @throws IllegalArgumentException если пул пуст или у всех
     *   представленных в нём редкостей нулевой вес.
     */
    fun roll(
        available: List<GambitCard>,
        weights: Map<Rarity, Int>,
        offerSize: Int,
        random: Random,
    ): Roll {
        require(available.isNotEmpty()) {
            "Гаче нечего предлагать: доступных гамбитов нет"
        }
        // Редкости, представленные в пуле: из них и строится рулетка.
        val byRarity = available.groupBy { it.rarity }
        // Вес только у представленных редкостей; у остальных 0 (не выпадают).
        val wheel = Rarity.entries.map { r -> r to if (r in byRarity) (weights[r] ?: 0).coerceAtLeast(0) else 0 }
        val total = wheel.sumOf { it.second }
        require(total > 0) {
            "Все непустые редкости имеют нулевой вес: $weights"
        }

        // Взвешенный выбор: вычитаем веса, пока значение не станет отрицательным.
        var pick = random.nextInt(total)
        /**
         * Weighted pick in Rarity.entries order. Example: weights 3, 0, 2 give total 5; pick 0..2
         * stops on the first, 3..4 on the third. A zero weight leaves pick unchanged and never
         * stops the walk. Because pick < total, first always finds a match.
         */
        val rarity = wheel.first { (_, w) ->
            pick -= w
            // The predicate changes pick, so each weight is subtracted exactly once, up to and
            // including the chosen slice.
            pick < 0
        }.first

        // У выпавшей редкости вес > 0, значит её гамбиты есть в [available].
        val offer = byRarity.getValue(rarity).shuffled(random).take(offerSize)
        /**
         * offerSize 0 gives an empty offer. A negative offerSize makes take throw
         * IllegalArgumentException.
         */
        return Roll(rarity, offer)
    }
}
