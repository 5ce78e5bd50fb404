package com.lanrovia.game.ui.battle

/** Состояние показа инфо-карты. */
data class InfoCardState(val card: InfoCard, val modal: Boolean)
