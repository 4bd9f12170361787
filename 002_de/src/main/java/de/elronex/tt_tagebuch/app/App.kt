package de.elronex.tt_tagebuch.app

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Root composable. It applies MaterialTheme defaults to its content.
 */
@Composable
fun App() {
    MaterialTheme {
    }
}
