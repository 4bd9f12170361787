// Stand-in for androidx.activity:activity-compose's ComponentActivity.setContent: instead of an
// Android ComposeView it keeps the content on the activity (ComponentActivity.content), with
// LocalContext providing the activity, for the host to render with Compose desktop.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    this.content = { CompositionLocalProvider(LocalContext provides this) { content() } }
}
