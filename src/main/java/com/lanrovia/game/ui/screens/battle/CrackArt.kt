package com.lanrovia.game.ui.screens.battle

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.lanrovia.game.core.board.Pos

/** Shared crack-overwrite drawing. Three deterministically
 *  seeded crack polylines radiating from a per-cell seed point. */
internal object CrackArt {
    private const val CRACKS = 3
    private const val SEGMENTS = 3

    /** Draw crack lines for [pos] in the current DrawScope. [alpha]
     *  lets consumers fade in/out; [strokePx] is the device-px stroke
     *  width; [sizePx] the square cell size (defaults to the scope's). */
    fun draw(
        scope: DrawScope,
        pos: Pos,
        color: Color,
        alpha: Float,
        strokePx: Float,
        sizePx: Float = 0f,
    ) {
        // Any sizePx of zero or less falls back to the scope's smaller side, which keeps the
        // drawing square.
        val size = if (sizePx > 0f) sizePx else scope.size.minDimension
        // This gives a stable per-cell seed. For example, pos (2, 1) gives 2*73 + 1*179 = 325.
        val base = pos.x * 73 + pos.y * 179
        repeat(CRACKS) { c ->
            val path = Path()
            // Crack c reads seeds start..start+8. A spacing of 17 keeps the three cracks' seed
            // ranges apart.
            val start = base + c * 17
            var x = size * (0.25f + 0.5f * pseudo(start))
            var y = size * (0.25f + 0.5f * pseudo(start + 1))
            path.moveTo(x, y)
            repeat(SEGMENTS) { s ->
                val r = start + 3 + s * 3
                // Each step moves at most a quarter of size per axis when pseudo stays within
                // 0..1.
                x += size * 0.5f * (pseudo(r) - 0.5f)
                y += size * 0.5f * (pseudo(r + 1) - 0.5f)
                // Only the drawn point is clamped. x and y keep walking unclamped into the next
                // step.
                path.lineTo(x.coerceIn(0f, size), y.coerceIn(0f, size))
            }
            scope.drawPath(
                path = path,
                color = color.copy(alpha = alpha),
                style = Stroke(width = strokePx),
            )
        }
    }
}
