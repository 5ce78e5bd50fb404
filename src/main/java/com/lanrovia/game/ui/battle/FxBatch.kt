/*
 * Bundles board effects with a sequence number; the defaults are 0 and an empty list.
 */
package com.lanrovia.game.ui.battle

data class FxBatch(val seq: Long = 0, val effects: List<BoardFx> = emptyList())
