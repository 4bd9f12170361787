/*
 * Exposes the active language code to composables; without a provider, it reads "de".
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalLanguageCode: ProvidableCompositionLocal<String> = compositionLocalOf { "de" }
