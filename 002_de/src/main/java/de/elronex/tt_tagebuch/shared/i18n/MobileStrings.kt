package de.elronex.tt_tagebuch.shared.i18n

/** A language the app offers; code is what LanguageManager stores. */
data class SupportedLanguage(val code: String, val label: String)

/**
 * The app's languages and its text lookup: the language's table (MobileStringsEn, MobileStringsDe)
 * gives the text of a key; a key missing from it gives the German text the caller passes as fallback.
 */
object MobileStrings {
    val supportedLanguages: List<SupportedLanguage> = listOf(
        SupportedLanguage("de", "Deutsch"),
        SupportedLanguage("en", "English"),
    )

    private val tables: Map<String, Map<String, String>> = mapOf("de" to mobileStringsDe, "en" to mobileStringsEn)

    fun get(languageCode: String, key: String, fallback: String): String = tables[languageCode]?.get(key) ?: fallback
}
