// Stand-in for androidx.activity:activity-compose's rememberLauncherForActivityResult: registers once
// with the activity's ActivityResultRegistry while in the composition (one request code for the
// launcher's life); launch goes through the activity's startActivityForResult with the latest
// contract, and the result comes back to the latest onResult.
package androidx.activity.compose

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

class ManagedActivityResultLauncher<I, O> internal constructor(registry: ActivityResultRegistry) : ActivityResultLauncher<I>() {
    lateinit var contract: ActivityResultContract<I, O>
        internal set
    internal lateinit var onResult: (O) -> Unit
    private val launcher = registry.register(
        object : ActivityResultContract<I, O>() {
            override fun createIntent(context: Context, input: I) = contract.createIntent(context, input)

            override fun parseResult(resultCode: Int, intent: Intent?) = contract.parseResult(resultCode, intent)
        },
    ) { onResult(it) }

    override fun launch(input: I) = launcher.launch(input)

    override fun unregister() = launcher.unregister()
}

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val registry = (LocalContext.current as ComponentActivity).activityResultRegistry
    val launcher = remember(registry) { ManagedActivityResultLauncher<I, O>(registry) }
    launcher.contract = contract
    launcher.onResult = onResult
    DisposableEffect(launcher) { onDispose { launcher.unregister() } }
    return launcher
}
