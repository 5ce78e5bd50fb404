package androidx.lifecycle

import android.app.Application

/**
 * Stand-in for androidx.lifecycle.AndroidViewModel (Android-only lifecycle class, not served here):
 * a ViewModel built from the Application, which ComponentActivity's default factory passes in.
 */
open class AndroidViewModel(application: Application) : ViewModel()
