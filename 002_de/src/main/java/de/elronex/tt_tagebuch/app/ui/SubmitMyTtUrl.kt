/*
 * Parses the entered myTischtennis link while a busy flag is set, reporting either a localized
 * success text or the error message through the info state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun submitMyTtUrl(
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    languageCode: String,
    infoState: MutableState<String?>,
) {
    myTtBusy.value = true
    runCatching {
        // The parsed JSON is discarded, so only whether the call succeeded matters here.
        withContext(Dispatchers.IO) { parseMyTtUrl(dependencies, myTtUrl) }
        infoState.value = MobileStrings.get(languageCode, "mobile.teamMyTtParseOk", "URL geparst.")
    }.onFailure { infoState.value = it.message }
    // runCatching has already caught any exception, so this line clears the flag after both
    // success and failure.
    myTtBusy.value = false
}
