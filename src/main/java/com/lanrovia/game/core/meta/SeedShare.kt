/*
 * Builds and parses a colon-separated share code holding a run's initial seed in base 36, plus a
 * preset name or a comma-separated strain list. encode prefers the preset over strains, and decode
 * reverses it, throwing IllegalArgumentException on a wrong prefix, part count, seed or mode.
 */
package com.lanrovia.game.core.meta

import com.lanrovia.game.core.run.RunState

/**
 * Код сида/контента: `V1:<seed36>` / `V1:<seed36>:p:<preset>` / `V1:<seed36>:s:<s1,s2,...>`.
 */
object SeedShare {

    private const val PREFIX = "V1"
    private const val SEP = ":"
    private const val RADIX = 36
    private const val PLAIN_PARTS = 2   // V1, seed
    private const val MODED_PARTS = 4   // V1, seed, (p|s), <контент>

    fun encode(run: RunState): String = encode(Params(run.initialSeed, run.preset, run.strains))

    /** Код по параметрам: пресет имеет приоритет над штаммами. */
    fun encode(params: Params): String {
        // Negative seeds keep their minus sign, for example -35 becomes "-z", which
        // toLongOrNull(36) reads back.
        val seed = params.seed.toString(RADIX)
        return when {
            params.preset != null -> listOf(PREFIX, seed, "p", params.preset).joinToString(SEP)
            params.strains.isNotEmpty() ->
                listOf(PREFIX, seed, "s", params.strains.joinToString(",")).joinToString(SEP)
            else -> listOf(PREFIX, seed).joinToString(SEP)
        }
    }

    data class Params(val seed: Long, val preset: String? = null, val strains: List<String> = emptyList())

    fun decode(code: String): Params {
        /**
         * A preset or strain containing ':' produces extra parts and fails the size check below.
         */
        val parts = code.trim().split(SEP)
        require(parts.firstOrNull() == PREFIX) { "Не код LANROVIA: должен начинаться с '$PREFIX:'" }
        require(parts.size == PLAIN_PARTS || parts.size == MODED_PARTS) { "Код повреждён: '$code'" }
        val seed = parts[1].toLongOrNull(RADIX)
            ?: throw IllegalArgumentException("Код повреждён: сид '${parts[1]}' не читается")
        return when {
            parts.size == PLAIN_PARTS -> Params(seed)
            parts[2] == "p" -> Params(seed, preset = parts[3])
            parts[2] == "s" -> {
                // Blank entries are dropped, so "V1:abc:s:" decodes to no strains, which encode
                // writes back as "V1:abc".
                val strains = parts[3].split(",").filter { it.isNotBlank() }
                Params(seed, strains = strains)
            }
            else -> throw IllegalArgumentException("Код повреждён: неизвестный режим '${parts[2]}'")
        }
    }
}
