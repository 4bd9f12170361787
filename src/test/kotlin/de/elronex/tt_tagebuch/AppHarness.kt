package de.elronex.tt_tagebuch

import android.os.Looper
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import org.robolectric.Robolectric
import stubs.backend.Backend
import stubs.backend.RunningBackend
import java.awt.AWTEvent
import java.awt.EventQueue
import java.awt.Toolkit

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
    val loopers = prepareSwingLoopers()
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
        loopers.stop()
    }
}

/**
 * The app's coroutines run on Swing's event thread, which AWT replaces when it has been idle (headless)
 * or has died: while this queue is pushed, every event thread gets a Looper of this Robolectric sandbox
 * before it dispatches, so Toasts and Handlers work there. [SwingLoopers.stop] hands the events back.
 */
fun prepareSwingLoopers() = SwingLoopers().also { Toolkit.getDefaultToolkit().systemEventQueue.push(it) }

class SwingLoopers : EventQueue() {
    override fun dispatchEvent(event: AWTEvent) {
        if (Looper.myLooper() == null) Looper.prepare()
        super.dispatchEvent(event)
    }

    fun stop() = pop()
}
