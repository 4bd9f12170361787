/*
 * Immutable holder of the active language code, defaulting to "de".
 */
package de.elronex.tt_tagebuch.shared.state

data class LanguageState(
    val currentLanguageCode: String = "de"
)
