package com.lanrovia.game.core.minigame

import com.lanrovia.game.core.piece.PieceType
import kotlin.random.Random

/**
 * Колесо шариков из мини-игры найма. Чистое доменное ядро, без Android и UI;
 * веса шариков приходят извне.
 *
 * Каждый тип фигуры — свой шарик с целочисленным весом. Реализация —
 * взвешенное колесо: одно значение [Random.nextInt] определяет, в какой
 * кусок суммарного веса попал указатель, и возвращается тип этого куска.
 */
object PieceWheel {

    /**
     * Крутит колесо и возвращает выпавший тип.
     *
     * @param weights вес шарика для каждого типа; отсутствующие и
     *   отрицательные веса трактуются как 0.
     * @param random источник случайности.
     *
     * @throws IllegalArgumentException если сумма весов не положительна —
     *   крутить нечего.
     */
    fun spin(weights: Map<PieceType, Int>, random: Random): PieceType {
        // Negative weights are clamped to 0 so they cannot shrink the total and hide other slices.
        val wheel = PieceType.entries.map { it to (weights[it] ?: 0).coerceAtLeast(0) }
        val total = wheel.sumOf { it.second }
        require(total > 0) {
            "Колесу нечего выдать: сумма весов $weights не положительна"
        }
        // Где на колесе остановился указатель — в диапазоне `[0, total)`;
        // выигрывает тип, в чей кусок он попал.
        var angle = random.nextInt(total)
        // Slices follow PieceType.entries order, so reordering the enum changes the result for the
        // same seed. Example: weights A=1, B=3 give total 4; roll 0 → A, rolls 1..3 → B.
        for ((type, weight) in wheel) {
            angle -= weight
            if (angle < 0) return type
        }
        // Недостижимо: angle < total, значит один из кусков его поймает.
        error("Недостижимо: ролл $angle не попал в сумму весов $total")
    }
}
