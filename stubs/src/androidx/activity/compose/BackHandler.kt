// Stand-in for androidx.activity:activity-compose's BackHandler: registers onBack with the activity's
// OnBackPressedDispatcher while it is in the composition; the newest enabled handler gets back.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val callback = remember { OnBackPressedDispatcher.Callback(enabled, onBack) }
    SideEffect {
        callback.enabled = enabled
        callback.onBack = onBack
    }
    val dispatcher = (LocalContext.current as ComponentActivity).onBackPressedDispatcher
    DisposableEffect(dispatcher) {
        dispatcher.callbacks.add(callback)
        onDispose { dispatcher.callbacks.remove(callback) }
    }
}
