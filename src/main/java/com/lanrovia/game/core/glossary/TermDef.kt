package com.lanrovia.game.core.glossary

import kotlinx.serialization.Serializable

/**
 * A glossary entry. Bilingual: the name, short and full descriptions are kept
 * per language.
 *
 * [formsRu]/[formsEn] are extra surface forms of the term ("мутации" → the
 * "мутация" term).
 */
@Serializable
data class TermDef(
    val id: String,
    val nameRu: String,
    val nameEn: String,
    val shortRu: String,
    val shortEn: String,
    val fullRu: String,
    val fullEn: String,
    val formsRu: List<String> = emptyList(),
    val formsEn: List<String> = emptyList(),
)
