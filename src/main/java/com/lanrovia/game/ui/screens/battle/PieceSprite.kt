/*
 * Draws every board piece as an animated sprite. PiecesLayer reads the battle state and the
 * current effects batch on each recomposition. It works out whether the batch resets the board and
 * which pieces slide, then passes per-piece values to PieceSprite. PieceSprite keeps its own
 * animation state for position, knight jump, appear scale and selection lift, and combines them in
 * one offset and one graphics layer. PieceShadow and PieceMarks draw from the same values, so the
 * shadow and status overlays follow the jump and lift.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.status.StatusType
import com.lanrovia.game.ui.battle.BoardFx
import com.lanrovia.game.ui.battle.FxBatch
import com.lanrovia.game.ui.battle.Selection
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.Palette
import com.lanrovia.game.ui.theme.Theatre
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.painterResource

/**
 * Все фигуры поля. Позиция каждой — [Animatable] Offset: в пакете с
 * [BoardFx.Reset] она снэпится, в любое другое время анимируется к новой клетке.
 *
 * Внешний [key] (id фигуры) сохраняет состояние спрайта при смене порядка.
 */
@Composable
fun PiecesLayer(
    battle: BattleState,
    selection: Selection?,
    fx: FxBatch,
    cellSize: Dp,
    rows: Int,
) {
    // Converted once here so every sprite offset and raise below is computed in pixels.
    val cellPx = LocalDensity.current.run { cellSize.toPx() }
    val reset = fx.effects.any { it is BoardFx.Reset }
    // Holds the batch sequence number only when the batch contains a Reset; null means every
    // position change animates.
    val snapBatch = if (reset) fx.seq else null
    // associateBy keeps the last Slide for a pieceId if one batch holds several for the same
    // piece.
    val slides = fx.effects.filterIsInstance<BoardFx.Slide>().associateBy { it.pieceId }
    // Only an on-board selection yields a position; any other Selection gives null, which matches
    // no piece's pos.
    val selectedPos = (selection as? Selection.OnBoard)?.pos

    // Sorting by id gives a stable draw order, so pieces with higher ids paint over lower ones.
    for ((pos, piece) in battle.board.pieces.entries.sortedBy { it.value.id }) {
        key(piece.id) {
            PieceSprite(
                piece = piece,
                pos = pos,
                statuses = StatusType.entries.filter { battle.statuses.has(piece.id, it) },
                selected = pos == selectedPos,
                spriteSize = cellSize,
                cellPx = cellPx,
                rows = rows,
                snapBatch = snapBatch,
                slide = slides[piece.id],
            )
        }
    }
}

@Composable
private fun PieceSprite(
    piece: Piece,
    pos: Pos,
    statuses: List<StatusType>,
    selected: Boolean,
    spriteSize: Dp,
    cellPx: Float,
    rows: Int,
    snapBatch: Long?,
    slide: BoardFx.Slide?,
) {
    // В px; ось доски растёт вверх, экранная — вниз.
    val target = Offset(pos.x * cellPx, (rows - 1 - pos.y) * cellPx)
    // Starts at the target, so a newly composed sprite appears directly in its cell; later moves
    // go through the effect below.
    val offset = remember { Animatable(target, Offset.VectorConverter) }
    // A one-element array is a holder that survives recomposition without triggering one. It
    // records the batch already snapped. For example, batch 7 with a Reset snaps once; if the
    // target changes again while snapBatch is still 7, the check fails and the move animates.
    val lastSnap = remember { arrayOf<Long?>(null) }
    // Relaunches whenever the target or the batch changes, which cancels a move still running.
    LaunchedEffect(target, snapBatch) {
        if (snapBatch != null && lastSnap[0] != snapBatch) {
            lastSnap[0] = snapBatch
            offset.snapTo(target)
        } else if (offset.targetValue != target) {
            offset.animateTo(target, tween(120, easing = Theatre.SlideEasing))
        }
    }

    val jump = remember { Animatable(0f) }
    // Keyed on the Slide instance, so each new knight slide replays the hop: 60 ms up and 60 ms
    // down, matching the 120 ms slide tween.
    LaunchedEffect(slide) {
        if (slide?.knight == true) {
            // Resets to the ground, so a hop interrupted by a newer slide starts from zero.
            jump.snapTo(0f)
            jump.animateTo(1f, tween(60, easing = LinearEasing))
            jump.animateTo(0f, tween(60, easing = LinearEasing))
        }
    }

    // Появление новой фигуры: scale от 0.6, при снэпе — сразу 1.
    val appear = remember { Animatable(if (snapBatch == null) 0.6f else 1f) }
    // Runs once per sprite entering composition; a sprite created in a reset batch already has
    // scale 1 and skips the tween.
    LaunchedEffect(Unit) {
        if (appear.value < 1f) appear.animateTo(1f, tween(150))
    }

    // Выбор — лёгкий подъём фигуры и тени.
    val lift by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium),
        label = "selectLift",
    )

    Box(
        Modifier
            .size(spriteSize)
            .offset {
                // Raises the sprite by up to 6% of a cell for selection and 10% for a jump. With
                // cellPx 100 and lift 1, it moves 6 px up.
                IntOffset(
                    offset.value.x.roundToInt(),
                    (offset.value.y - (lift * cellPx * 0.06f + jump.value * cellPx * 0.1f)).roundToInt(),
                )
            },
    ) {
        PieceShadow(jump = jump.value, lift = lift)
        Image(
            painter = painterResource(pieceDrawable(piece.type, piece.side)),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(spriteSize * 0.05f)
                .graphicsLayer {
                    // The scale grows up to 1.22 at the top of a jump and 1.08 when selected, so
                    // 1.30 with both.
                    val k = (1f + jump.value * 0.22f + lift * 0.08f)
                    scaleX = appear.value * k
                    scaleY = appear.value * k
                    // Phantom pieces keep a fixed 0.55 alpha instead of fading in, but they still
                    // take the appear scale.
                    alpha = if (piece.phantom) 0.55f else appear.value
                },
        )
        PieceMarks(piece, statuses)
    }
}

/** Тень в основании спрайта: мягче и шире в прыжке, шире — на подъёме. */
@Composable
private fun PieceShadow(jump: Float, lift: Float) {
    Canvas(Modifier.fillMaxSize()) {
        // Half-width is 0.17 of the sprite at rest, 0.21 when lifted and 0.27 at the top of a
        // jump. Alpha drops from 0.45 to 0.20 during the jump.
        val halfW = jump * 0.1f + 0.17f + lift * 0.04f
        drawOval(
            color = Palette.boardFrame.copy(alpha = (0.45f - jump * 0.25f)),
            topLeft = Offset(size.width * (0.5f - halfW), size.height * 0.84f),
            size = Size(size.width * halfW * 2f, size.height * 0.1f),
        )
    }
}

/**
 * Метки поверх фигуры: пульсирующие кольца статусов, golden-бейдж,
 * coral-бейдж промоута и тики enemy-модов.
 */
@Composable
private fun PieceMarks(piece: Piece, statuses: List<StatusType>) {
    // A single value in 0..1 swings back and forth over 1400 ms and is shared by all status rings
    // of this piece.
    val pulse by rememberInfiniteTransition(label = "statusPulse").animateFloat(
        0f, 1f,
        animationSpec = infiniteRepeatable(tween(1400), RepeatMode.Reverse),
        label = "statusPulseValue",
    )
    Canvas(Modifier.fillMaxSize()) {
        // The first status gets the outermost ring and each next ring is 3 dp smaller; order
        // follows StatusType.entries as filtered in PiecesLayer.
        var r = size.minDimension * 0.47f
        for (type in statuses) {
            drawCircle(
                color = statusColor(type).copy(alpha = 0.35f + pulse * 0.45f),
                radius = r,
                style = Stroke(Dimens.statusStroke.toPx()),
            )
            r -= 3.dp.toPx()
        }

        fun badge(center: Offset, color: Color, radius: Float) =
            drawCircle(color, radius = radius, center = center)

        // The golden badge sits top-right and the promoted badge top-left, so both can show at
        // once.
        if (piece.golden) badge(Offset(size.width * 0.85f, size.height * 0.16f), Palette.gold, size.minDimension * 0.09f)
        if (piece.promoted) badge(Offset(size.width * 0.15f, size.height * 0.16f), Palette.coral, size.minDimension * 0.07f)

        // Enemy-моды: мелкие garnet-тики по нижнему ряду.
        piece.enemyMods.forEachIndexed { i, _ ->
            drawRect(
                color = Palette.garnet,
                topLeft = Offset(size.width * (0.1f + i * 0.14f), size.height * 0.88f),
                size = Size(size.minDimension * 0.1f, size.minDimension * 0.1f),
            )
        }
    }
}
