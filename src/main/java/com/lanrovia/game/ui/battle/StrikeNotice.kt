package com.lanrovia.game.ui.battle

/**
 * Страйки — текущие и лимит.
 */
data class StrikeNotice(val strikes: Int, val limit: Int)
