/*
 * Lists the four kinds of shop card: piece, tile, gambit and token.
 */
package com.lanrovia.game.core.hook

enum class ShopCardKind { PIECE, TILE, GAMBIT, TOKEN }
