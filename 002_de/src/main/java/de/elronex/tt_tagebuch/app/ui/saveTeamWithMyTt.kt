/*
 * Starts a fetch job for the selected team, polls it until it reports completed or failed, then
 * reloads the team and reports the outcome through info. busy stays true for the whole run and is
 * cleared in finally, and team.value must be non-null when this is called.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.saveTeamWithMyTt(
    busy: MutableState<Boolean>,
    dependencies: AppDependencies,
    team: MutableState<ClubTeamDto?>,
    onSaved: () -> Unit,
    languageCode: String,
    info: MutableState<String?>,
) {
    busy.value = true
    try {
        val start = withContext(Dispatchers.IO) {
            // If no team is selected this assertion throws, and the catch below shows the
            // exception's message.
            val t = team.value!!
            dependencies.myTischtennisApi.startFetchTeamDataJob(t.id)
        }
        val jobId = start.jobId ?: throw IllegalStateException("jobId")
        var done = false
        // Poll the fetch job every 2 seconds, at most 120 times.
        repeat(120) {
            delay(2000)
            val env = withContext(Dispatchers.IO) { fetchTeamDataJob(dependencies, jobId) }
            val job = env.job
            val st = job?.status
            // Any other status, or no job at all, keeps the loop polling.
            if (st != null && (st == "completed" || st == "failed")) {
                done = true
                if (st == "failed") {
                    // The job's own error text takes precedence over the localized fallback.
                    info.value = job?.error ?: MobileStrings.get(
                        languageCode,
                        "mobile.teamMyTtFetchFail",
                        "Abruf fehlgeschlagen"
                    )
                } else {
                    info.value = MobileStrings.get(languageCode, "mobile.teamMyTtFetchOk", "Daten abgerufen.")
                    // The team is reloaded before onSaved runs, so callers see the refreshed data.
                    val refreshed = withContext(Dispatchers.IO) { reloadClubTeam(dependencies, team) }
                    team.value = refreshed
                    onSaved()
                }
                // Because repeat is inline, this returns from the whole function; finally still
                // clears busy.
                return
            }
        }
        // This is reached only after all 120 polls, at least 240 seconds of delays, end without a
        // final status.
        if (!done) {
            info.value = MobileStrings.get(
                languageCode,
                "mobile.teamMyTtFetchTimeout",
                "Zeitüberschreitung beim Abruf."
            )
        }
    } catch (e: Throwable) {
        // Cancellation leaves info unchanged, but busy is still reset.
        if (e !is CancellationException) {
            info.value = e.message
        }
    } finally {
        busy.value = false
    }
}
