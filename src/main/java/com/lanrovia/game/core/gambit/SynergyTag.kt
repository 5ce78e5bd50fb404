/*
 * Lists the five tags that gambit definitions may share for synergy counting.
 */
package com.lanrovia.game.core.gambit

enum class SynergyTag { BLOOD, GOLD, STONE, WIND, SPIRIT }
