/*
 * Draws short-lived board effects on a Canvas laid over the board. FxOverlay watches the batch
 * sequence number and turns each drawable effect into a PlayingFx whose progress animates linearly
 * from 0 to 1 over a fixed duration; the item is dropped from the list when its animation ends.
 * The Canvas redraws every playing item each frame through drawFx, which picks the art by effect
 * kind. Shatter and collapse art are computed from progress, ids and positions alone, so
 * concurrent effects share no mutable state. cellTopLeft maps board cells (y up) to canvas pixels
 * for every effect; with boardHeight 8, row y=0 lands at canvas row 7.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import com.lanrovia.game.core.battle.BattleState
import com.lanrovia.game.core.board.Pos
import com.lanrovia.game.core.piece.Piece
import com.lanrovia.game.core.piece.PieceType
import com.lanrovia.game.core.piece.Side
import com.lanrovia.game.ui.battle.BoardFx
import com.lanrovia.game.ui.battle.FxBatch
import com.lanrovia.game.ui.theme.Palette

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

/**
 * Plays the board-level effects of each new [FxBatch] over the board.
 *
 * Each effect runs as its own [PlayingFx] with its own clock and duration,
 * and is removed from the playing list once its animation ends.
 *
 * Shards are stateless: position/angle/alpha derive from progress alone,
 * and several concurrent shatters never share mutable state.
 */
@Composable
fun FxOverlay(
    battle: BattleState,
    fx: FxBatch,
    cellSize: Dp,
    boardHeight: Int,
) {
    // Converted once per composition so drawing code works in raw pixels for the current density.
    val cellPx = with(LocalDensity.current) { cellSize.toPx() }
    // A snapshot list, so adding or removing an item recomposes the overlay and the Canvas draws
    // the new set.
    val playing = remember { mutableStateListOf<PlayingFx>() }
    val scope = rememberCoroutineScope()
    // A one-element array kept across recompositions; writing to it does not trigger
    // recomposition, and it records the last seq already played.
    val lastPlayed = remember { longArrayOf(0) }

    // Seq gate: play each batch only once, and never the empty seq 0.
    LaunchedEffect(fx.seq) {
        // Seq 0 means no batch; a seq equal to the recorded one has already been played.
        if (fx.seq == 0L || lastPlayed[0] == fx.seq) return@LaunchedEffect
        lastPlayed[0] = fx.seq
        for (effect in fx.effects) {
            // Effects with no duration (Slide, Reset) are skipped, so this overlay never draws
            // them.
            val dur = durationOf(effect) ?: continue
            val item = PlayingFx(effect, dur)
            playing.add(item)
            // Launched in the remembered scope rather than the LaunchedEffect's own, so a newer
            // seq cancelling this effect does not cut short animations already running.
            scope.launch {
                try {
                    item.progress.animateTo(
                        1f,
                        tween(dur, easing = LinearEasing),
                    )
                } finally {
                    // Runs on completion and on cancellation alike, so an item never stays in the
                    // list after its coroutine ends.
                    playing.remove(item)
                }
            }
        }
    }

    // Painters for every type and side pair are built here because the draw code is not composable
    // and cannot call painterResource itself.
    val painters = piecePainters()

    Canvas(Modifier.fillMaxSize()) {
        // Drawn in insertion order, so later effects paint over earlier ones.
        for (item in playing) drawFx(item, battle, cellPx, boardHeight, painters)
    }
}

@Composable
private fun piecePainters(): Map<org.jetbrains.compose.resources.DrawableResource, Painter> {
    val map = HashMap<org.jetbrains.compose.resources.DrawableResource, Painter>()
    for (t in PieceType.entries) {
        for (s in Side.entries) {
            val res = pieceDrawable(t, s)
            map[res] = painterResource(res)
        }
    }
    return map
}

/**
 * Durations are in milliseconds; the 310 for Shatter must match the 60 + 250 ms split used in
 * drawShatter.
 */
private fun durationOf(fx: BoardFx): Int? = when (fx) {
    is BoardFx.Shatter -> 310
    is BoardFx.Collapse -> 350
    is BoardFx.Crack -> 120
    is BoardFx.StatusRing -> 250
    is BoardFx.Slide, is BoardFx.Reset -> null
}

private fun DrawScope.drawFx(
    playing: PlayingFx,
    state: BattleState,
    cellPx: Float,
    boardHeight: Int,
    painters: Map<org.jetbrains.compose.resources.DrawableResource, Painter>,
) {
    // Linear progress 0..1, read inside the draw pass so each animation frame redraws.
    val t = playing.progress.value
    when (val fx = playing.effect) {
        is BoardFx.Shatter -> drawShatter(fx, t, cellPx, boardHeight, painters)
        is BoardFx.Collapse -> drawCollapse(fx, t, cellPx, boardHeight, painters)
        is BoardFx.Crack -> {
            val tl = cellTopLeft(fx.at, cellPx, boardHeight)
            translate(tl.x, tl.y) {
                // The crack fades as progress rises: alpha 0.5 at t = 0.5.
                CrackArt.draw(this, fx.at, Palette.bone, 1f - t, strokePx = 2f, sizePx = cellPx)
            }
        }
        is BoardFx.StatusRing -> {
            // If the piece is no longer on the board, the ring is skipped for this frame.
            val pos = state.board.posOf(fx.pieceId) ?: return
            val tl = cellTopLeft(pos, cellPx, boardHeight)
            val c = Offset(tl.x + cellPx / 2, tl.y + cellPx / 2)
            // The radius grows from 0.25 to 0.6 cell; with cellPx 100 and t 0.5 it is 42.5 px.
            val radius = cellPx * (0.25f + 0.35f * t)
            drawCircle(
                color = statusColor(fx.type).copy(alpha = 1f - t),
                radius = radius,
                center = c,
                style = Stroke(width = cellPx * 0.05f),
            )
        }
        is BoardFx.Slide, is BoardFx.Reset -> Unit
    }
}

/** One never-mutated value per shard, derived from seeded pseudo-noise. */
private fun DrawScope.drawShatter(
    fx: BoardFx.Shatter,
    t: Float,
    cellPx: Float,
    boardHeight: Int,
    painters: Map<org.jetbrains.compose.resources.DrawableResource, Painter>,
) {
    // Elapsed milliseconds are rebuilt from progress; at t = 0.5 elapsed is 155, which is phase 2
    // with shard progress (155 − 60) / 250 = 0.38.
    val elapsed = 310 * t
    val tl = cellTopLeft(fx.at, cellPx, boardHeight)
    val center = Offset(tl.x + cellPx / 2, tl.y + cellPx / 2)

    // Phase 1 (0-60ms): redraw the piece so the shatter reads as
    // "that piece" even after commit removal.
    if (elapsed <= 60f) {
        // The piece is looked up from the effect's victim, since it may already be gone from the
        // board.
        val painter = painters[pieceDrawable(fx.victim.type, fx.victim.side)]
        if (painter != null) {
            translate(tl.x, tl.y) { with(painter) { draw(Size(cellPx, cellPx)) } }
        }
    } else {
        // Phase 2: shards fly with gravity and fade — stateless.
        drawShards(fx.victim, center, cellPx, (elapsed - 60) / 250)
    }

    // Flash (0-90ms): bone flash + coral star on the impact cell.
    if (elapsed < 90f) {
        // The flash fades from 1 to 0 over 90 ms; at 45 ms f is 0.5.
        val f = 1f - elapsed / 90
        drawCircle(Palette.bone.copy(alpha = f * 0.9f), cellPx * 0.52f, center)
        drawCircle(Palette.coral.copy(alpha = f * 0.5f), cellPx * 0.62f, center)
    }
}

private fun DrawScope.drawShards(victim: Piece, center: Offset, cellPx: Float, st: Float) {
    // Player shards use the bone fill with ink outline; other sides get the inverse look.
    val fill = if (victim.side == Side.PLAYER) Palette.bone else Palette.pieceBlack
    val stroke = if (victim.side == Side.PLAYER) Palette.inkStroke else Palette.bone
    val count = 7
    for (i in 0 until count) {
        // Seeding from the victim id and shard index makes a given piece always break the same way
        // while different victims differ.
        val seed = victim.id * 31 + i
        // Seven base angles 2π/7 apart, each jittered by up to 0.9 rad.
        val basis = (i * 2 * PI / count).toFloat() + pseudo(seed) * 0.9f
        val power = (0.55f + pseudo(seed + 1) * 0.45f) * cellPx
        val dx = cos(basis) * power * st
        // The quadratic term pulls shards down (canvas y grows downward) by an extra 1.2 cells at
        // st = 1.
        val dy = sin(basis) * power * st + (cellPx * 1.2f) * st * st // gravity
        // Spin ends anywhere between −160 and 160 degrees.
        val spin = (pseudo(seed + 2) * 2f - 1f) * 160f * st
        // Shards shrink to 65% of their starting length by the end.
        val len = cellPx * 0.22f * (1f - st * 0.35f)
        val alpha = 1f - st
        rotate(spin, pivot = Offset(center.x + dx, center.y + dy)) {
            val path = Path().apply {
                moveTo(center.x + dx, center.y + dy - len / 2)
                lineTo(center.x + dx + len / 2, center.y + dy + len / 2)
                lineTo(center.x + dx - len * 0.4f, center.y + dy + len * 0.35f)
                close()
            }
            drawPath(path, fill.copy(alpha = alpha))
            drawPath(path, stroke.copy(alpha = alpha * 0.8f), style = Stroke(width = 1.5f))
        }
    }
}

/** The cell drops away: slumps down, rotates and fades, taking any
 * lost piece with it. */
private fun DrawScope.drawCollapse(
    fx: BoardFx.Collapse,
    t: Float,
    cellPx: Float,
    boardHeight: Int,
    painters: Map<org.jetbrains.compose.resources.DrawableResource, Painter>,
) {
    val tl = cellTopLeft(fx.at, cellPx, boardHeight)
    // Quadratic drop: 0.35 cell at t = 0.5, 1.4 cells at t = 1.
    val sag = cellPx * 1.4f * t * t // accelerating drop
    val center = Offset(tl.x + cellPx / 2, tl.y + cellPx / 2 + sag)
    val alpha = 1f - t
    // The tilt pivots on the sagged centre and reaches 22 degrees at the end.
    rotate(22f * t, pivot = center) {
        translate(tl.x, tl.y + sag) {
            // the cell's own base colour, fading out
            drawRect(
                color = cellBaseColor(fx.at).copy(alpha = alpha),
                size = Size(cellPx, cellPx),
            )
            CrackArt.draw(this, fx.at, Palette.crackLine, alpha, strokePx = 2f, sizePx = cellPx)
            val lost = fx.lost
            if (lost != null) {
                val painter = painters[pieceDrawable(lost.type, lost.side)]
                if (painter != null) {
                    with(painter) { draw(Size(cellPx, cellPx), alpha = alpha) }
                }
            }
        }
    }
}

/** Top-left pixel of board cell [pos] (y-up → canvas y-down). */
fun cellTopLeft(pos: Pos, cellPx: Float, boardHeight: Int): Offset =
    Offset(pos.x * cellPx, (boardHeight - 1 - pos.y) * cellPx)

/** Cheap deterministic 0..1 noise from an int seed (no shared state). */
fun pseudo(seed: Int): Float {
    // One linear congruential step; Int overflow wraps silently in Kotlin, which is what scrambles
    // the bits.
    var x = seed * 1103515245 + 12345
    // Keeps 15 bits from bit 16 upward, so x is always in 0..32767 even when the product went
    // negative.
    x = (x ushr 16) and 0x7fff
    // The result lies in [0, 32767/32768] and never reaches 1.
    return x / 32768f
}
