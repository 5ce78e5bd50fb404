package com.lanrovia.game.ui.screens.run

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.gacha_take
import org.jetbrains.compose.resources.stringResource

/**
 * Row content that takes no state, so one shared instance can serve every use of this minigame
 * button.
 */
internal object GachaTakeLabel {
  @Composable
  operator fun RowScope.invoke() {
    Text(stringResource(Res.string.gacha_take))
  }
}

/** The gacha take label as a button content lambda, backed by [GachaTakeLabel]. */
internal val gachaTakeLabel: @Composable RowScope.() -> Unit = {
  with(GachaTakeLabel) { invoke() }
}
