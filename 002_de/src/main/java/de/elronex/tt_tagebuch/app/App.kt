/*
 * Collecting the language state as Compose state makes each change of the current language code
 * recompose the provider and everything under AppRoot.
 */
package de.elronex.tt_tagebuch.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import de.elronex.tt_tagebuch.app.ui.AppRoot
import de.elronex.tt_tagebuch.app.ui.LocalLanguageCode
import de.elronex.tt_tagebuch.app.ui.TtTagebuchTheme

/**
 * Root composable. It applies the app's theme and the chosen language to AppRoot.
 */
@Composable
fun App(dependencies: AppDependencies) {
    val language by dependencies.languageManager.state.collectAsState()
    TtTagebuchTheme {
        // Composables below AppRoot can read the code through LocalLanguageCode.
        CompositionLocalProvider(LocalLanguageCode provides language.currentLanguageCode) {
            AppRoot(dependencies)
        }
    }
}
