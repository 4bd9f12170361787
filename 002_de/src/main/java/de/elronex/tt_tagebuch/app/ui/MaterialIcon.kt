package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * A glyph of the Material icon font, given by its code point. The icon font is not among the app's
 * resources, so the glyph is drawn in the default font; [contentDescription] names it.
 */
@Composable
fun MaterialIcon(code: String, contentDescription: String?, modifier: Modifier = Modifier) {
    Text(code, modifier.semantics { if (contentDescription != null) this.contentDescription = contentDescription })
}
