/*
 * Holds an extra app color kept outside the theme: an opaque navigation rail background.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.ui.graphics.Color

object TtAppColors {
    val NavRailBackground = Color(0xFFEDF4F0)
}
