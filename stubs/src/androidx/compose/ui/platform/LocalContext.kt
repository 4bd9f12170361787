// Stand-in for Android Compose UI's LocalContext (the desktop artifacts have none): the Context of
// the composition; setContent's stand-in provides the activity.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext: ProvidableCompositionLocal<Context> =
    staticCompositionLocalOf { error("CompositionLocal LocalContext not present") }
