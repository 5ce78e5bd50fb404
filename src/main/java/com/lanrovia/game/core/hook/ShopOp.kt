package com.lanrovia.game.core.hook

/** Shop price operation. */
enum class ShopOp { BUY_PRICE, SELL_PRICE, REROLL_PRICE }
