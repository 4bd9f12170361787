/*
 * Delegates a translation lookup to tr with identical arguments and result.
 */
package de.elronex.tt_tagebuch.app.ui

internal object TrReference13 {

    operator fun invoke(languageCode: String, key: String, defaultText: String): String =
        tr(languageCode, key, defaultText)
}
