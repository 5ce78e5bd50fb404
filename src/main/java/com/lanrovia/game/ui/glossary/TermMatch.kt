package com.lanrovia.game.ui.glossary

/** Совпадение термина в строке: позиции начала и конца и id термина. */
data class TermMatch(val start: Int, val end: Int, val termId: String)
