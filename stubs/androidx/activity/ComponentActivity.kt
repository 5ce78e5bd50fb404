package androidx.activity

import android.app.Activity
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Stand-in for androidx.activity.ComponentActivity (Google's AAR is not served here).
 * Only what MainActivity, setContent and viewModel() use: a ViewModelStore, a default factory that
 * builds an [AndroidViewModel] from its (Application) constructor, and the off-screen scene that
 * stands in for the display.
 */
open class ComponentActivity : Activity(), ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    private val store = ViewModelStore()
    override val viewModelStore: ViewModelStore get() = store

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
                val cls = modelClass.java
                return if (AndroidViewModel::class.java.isAssignableFrom(cls)) {
                    cls.getConstructor(android.app.Application::class.java).newInstance(application)
                } else {
                    cls.getConstructor().newInstance()
                }
            }
        }

    /** The display: the off-screen Compose scene made by setContent; a run renders and taps through it. */
    var composeScene: ImageComposeScene? = null
        internal set

    override fun onDestroy() {
        super.onDestroy()
        composeScene?.close()
        composeScene = null
        if (!isChangingConfigurations) store.clear()
    }
}
