/*
 * Checks that MainActivity starts under Robolectric with the expected package and raw resource and
 * renders its Compose content. It also checks that a back press reaches only the most recently
 * added enabled BackHandler.
 */
package de.elronex.tt_tagebuch

import androidx.activity.compose.BackHandler
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.v2.runComposeUiTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun activityStartsAndItsContentRenders() = runApp { activity ->
        assertEquals("de.elronex.tt_tagebuch", activity.packageName)
        assertEquals("training_bell", activity.resources.getResourceEntryName(R.raw.training_bell))
        waitUntil(timeoutMillis = 5_000) { onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun backGoesToTheNewestEnabledBackHandler() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val backs = mutableListOf<String>()
        // The handlers register in composition order and the disabled one comes last, so the press
        // must skip it and reach "inner", leaving "outer" untouched.
        activity.setContent {
            BackHandler { backs += "outer" }
            BackHandler { backs += "inner" }
            BackHandler(enabled = false) { backs += "disabled" }
        }
        runComposeUiTest {
            setContent { activity.content!!() }
            waitForIdle()
            activity.onBackPressed()
        }
        // The activity is torn down before the check; backs holds exactly one entry because only
        // one press was made.
        controller.pause().stop().destroy()
        assertEquals(listOf("inner"), backs)
    }
}
