/*
 * Creates the next club team for a season on the IO dispatcher and then calls onTeamsChanged. Both
 * steps sit in one runCatching block, so a failure in createClubTeam skips onTeamsChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamCreateBody
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Legt die nächste Mannschaft an; Fehler außer Abbruch landen in [info]. */
internal class TeamSaveTask(
    private val teams: List<ClubTeamDto>,
    private val onTeamsChanged: () -> Unit,
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val t: (String, String) -> String,
    private val seasonId: Int,
    private val info: MutableState<String?>,
) {
    suspend fun run() {
        val result = runCatching {
            // The number is the current team count plus one. With 3 teams, "Mannschaft 4" is the
            // default text passed to t.
            val nextNumber = teams.size + 1
            withContext(Dispatchers.IO) {
                dependencies.clubTeamsApi.createClubTeam(
                    clubId,
                    ClubTeamCreateBody(t("teamPlanning.defaultTeamName", "Mannschaft $nextNumber"),
                    seasonId = seasonId),
                )
            }
            // Runs only after createClubTeam returns without throwing, back on the caller's
            // context.
            onTeamsChanged()
        }
        // Returning on cancellation leaves info unchanged. On the JVM, kotlinx.coroutines'
        // CancellationException is an alias of this java.util.concurrent class.
        result.exceptionOrNull()?.let { e ->
            if (e is CancellationException) return
            // e.message may be null, which clears info instead of keeping its earlier text.
            info.value = e.message
        }
    }
}
