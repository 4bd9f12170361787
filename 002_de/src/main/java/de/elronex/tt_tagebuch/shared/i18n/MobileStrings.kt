package de.elronex.tt_tagebuch.shared.i18n

/** A language the app offers; code is what LanguageManager stores. */
data class SupportedLanguage(val code: String, val label: String)

/**
 * The app's languages and its text lookup. No translation table ships: every lookup returns the
 * German text the caller passes as fallback.
 */
object MobileStrings {
    val supportedLanguages: List<SupportedLanguage> = listOf(
        SupportedLanguage("de", "Deutsch"),
        SupportedLanguage("en", "English"),
    )

    fun get(languageCode: String, key: String, fallback: String): String = fallback
}
