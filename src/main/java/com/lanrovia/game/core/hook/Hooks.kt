package com.lanrovia.game.core.hook

import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.status.StatusType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Домен хуков — чистая функция состояния.
 *
 * Сам держит только состояние каунтеров (`counters`: hookId → значение),
 * а все правила читает из *конфигурации* хуков (список [Hook]).
 *
 * Все «есть ли хук с таким эффектом» — обобщённый шорткат [anyModifier]; «какое количество/
 * скидка» — суммирование модификаторов нужного типа.
 */
@Serializable
data class Hooks(
    val hooks: List<Hook> = emptyList(),
    val counters: Map<String, Int> = emptyMap(),
    /** Текущий цветовой оверлей доски; не сериализуется. */
    @Transient
    val colorOverlay: Set<TileColor> = emptySet(),
) {
    init {
        val ids = hooks.map { it.id }
        // Ids must be unique because modifiersOf returns only the first hook with an id, and
        // counters are keyed by hook id.
        require(ids.size == ids.distinct().size) { "Дубли id хуков в реестре: $ids" }
    }

    /**
     * Modifiers are flattened across all hooks, so two hooks with the same modifier type both
     * contribute to the sums.
     */
    private inline fun <reified T : HookModifier> modifiers(): List<T> =
        hooks.flatMap { it.modifiers }.filterIsInstance<T>()

    /** Есть ли в реестре хук хотя бы с одним модификатором типа [T]. */
    inline fun <reified T : HookModifier> anyModifier(): Boolean =
        hooks.any { hook -> hook.modifiers.any { it is T } }

    /** Значение каунтера; отсутствие = 0. */
    fun counter(hookId: String): Int = counters[hookId] ?: 0

    /** Новое состояние с обновлённым/добавленным каунтером. */
    fun withCounter(hookId: String, count: Int): Hooks = copy(counters = counters + (hookId to count))

    // --- правила (все из конфигурации) ---

    /**
     * Типы, которыми фигура может ходить помимо своего. Возвращает только добавки;
     * грант с `whileCounterZero` действует, пока соответствующий каунтер равен 0.
     */
    fun movementGrants(piece: Piece): List<PieceType> =
        hooks.flatMap { it.modifiers }
            .filterIsInstance<HookModifier.MovementGrant>()
            .filter { it.side == piece.side && (it.pieceType == null || it.pieceType == piece.type) }
            .filter { g -> g.whileCounterZero?.let { counter(it) == 0 } ?: true }
            .map { it.movesAs }

    /**
     * Считается ли [piece] фигурой [asType]. Собственный тип фигуры учитывается, только если
     * он не переписан [typeReplaced]; иначе ищется подходящий модификатор
     * [HookModifier.CountsAs]: `promotedOnly` ограничивает эффект продвинутыми фигурами,
     * `onEvent` (если задан) требует совпадения с [eventType].
     */
    fun countsAs(piece: Piece, asType: PieceType, eventType: HookEventType? = null): Boolean {
        // An `instead` modifier for this side and type suppresses the piece's own type, so after
        // that only a CountsAs modifier with a matching asType can make it count.
        if (piece.countsAs(asType) && !typeReplaced(piece)) return true
        // A modifier with onEvent null matches any eventType. When eventType is null, only
        // modifiers without onEvent match.
        return hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.CountsAs>().any { m ->
            m.side == piece.side &&
                (m.pieceType == null || m.pieceType == piece.type) &&
                m.asType == asType &&
                (!m.promotedOnly || piece.promoted) &&
                (m.onEvent == null || m.onEvent == eventType)
        }
    }

    /** Переписан ли собственный тип [piece] активным `instead`-модификатором. */
    fun typeReplaced(piece: Piece): Boolean =
        hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.CountsAs>().any { m ->
            m.instead && m.side == piece.side && (m.pieceType == null || m.pieceType == piece.type)
        }

    /** Скорректировать значение экономики [base] дельтами активных хуков (нижняя граница 0). */
    fun economyAdjusted(value: EconomyValue, base: Int): Int {
        val delta = hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.EconomyAdjust>()
            .filter { it.value == value }.sumOf { it.delta }
        // Deltas from all hooks for this value are summed before the floor, so the order of hooks
        // does not matter.
        return (base + delta).coerceAtLeast(0)
    }

    /**
     * Итоговая цена операции в магазине: [base] + Σ(Δ по операции), затем × (100 + Σ процентов,
     * не меньше 0) / [PERCENT_BASE]; результат не меньше 0.
     */
    fun shopPrice(op: ShopOp, base: Int): Int {
        val addendum = hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.ShopAdjust>()
            .filter { it.op == op }.sumOf { it.delta }
        val percent = hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.ShopPercent>()
            .filter { it.op == op }.sumOf { it.percent }
        // Multiplying before dividing keeps precision, but the result is still truncated: base 10,
        // Δ +5, percents −20 gives 15 × 80 / 100 = 12. Percents summing to −100 or less make the
        // price 0.
        return ((base + addendum) * (PERCENT_BASE + percent).coerceAtLeast(0) / PERCENT_BASE)
            .coerceAtLeast(0)
    }

    /** Скорректировать длительность статуса [base] дельтами хуков (нижняя граница 1). */
    fun statusDuration(status: StatusType, base: Int): Int {
        val delta = hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.StatusDurationAdjust>()
            .filter { it.status == status }.sumOf { it.delta }
        // The floor is 1, not 0, so hook deltas can shorten a status but never cancel it.
        return (base + delta).coerceAtLeast(1)
    }

    /** Есть ли активный хук [HookModifier.UnlimitedWaits]. */
    fun unlimitedWaits(): Boolean = anyModifier<HookModifier.UnlimitedWaits>()

    /** Скорректированный лимит размещений [base] дельтами [HookModifier.PlacementLimitAdjust] (≥1). */
    fun placementLimit(base: Int): Int =
        (base + modifiers<HookModifier.PlacementLimitAdjust>().sumOf { it.delta }).coerceAtLeast(1)

    /** Скорректировать число карт [cards] дельтами [HookModifier.ShopCountAdjust] (нижняя граница 0). */
    fun offerCount(cards: ShopCardKind, base: Int): Int {
        // Only deltas for the requested card kind apply. Other kinds are ignored.
        val delta = modifiers<HookModifier.ShopCountAdjust>().filter { it.cards == cards }.sumOf { it.delta }
        return (base + delta).coerceAtLeast(0)
    }

    /** Есть ли активный хук [HookModifier.KeepGoldenAtEnd]. */
    fun keepGoldenAtEnd(): Boolean = anyModifier<HookModifier.KeepGoldenAtEnd>()

    /** Есть ли активный хук [HookModifier.KeepPhantomsAtEnd]. */
    fun keepPhantomsAtEnd(): Boolean = anyModifier<HookModifier.KeepPhantomsAtEnd>()

    /** Сумма наград по всем активным [HookModifier.PhantomVanishReward]. */
    fun phantomVanishReward(): Int = modifiers<HookModifier.PhantomVanishReward>().sumOf { it.amount }

    /** Модификаторы конкретного хука по id реестра (или пусто). */
    fun modifiersOf(hookId: String): List<HookModifier> =
        hooks.firstOrNull { it.id == hookId }?.modifiers ?: emptyList()

    /** Веса таблицы [table] со слиянием дельт [HookModifier.WeightAdjust] (нижняя граница 0). */
    fun adjustedWeights(table: String, base: Map<String, Int>): Map<String, Int> {
        val adjusts = hooks.flatMap { it.modifiers }.filterIsInstance<HookModifier.WeightAdjust>().filter { it.table == table }
        // Only keys already in base are produced. Deltas for keys missing from base are dropped.
        // Example: base {a: 3}, deltas −2 and −4 give a = 0.
        return base.mapValues { (key, value) -> (value + adjusts.filter { it.key == key }.sumOf { it.delta }).coerceAtLeast(0) }
    }

    companion object {
        val EMPTY = Hooks()

        /** Знаменатель процентного множителя цены: 100 = 100% (shopPrice). */
        private const val PERCENT_BASE = 100
    }
}
