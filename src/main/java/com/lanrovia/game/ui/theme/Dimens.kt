package com.lanrovia.game.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Shared layout measurements. [touchTarget] is the minimum interactive
 * target for icon-only controls.
 */
object Dimens {
    /** Minimum interactive target for icon-only controls. */
    val touchTarget = 48.dp

    /**
     * Spacing steps by 4.dp: tiny 4, item 8, panel padding 12.
     */
    val panelPadding = 12.dp
    val itemSpacing = 8.dp
    val tinySpacing = 4.dp
    val smallSpacing = 8.dp
    val mediumSpacing = 12.dp

    /** Inner padding of a full-height card: panelPadding plus tinySpacing, as in OverlayCard. */
    val rimInset = 16.dp
    /**
     * Same 52.dp as stockCellMedium, but a separate value, so changing one leaves the other as is.
     */
    val stockSlot = 52.dp

    /** Side-panel width. */
    val sidePanel = 240.dp

    /** Wide-layout side-panel width. */
    val sidePanelWide = 320.dp

    val corner = 10.dp

    /** Corner radius for cards. */
    val cardCorner = 14.dp

    /** Maximum card width. */
    val cardMaxWidth = 360.dp

    /** Frame thickness around the board. */
    val boardFrame = 6.dp

    /** Upper bound for the size of a board cell. */
    val boardCellMax = 96.dp

    /** Rail widths: expanded and medium layouts. */
    val railExpanded = 240.dp
    /**
     * railExpanded repeats sidePanel's 240.dp as its own value, so retuning one does not move the
     * other.
     */
    val railMedium = 140.dp

    /** Stock-row cell widths: expanded and medium layouts. */
    val stockCellExpanded = 64.dp
    val stockCellMedium = 52.dp

    /** HUD icon size and status-ring stroke. */
    val railIcon = 18.dp
    val statusStroke = 2.dp

    /** Gap between HUD icons. */
    val hudIconGap = 6.dp

    /** Minimum width of overlay buttons. */
    val overlayButtonMinWidth = 220.dp

    /** Shared reel-square size. */
    val reelSize = 96.dp

    /** Shop card size. */
    val shopCard = 108.dp

    /** Plinko section height. */
    val plinkoSection = 120.dp

    /** Plinko puck size. */
    val plinkoPuck = 28.dp

    /** Overlay board max width. */
    val overlayBoardMax = 300.dp
}
