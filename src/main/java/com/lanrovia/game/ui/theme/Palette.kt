package com.lanrovia.game.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Semantic palette. Component code references these names rather than
 * hex literals, and [LanroviaTheme]'s ColorScheme maps them onto Material roles.
 */
object Palette {
    // Base colors.
    val Bone = Color(0xFFF7F4EC)
    val InkStroke = Color(0xFF2B2F3A)
    val PieceBlack = Color(0xFF262A35)
    val Coral = Color(0xFFFF6F59)
    val Gold = Color(0xFFE8B528)
    val Sand = Color(0xFFE4C9A0)
    val Teal = Color(0xFF1F6F6B)
    val Success = Color(0xFF3FA66A)
    val Error = Color(0xFFD64550)

    // UI surfaces.
    val Ink = Color(0xFF171A21)
    val Marble = Color(0xFF0D1512)
    val MarbleRaised = Color(0xFF16281F)
    val Garnet = Color(0xFFB3122E)

    // Board materials.
    val BoardCellDark = Color(0xFF16281F)
    val BoardCellLight = Color(0xFF2C4436)
    val BoardFrame = Color(0xFF0A100D)

    // Collapsed cells.
    val CollapseVoid = Color(0xFF05080A)
    /**
     * Same hex as BoardFrame, but copied rather than aliased.
     */
    val CrackLine = Color(0xFF0A100D)

    // --- Semantic highlight/status roles ---------------------------

    /** Default attention/selection highlight. */
    val Highlight = Coral

    /** Marks where a piece will land. */
    val HighlightLanding = Success

    val StatusProtected = Teal
    val StatusBlessed = Gold
    val StatusTrapped = Error
    val StatusStasis = Color(0xFF7A86A0) // blue-grey
    val StatusHunted = Color(0xFFB5651D) // burnt orange

    /**
     * Object properties initialize top to bottom, so each alias must sit below its target; a
     * forward reference would read an uninitialized value.
     */
    val TileSanctum = StatusBlessed
    val TileGilded = Sand
    val TileBastion = StatusProtected
    val TileSnare = StatusTrapped
    val TileMirage = Bone
    val TileHex = Garnet

    /**
     * RarityLegendary resolves through TileSanctum and StatusBlessed to Gold, so retuning
     * StatusBlessed also recolors Sanctum tiles and legendary rarity.
     */
    val RarityCommon = TileGilded
    val RarityRare = TileBastion
    val RarityEpic = Highlight
    val RarityLegendary = TileSanctum
}
