package com.lanrovia.game.core.gambit

/** Редкость гамбита. */
enum class Rarity { COMMON, RARE, EPIC, LEGENDARY }
