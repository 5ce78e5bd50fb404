package com.lanrovia.game.core.status

/** Тип эффекта на фигуре. */
enum class StatusType {
    /** Фигура неуязвима. */
    PROTECTED,

    /**
     * Only PROTECTED and STASIS make a piece uncapturable in StatusMap.
     */
    BLESSED,

    TRAPPED,

    /** Стазис: фигура неуязвима. */
    STASIS,

    HUNTED,
}
