// Stand-in for Android Compose UI's AndroidView (androidx.compose.ui.viewinterop; the desktop
// artifacts have none): the View is made once through factory with LocalContext's Context, handed
// to update on every composition and to onRelease when it leaves; instead of drawing it, a plain
// placeholder names the address it holds (a WebView's url; under Robolectric the WebView records
// what it is asked to load). Views need a Looper thread, so the composing thread gets one, as
// Android's UI thread has.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}, onRelease: (T) -> Unit = {}) {
    val context = LocalContext.current
    val view = remember {
        if (Looper.myLooper() == null) Looper.prepare()
        factory(context)
    }
    update(view)
    DisposableEffect(view) { onDispose { onRelease(view) } }
    BasicText((view as? WebView)?.url ?: view.javaClass.simpleName, modifier)
}
