package de.elronex.tt_tagebuch

import android.os.Looper
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import org.robolectric.Robolectric
import stubs.backend.Backend
import stubs.backend.RunningBackend
import javax.swing.SwingUtilities

/**
 * The real start for tests (inside a @RunWith(RobolectricTestRunner::class) class): the app is
 * pointed at [backend] (a fresh backend stand-in on a free port unless a test hands in one it has
 * seeded), Robolectric builds MainActivity (onCreate..onResume), its setContent content is rendered
 * headless by Compose desktop and [block] drives it with [activity] at hand. Afterwards the activity
 * is destroyed (which also stops Koin) and the backend stopped, unless a later start of the same
 * test still needs it ([stopBackend] false).
 */
@OptIn(ExperimentalTestApi::class)
fun runApp(
    backend: RunningBackend = Backend.start(),
    stopBackend: Boolean = true,
    block: suspend ComposeUiTest.(activity: MainActivity) -> Unit,
) {
    backend.applySystemProperties()
    // The app's coroutines run on Swing's thread; a Looper there lets its Toasts and Handlers work.
    SwingUtilities.invokeAndWait { Looper.myLooper() ?: Looper.prepare() }
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    try {
        val activity = controller.get()
        runComposeUiTest {
            setContent { activity.content!!() }
            block(activity)
        }
    } finally {
        controller.pause().stop().destroy()
        if (stopBackend) backend.stop()
    }
}
