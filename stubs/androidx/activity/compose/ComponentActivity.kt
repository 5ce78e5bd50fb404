package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * Stand-in for androidx.activity.compose.setContent: the device's display is an off-screen
 * [ImageComposeScene] of phone size (1080x2400 px at density 2.625), kept in
 * [ComponentActivity.composeScene]. Compose desktop does the layout, drawing and input.
 */
fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    composeScene?.close()
    val owner = this
    composeScene = ImageComposeScene(width = 1080, height = 2400, density = Density(2.625f)) {
        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { content() }
    }
}
