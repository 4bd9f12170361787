package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A glyph of the Material icon font, given by its code point. The icon font is not among the app's
 * resources, so a plain placeholder stands in: the icon's word ([contentDescription]), else the code.
 */
@Composable
fun MaterialIcon(code: String, contentDescription: String?, modifier: Modifier = Modifier) {
    Text(contentDescription ?: code, modifier)
}
