/*
 * Creates or updates a club team from Compose form state, and creates when no team is loaded yet.
 * The request runs on the IO dispatcher and the returned team replaces the team state. Then the
 * standings matrix, season participations, teams overview and club list are reloaded before
 * onSaved runs. Failures other than cancellation are reported through info. The saving flag is set
 * to true first and reset at the end.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.CreateClubTeamRequestDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateClubTeamRequestDto

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveTeam(
    saving: MutableState<Boolean>,
    onSaved: () -> Unit,
    team: MutableState<ClubTeamDto?>,
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    formName: MutableState<String>,
    formLeagueId: MutableState<Int>,
    formGender: MutableState<String>,
    formAge: MutableState<String>,
    formPlanned: MutableState<String>,
    tabIndex: MutableIntState,
    languageCode: String,
    info: MutableState<String?>,
) {
    saving.value = true
    runCatching {
        if (team.value == null) {
            // The name is trimmed, a blank age category is sent as null, and planned appearances
            // that do not parse as an integer, such as "3x", are sent as null.
            val created = withContext(Dispatchers.IO) {
                dependencies.leaguesApi.createTeam(
                    clubId = clubId,
                    body = CreateClubTeamRequestDto(
                        seasonId = seasonId,
                        name = formName.value.trim(),
                        clubLeagueId = formLeagueId.value,
                        gender = formGender.value,
                        ageCategory = formAge.value.ifBlank { null },
                        plannedAppearances = formPlanned.value.toIntOrNull(),
                    ),
                )
            }
            // Stored before the refresh calls, so the new team stays in state even if a refresh
            // then fails.
            team.value = created
            // Results are discarded; the calls run in this order and the first exception skips the
            // rest and onSaved.
            withContext(Dispatchers.IO) {
                dependencies.leaguesApi.refreshStandingsMatrix(clubId)
                dependencies.leaguesApi.listClubSeasonParticipations(clubId)
                dependencies.leaguesApi.refreshTeamsOverview(clubId)
                dependencies.clubsApi.listClubs()
            }
            onSaved()
            // Only a create switches back to the first tab.
            tabIndex.intValue = 0
        } else {
            val t = team.value!!
            val updated = withContext(Dispatchers.IO) {
                dependencies.leaguesApi.updateTeam(
                    teamId = t.id,
                    body = UpdateClubTeamRequestDto(
                        seasonId = seasonId,
                        name = formName.value.trim(),
                        clubLeagueId = formLeagueId.value,
                        gender = formGender.value,
                        ageCategory = formAge.value.ifBlank { null },
                        plannedAppearances = formPlanned.value.toIntOrNull(),
                    ),
                )
            }
            team.value = updated
            withContext(Dispatchers.IO) {
                dependencies.leaguesApi.refreshStandingsMatrix(clubId)
                dependencies.leaguesApi.listClubSeasonParticipations(clubId)
                dependencies.leaguesApi.refreshTeamsOverview(clubId)
                dependencies.clubsApi.listClubs()
            }
            onSaved()
        }
    }.onFailure { err ->
        // Cancellation must propagate instead of being shown as an error
        if (err is CancellationException) throw err
        // Falls back to the translated common error text when the exception has no message.
        info.value = err.message ?: translate(languageCode, "common.error", "Fehler")
    }
    saving.value = false
}
