/*
 * Runs the league configuration on the IO dispatcher while the busy flag is raised, then reports
 * the outcome through info: a localized confirmation on success, or the exception's message on
 * failure.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMyTtLeague(
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    myTtLeagueUrl: MutableState<String>,
    createSeasonLeague: MutableState<Boolean>,
    languageCode: String,
    info: MutableState<String?>
) {
    myTtBusy.value = true
    // runCatching turns any thrown exception into a result instead of propagating it, so the busy
    // flag below is cleared after both success and failure.
    runCatching {
        withContext(Dispatchers.IO) {
            configureMyTtLeague(dependencies, myTtLeagueUrl, createSeasonLeague)
        }
        info.value = MobileStrings.get(languageCode, "mobile.teamMyTtLeagueConfigured", "Liga verknüpft.")
    }.onFailure {
        info.value = it.message
    }
    myTtBusy.value = false
}
