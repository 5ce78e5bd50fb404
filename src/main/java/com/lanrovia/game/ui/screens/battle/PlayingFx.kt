/*
 * Pairs a board effect and its duration with an animatable progress starting at zero.
 */
package com.lanrovia.game.ui.screens.battle

import androidx.compose.animation.core.Animatable
import com.lanrovia.game.ui.battle.BoardFx

internal class PlayingFx(val effect: BoardFx, val durationMs: Int) {
    val progress = Animatable(0f)
}
