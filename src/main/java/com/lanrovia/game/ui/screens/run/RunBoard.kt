/*
 * Renders a rectangular game board as a framed grid of square cells showing tile modifiers,
 * highlights, pieces and faded ghost pieces. RunBoard sizes the frame from squareCellGeom, lays
 * out rows from the highest y down, and passes each cell its own lookups from the tile, piece and
 * ghost maps to RunCell. RunCell paints the cell background through drawCell, reports taps with
 * its Pos, and shows a piece or, failing that, a ghost. The veil flags swap sprites for
 * VeiledGlyph text, and onGeometry reports where the grid sits in root coordinates.
 */
package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.board.TileMod
import com.lanrovia.game.core.board.TileState
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.ui.battle.CellHighlight
import com.lanrovia.game.ui.screens.battle.drawCell
import com.lanrovia.game.ui.screens.battle.pieceDrawable
import com.lanrovia.game.ui.screens.battle.squareCellGeom
import com.lanrovia.game.ui.screens.battle.tapAndLongPress
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import org.jetbrains.compose.resources.painterResource

/**
 * Shared by ghost sprites and the veiled ghost glyph, so both fade to the same degree.
 */
private const val GHOST_ALPHA = 0.45f

/** What a veiled tile shows in place of a piece sprite. */
const val VEILED_GLYPH = "?"

/**
 * The expedition board: a [boardWidth] x [boardHeight] grid of square cells inside a
 * rounded frame, with the top row drawn first.
 *
 * @param modifier sized and aligned by the caller; the board itself is centred in it.
 */
@Composable
fun RunBoard(
    boardWidth: Int,
    boardHeight: Int,
    tiles: Map<Pos, TileMod>,
    pieces: Map<Pos, Piece>,
    ghosts: Map<Pos, Piece>,
    highlighted: Set<Pos>,
    selected: Pos?,
    onTap: (Pos) -> Unit,
    modifier: Modifier = Modifier,
    /** Reports the drawn board's position and cell size in root coordinates. */
    onGeometry: (RunBoardGeometry) -> Unit = {},
    /** Decoration for a piece's sprite. */
    pieceModifier: (Piece) -> Modifier = { Modifier },
    ghostsVeiled: Boolean = false,
    piecesVeiled: Boolean = false,
) {
    // The board keeps its own computed size and is centred in whatever space the caller's modifier
    // gives.
    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        val geom = squareCellGeom(boardWidth, boardHeight)
        val cell = geom.cell
        val frame = geom.frame
        // Outer size is the cell grid plus a frame on each side, e.g. cell 40dp, width 8, frame
        // 4dp gives 8 * 40 + 4 * 2 = 328dp; padding by frame then leaves exactly the grid inside.
        Box(
            Modifier
                .size(width = cell * boardWidth + frame * 2,
                    height = cell * boardHeight + frame * 2)
                .background(Palette.boardFrame, RoundedCornerShape(Dimens.corner))
                .padding(frame)
                .testTag("run_board"),
            contentAlignment = Alignment.TopStart,
        ) {
            // cellPx is the column's measured pixel width split evenly across columns, e.g. 320px
            // over 8 columns gives 40px; the callback runs whenever the layout is positioned, so
            // it can fire more than once.
            Column(Modifier.onGloballyPositioned { coords ->
                onGeometry(RunBoardGeometry(
                    origin = coords.positionInRoot(),
                    cellPx = coords.size.width.toFloat() / boardWidth,
                    width = boardWidth,
                    height = boardHeight,
                ))
            }) {
                // Descending y puts the highest row at the top and y = 0 at the bottom, e.g.
                // height 6 emits rows 5, 4, 3, 2, 1, 0.
                for (y in boardHeight - 1 downTo 0) {
                    Row {
                        for (x in 0 until boardWidth) {
                            val pos = Pos(x, y)
                            RunCell(
                                pos = pos,
                                cell = cell,
                                mod = tiles[pos],
                                highlight = when {
                                    // Selection is checked first, so a selected cell that is also
                                    // a landing target shows only the selected highlight.
                                    pos == selected -> CellHighlight.SELECTED
                                    pos in highlighted -> CellHighlight.LANDING
                                    else -> CellHighlight.NONE
                                },
                                piece = pieces[pos],
                                ghost = ghosts[pos],
                                onTap = onTap,
                                pieceModifier = pieceModifier,
                                ghostsVeiled = ghostsVeiled,
                                piecesVeiled = piecesVeiled,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one cell; drawCell always gets TileState.NORMAL here, with only the modifier and highlight
 * varying per cell.
 */
@Composable
private fun RunCell(
    pos: Pos,
    cell: Dp,
    mod: TileMod?,
    highlight: CellHighlight,
    piece: Piece?,
    ghost: Piece?,
    onTap: (Pos) -> Unit,
    pieceModifier: (Piece) -> Modifier,
    ghostsVeiled: Boolean,
    piecesVeiled: Boolean,
) {
    // Long-press is bound but does nothing here; only the tap reaches the caller.
    Box(
        Modifier
            .size(cell)
            .testTag("sq_${pos.x}_${pos.y}")
            .tapAndLongPress(onTap = { onTap(pos) }, onLongPress = {})
            .drawBehind { drawCell(pos, TileState.NORMAL, mod, highlight) },
        contentAlignment = Alignment.Center,
    ) {
        // A piece wins over a ghost on the same cell; the ghost is then not drawn at all.
        when {
            piece != null -> if (piecesVeiled) {
                // The veiled piece keeps its pieceModifier decoration but gets no explicit size,
                // so it takes the text's own size.
                VeiledGlyph(color = Palette.bone, modifier = pieceModifier(piece))
            } else {
                // The sprite is inset by tinySpacing on every side, leaving a margin inside the
                // cell.
                Image(
                    painter = painterResource(pieceDrawable(piece.type, piece.side)),
                    contentDescription = null,
                    modifier = pieceModifier(piece).size(cell - Dimens.tinySpacing * 2),
                )
            }
            // Ghosts never receive pieceModifier; only real pieces are decorated.
            ghost != null -> if (ghostsVeiled) {
                // A veiled ghost shows the glyph, faded like a ghost sprite.
                VeiledGlyph(color = Palette.sand, modifier = Modifier.alpha(GHOST_ALPHA))
            } else {
                Image(
                    painter = painterResource(pieceDrawable(ghost.type, ghost.side)),
                    contentDescription = null,
                    modifier = Modifier.size(cell - Dimens.tinySpacing * 2).alpha(GHOST_ALPHA),
                )
            }
        }
    }
}

/** The veiled-intel glyph, drawn as large title text in [color]. */
@Composable
fun VeiledGlyph(color: Color, modifier: Modifier = Modifier) {
    // Text size comes from the theme's titleLarge style, not from the cell size.
    Text(
        VEILED_GLYPH,
        modifier,
        color = color,
        style = MaterialTheme.typography.titleLarge,
    )
}
