package com.lanrovia.game.ui.prefs

import java.time.LocalDate

/** Платформенный календарь. */
internal object PlatformCalendar {
    /** Текущий день в epoch-днях по локальной дате. */
    fun epochDay(): Long = LocalDate.now().toEpochDay()

    /** Дата дня [epochDay] в формате ISO `yyyy-MM-dd`. */
    fun dayLabel(epochDay: Long): String = LocalDate.ofEpochDay(epochDay).toString()
}
