package com.lanrovia.game.ui.screens.battle

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanrovia.game.ui.resources.Res
import com.lanrovia.game.ui.resources.strike_ok
import org.jetbrains.compose.resources.stringResource

// Label content for the strike confirmation button. Not named ComposableSingletons$OverlaysKt: the
// Compose compiler generates a class of that name for Overlays.kt.
internal object OverlaysComposables {
    /**
     * Held in an object so every strike confirmation button shares one lambda. The label text is
     * resolved on each composition.
     */
    internal val strikeOk: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.strike_ok),
        )
    }
}
