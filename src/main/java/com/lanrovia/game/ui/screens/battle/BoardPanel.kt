/*
 * Draws the square battle board in Compose. BoardPanel sizes a framed box from the grid
 * dimensions, BoardGrid lays out one BoardCell per position with the top row first, and each cell
 * paints itself through drawCell. Board size and tile data come from the battle board when a
 * battle exists, and otherwise from the run's preview layout. Each cell's highlight is picked from
 * the UI state's selection, move targets and landing targets. Taps, long presses and hover become
 * BattleEvents sent to onEvent, and pieces and effects are layered over the grid only during a
 * battle.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileColor
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleUiState
import com.lanrovia.game.ui.battle.CardTarget
import com.lanrovia.game.ui.battle.CellHighlight
import com.lanrovia.game.ui.battle.Selection
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

/**
 * Square grid geometry: the largest whole-px cell that fits the available
 * space (less the frame) and the cap [Dimens.boardCellMax], at least 1px.
 */
@Composable
fun BoxWithConstraintsScope.squareCellGeom(width: Int, height: Int): BoardCellGeom {
    val density = LocalDensity.current
    // The frame, rounded to whole px.
    val frame = ceil(with(density) { Dimens.boardFrame.toPx() })
    val maxW = constraints.maxWidth.toFloat()
    val maxH = constraints.maxHeight.toFloat()
    // Flooring keeps the cell a whole number of px. For example, with maxW 400px, a 4px frame and
    // width 8, the fit is (400 - 8) / 8 = 49. If the height allows it and boardCellMax is 48px,
    // the cell is 48px. The 1px floor applies when the space is smaller than the frame and the fit
    // goes to zero or below.
    val cellPx = max(
        floor(
            minOf(
                (maxW - 2 * frame) / width,
                (maxH - 2 * frame) / height,
                with(density) { Dimens.boardCellMax.toPx() },
            ),
        ),
        1f,
    )
    // Both values are whole px before conversion, so converting back under the same density gives
    // a grid with no fractional cell edges.
    return with(density) { BoardCellGeom(cell = cellPx.toDp(), frame = frame.toDp()) }
}

/**
 * The square battle board: the frame, the grid of cells and, during a
 * battle, pieces and effects on top.
 */
@Composable
fun BoardPanel(
    state: BattleUiState,
    hoverCards: Boolean,
    onEvent: (BattleEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val battle = state.battle
    // Before a battle starts, the run's dimensions are used so the board can still be shown as a
    // preview.
    val width = battle?.board?.width ?: state.run.boardWidth()
    val height = battle?.board?.height ?: state.run.boardHeight()

    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        val geom = squareCellGeom(width, height)
        val cellSize = geom.cell
        // The frame around the board; the grid sits inside the padding.
        Box(
            Modifier
                .size(
                    width = cellSize * width + geom.frame * 2,
                    height = cellSize * height + geom.frame * 2,
                )
                .background(Palette.boardFrame, RoundedCornerShape(Dimens.corner))
                .testTag("board")
                .padding(geom.frame),
        ) {
            // Later children of a Box draw on top, so the grid must come first and the pieces and
            // effects after it.
            BoardGrid(state, cellSize, hoverCards, onEvent)
            // Pieces and FX drawn over the grid, in the same box.
            battle?.let {
                PiecesLayer(it, state.selection, state.fx, cellSize, height)
                FxOverlay(it, state.fx, cellSize, height)
            }
        }
    }
}

@Composable
private fun BoardGrid(
    state: BattleUiState,
    cellSize: Dp,
    hoverCards: Boolean,
    onEvent: (BattleEvent) -> Unit,
) {
    val battle = state.battle
    val width = battle?.board?.width ?: state.run.boardWidth()
    val height = battle?.board?.height ?: state.run.boardHeight()
    // Converting to sets gives cheap membership checks, since every one of the width × height
    // cells is tested.
    val moveSet = state.moveTargets.toSet()
    val landingSet = state.landingTargets.toSet()
    // Only an OnBoard selection has a position; any other selection highlights no cell as
    // selected.
    val selectedPos = (state.selection as? Selection.OnBoard)?.pos
    // Preview modifiers apply only while there is no battle board. If tileLayout lists a position
    // twice, associate keeps the last entry.
    val previewMods = if (battle?.board == null) {
        state.run.tileLayout.associate { it.pos to it.mod }
    } else {
        emptyMap()
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rendered from the top (high y) down to y=0, like a real board.
        for (y in height - 1 downTo 0) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                for (x in 0 until width) {
                    val pos = Pos(x, y)
                    // Branch order sets the priority. A cell that is both selected and a move
                    // target shows SELECTED, and a cell that is both a move target and a landing
                    // target shows the move style.
                    val highlight = when {
                        pos == selectedPos -> CellHighlight.SELECTED
                        pos in moveSet -> {
                            // An enemy occupant marks a capture. An empty cell, a friendly piece
                            // or a missing battle board gives a plain MOVE.
                            val occupant = battle?.board?.pieceAt(pos)
                            if (occupant?.side == Side.ENEMY) {
                                CellHighlight.CAPTURE
                            } else {
                                CellHighlight.MOVE
                            }
                        }

                        pos in landingSet -> CellHighlight.LANDING
                        else -> CellHighlight.NONE
                    }
                    // Without a battle every cell draws as NORMAL, so collapse and crack art never
                    // appear in the preview.
                    val tileState = battle?.board?.stateAt(pos) ?: TileState.NORMAL
                    // During a battle previewMods is empty, so only the board's own modifier is
                    // shown.
                    val tileMod = battle?.board?.tileModAt(pos) ?: previewMods[pos]
                    BoardCell(pos, cellSize, tileState, tileMod, highlight, hoverCards, onEvent)
                }
            }
        }
    }
}

@Composable
private fun BoardCell(
    pos: Pos,
    cellSize: Dp,
    tileState: TileState,
    tileMod: TileMod?,
    highlight: CellHighlight,
    hoverCards: Boolean,
    onEvent: (BattleEvent) -> Unit,
) {
    // The tag encodes the coordinates, for example sq_3_0 for x = 3, y = 0.
    val baseModifier = Modifier
        .size(cellSize)
        .testTag("sq_${pos.x}_${pos.y}")
    // A tap sends SquareTap, a long press opens the square's card as a modal, and hover shows the
    // same card only when hoverCards is set.
    val clickableModifier = baseModifier
        .tapAndLongPress(
            onTap = { onEvent(BattleEvent.SquareTap(pos)) },
            onLongPress = { onEvent(BattleEvent.CardShow(CardTarget.Square(pos), modal = true)) },
        )
        .hoverCard(hoverCards, CardTarget.Square(pos), onEvent)

    // The Box has no children, and all of its visuals come from drawBehind.
    Box(
        Modifier
            .then(clickableModifier)
            .drawBehind { drawCell(pos, tileState, tileMod, highlight) },
    )
}

fun DrawScope.drawCell(
    pos: Pos,
    tileState: TileState,
    tileMod: TileMod?,
    highlight: CellHighlight,
) {
    // A collapsed cell returns early, so it gets no checker colour, modifier, crack or highlight.
    if (tileState == TileState.COLLAPSED) {
        // Collapsed cell: a dark void outlined in the frame colour.
        drawRect(Palette.collapseVoid)
        drawRect(Palette.boardFrame, style = Stroke(width = 1.dp.toPx()))
        return
    }
    drawRect(cellBaseColor(pos))
    tileMod?.let { mod ->
        // Tile modifier: a translucent veil in the modifier's colour + a sharp
        // border + a diamond in the top-right corner.
        val modColor = tileModColor(mod)
        drawRect(modColor.copy(alpha = 0.14f))
        drawRect(modColor.copy(alpha = 0.85f), style = Stroke(width = 1.5f.dp.toPx()))
        // The diamond's radius is 9% of the cell's shorter side, and its centre sits 1.6 radii in
        // from the top and right edges. For a 48px cell, r = 4.32 and the centre is at about
        // (41.09, 6.91).
        val r = size.minDimension * 0.09f
        val cx = size.width - r * 1.6f
        val cy = r * 1.6f
        drawMarkerDiamond(modColor, Offset(cx, cy), r)
    }
    // Cracks are drawn after the modifier and before the highlight, so the highlight stays visible
    // on cracked cells.
    if (tileState == TileState.CRACKED) {
        // Crack art (CrackArt) over the cell.
        CrackArt.draw(this, pos, Palette.crackLine, alpha = 0.9f, strokePx = 1.5f.dp.toPx())
    }
    drawHighlight(highlight)
}

/** Selection and target highlights of a cell. */
private fun DrawScope.drawHighlight(highlight: CellHighlight) {
    when (highlight) {
        CellHighlight.NONE -> Unit
        CellHighlight.SELECTED -> drawRect(Palette.highlight, style = Stroke(width = 3.dp.toPx()))
        // A move target gets a small filled dot. A capture target gets a ring almost as wide as
        // the cell, so the enemy piece drawn above it is not hidden.
        CellHighlight.MOVE -> drawCircle(
            Palette.highlight.copy(alpha = 0.85f),
            radius = size.minDimension * 0.13f,
        )
        CellHighlight.CAPTURE -> drawCircle(
            Palette.highlight,
            radius = size.minDimension * 0.42f,
            style = Stroke(width = 3.dp.toPx()),
        )
        CellHighlight.LANDING -> {
            // Landing cell: a light veil + a solid border with rounded corners.
            drawRect(Palette.highlightLanding.copy(alpha = 0.18f))
            val r = 3.dp.toPx()
            drawRoundRect(
                Palette.highlightLanding,
                cornerRadius = CornerRadius(r),
                style = Stroke(width = 2.dp.toPx()),
            )
        }
    }
}

/** A filled diamond (the corner marker of a tile modifier). */
private fun DrawScope.drawMarkerDiamond(color: Color, c: Offset, r: Float) {
    // The vertices run top, right, bottom, left around the centre, each r away from it.
    val path = Path().apply {
        moveTo(c.x, c.y - r)
        lineTo(c.x + r, c.y)
        lineTo(c.x, c.y + r)
        lineTo(c.x - r, c.y)
        close()
    }
    drawPath(path, color)
}

/**
 * The checker pattern comes entirely from TileColor.at: WHITE maps to the light cell colour and
 * every other value to the dark one.
 */
fun cellBaseColor(pos: Pos): Color =
    if (TileColor.at(pos) == TileColor.WHITE) Palette.boardCellLight else Palette.boardCellDark
