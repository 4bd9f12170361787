// Stand-in for androidx.activity:activity's ComponentActivity and OnBackPressedDispatcher (Google's
// repository is not served). A plain Activity that keeps the composable handed to setContent for the
// host, which renders it with Compose desktop (the start command in a window, tests headless), and a
// back dispatcher that BackHandler registers with; the host's Escape key or a test triggers it. Results
// of startActivityForResult go to the launchers of rememberLauncherForActivityResult.
package androidx.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.runtime.Composable

open class ComponentActivity : Activity() {
    /** What setContent was given, already providing LocalContext; null until setContent runs. */
    var content: (@Composable () -> Unit)? = null
        internal set

    val onBackPressedDispatcher: OnBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    @Deprecated("Deprecated in Android; kept as the way back goes through the dispatcher")
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    /** rememberLauncherForActivityResult's launchers; results of startActivityForResult go back through it. */
    val activityResultRegistry: ActivityResultRegistry = ActivityResultRegistry(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
    }
}

/** BackHandler's callbacks, newest last; back runs the newest enabled one, else [fallback]. */
class OnBackPressedDispatcher(private val fallback: () -> Unit) {
    internal class Callback(var enabled: Boolean, var onBack: () -> Unit)

    internal val callbacks = mutableListOf<Callback>()

    fun hasEnabledCallbacks(): Boolean = callbacks.any { it.enabled }

    fun onBackPressed() {
        val callback = callbacks.lastOrNull { it.enabled }
        if (callback != null) callback.onBack() else fallback()
    }
}
