package com.lanrovia.game.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Semantic palette. Component code references these names rather than
 * hex literals, and [LanroviaTheme]'s ColorScheme maps them onto Material roles.
 */
object Palette {
    // Base colors.
    val bone = Color(0xFFF7F4EC)
    val inkStroke = Color(0xFF2B2F3A)
    val pieceBlack = Color(0xFF262A35)
    val coral = Color(0xFFFF6F59)
    val gold = Color(0xFFE8B528)
    val sand = Color(0xFFE4C9A0)
    val teal = Color(0xFF1F6F6B)
    val success = Color(0xFF3FA66A)
    val error = Color(0xFFD64550)

    // UI surfaces.
    val ink = Color(0xFF171A21)
    val marble = Color(0xFF0D1512)
    val marbleRaised = Color(0xFF16281F)
    val garnet = Color(0xFFB3122E)

    // Board materials.
    val boardCellDark = Color(0xFF16281F)
    val boardCellLight = Color(0xFF2C4436)
    val boardFrame = Color(0xFF0A100D)

    // Collapsed cells.
    val collapseVoid = Color(0xFF05080A)
    /**
     * Same hex as boardFrame, but copied rather than aliased.
     */
    val crackLine = Color(0xFF0A100D)

    // --- Semantic highlight/status roles ---------------------------

    /** Default attention/selection highlight. */
    val highlight = coral

    /** Marks where a piece will land. */
    val highlightLanding = success

    val statusProtected = teal
    val statusBlessed = gold
    val statusTrapped = error
    val statusStasis = Color(0xFF7A86A0) // blue-grey
    val statusHunted = Color(0xFFB5651D) // burnt orange

    /**
     * Object properties initialize top to bottom, so each alias must sit below its target; a
     * forward reference would read an uninitialized value.
     */
    val tileSanctum = statusBlessed
    val tileGilded = sand
    val tileBastion = statusProtected
    val tileSnare = statusTrapped
    val tileMirage = bone
    val tileHex = garnet

    /**
     * rarityLegendary resolves through tileSanctum and statusBlessed to gold, so retuning
     * statusBlessed also recolors Sanctum tiles and legendary rarity.
     */
    val rarityCommon = tileGilded
    val rarityRare = tileBastion
    val rarityEpic = highlight
    val rarityLegendary = tileSanctum
}
