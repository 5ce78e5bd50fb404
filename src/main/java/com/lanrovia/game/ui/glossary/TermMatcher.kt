package com.lanrovia.game.ui.glossary

import com.lanrovia.game.core.glossary.GlossaryContent

/**
 * Finds glossary-term mentions in a rendered string, pure and UI-free so it is
 * unit-testable. Rules:
 *  - prefer the longest form ("горячка" beats "горя");
 *  - whole-word only, using unicode letter/digit boundaries so Cyrillic forms
 *    match correctly;
 *  - non-overlapping; first occurrence wins. Longer forms are claimed first.
 *
 * Matching is case-insensitive for lookup, but the returned [TermMatch] spans
 * index the ORIGINAL text so callers can slice it for display.
 */
object TermMatcher {

    fun matches(
        text: String,
        glossary: GlossaryContent,
        ru: Boolean,
    ): List<TermMatch> {
        if (text.isBlank() || glossary.terms.isEmpty()) return emptyList()
        // Blank text or an empty glossary gives no matches without scanning.
        val lower = text.lowercase()
        // Marks characters already claimed by a longer form so shorter forms cannot overlap them.
        val taken = BooleanArray(text.length)
        val out = ArrayList<TermMatch>()

        // Forms are lowercased too and searched in lowercased text.
        for ((form, termId) in formsByLength(glossary, ru)) {
            var from = 0
            while (true) {
                val start = lower.indexOf(form, from)
                if (start < 0) break
                val end = start + form.length
                if (isWholeWord(lower, start, end) &&
                    (start until end).none { taken[it] }
                ) {
                    // Offsets found in lower are stored as spans of text, which assumes
                    // lowercasing keeps every index in place.
                    out += TermMatch(start, end, termId)
                    for (i in start until end) taken[i] = true
                }
                // Step by one, not by form length, so an occurrence rejected as a part-word or
                // overlap does not hide one starting inside it.
                from = start + 1
            }
        }
        // Matches are collected longest-form first; sort them into reading order.
        return out.sortedBy { it.start }
    }

    // (form, termId), longest first.
    private fun formsByLength(glossary: GlossaryContent, ru: Boolean): List<Pair<String, String>> =
        glossary.terms
            .flatMap { def -> (if (ru) def.formsRu else def.formsEn).map { it.lowercase() to def.id } }
            .sortedByDescending { (form, _) -> form.length }

    private fun isWholeWord(s: String, start: Int, end: Int): Boolean {
        val before = s.getOrNull(start - 1)
        val after = s.getOrNull(end)
        return isBoundary(before) && isBoundary(after)
    }

    /** A boundary is absent (string edge), or neither a letter, a digit nor a hyphen. */
    private fun isBoundary(c: Char?): Boolean =
        c == null || (!c.isLetterOrDigit() && c != '-')
}
