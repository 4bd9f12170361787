package de.elronex.tt_tagebuch

import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import stubs.robolectric.ShadowPdfDocument
import kotlin.concurrent.thread

/**
 * The program's start (README's start command), not a test: surefire's default includes skip this
 * name. The backend stand-in on 127.0.0.1, then MainActivity under Robolectric, its content shown
 * in a Compose desktop window until the window is closed. Escape is the back key. PDFs are written
 * through the PdfDocument host stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class StartApp {
    @Test
    fun start() {
        // RobolectricTestRunner sets java.awt.headless=true as it loads; AWT reads it at the first window.
        System.setProperty("java.awt.headless", "false")
        val backend = Backend.start().applySystemProperties()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val back = activity.onBackPressedDispatcher
        // Swing's thread runs the composition; a Looper there lets the app's Toasts and Handlers work.
        prepareSwingLoopers()
        val window = thread {
            application(exitProcessOnExit = false) {
                Window(onCloseRequest = ::exitApplication, title = "TT-Tagebuch", onKeyEvent = {
                    val isBack = it.key == Key.Escape && it.type == KeyEventType.KeyUp && back.hasEnabledCallbacks()
                    isBack.also { if (isBack) back.onBackPressed() }
                }) { activity.content!!() }
            }
        }
        // This thread is Android's main thread: it runs what the app posts there while the window is open.
        while (window.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        controller.pause().stop().destroy()
        backend.stop()
    }
}
