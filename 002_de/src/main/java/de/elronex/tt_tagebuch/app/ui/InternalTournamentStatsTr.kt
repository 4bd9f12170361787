package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composable

@Composable
private fun internalTournamentStatsTr(): (String, String) -> String {
    // The code is read during composition, and the returned function keeps that value until the
    // next recomposition.
    val languageCode = LocalLanguageCode.current
    // Picks the German or English text depending on the current language.
    fun tr(de: String, en: String): String = if (languageCode == "de") de else en
    return ::tr
}
