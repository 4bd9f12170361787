/*
 * Scrolls so the target sits 12 pixels below the top; target 5 gives 0.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.ScrollState

internal suspend fun scrollNearTarget(
    scroll: ScrollState,
    target: Int,
) {
    val topPadding = 12
    scroll.scrollTo((target - topPadding).coerceAtLeast(0))
}
