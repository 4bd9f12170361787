/*
 * Passes the chosen language's code to the app's language manager, suspending until that selection
 * call returns.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.SupportedLanguage

internal suspend fun selectPersonalLanguage(
    dependencies: AppDependencies,
    language: SupportedLanguage,
) {
    dependencies.languageManager.selectLanguage(language.code)
}
