/*
 * Links a club team to myTischtennis: it configures the team on the IO dispatcher, then reloads
 * the team into state, calls onSaved and shows a localized confirmation. The busy flag stays
 * raised for the whole sequence. If any step throws, the later steps are skipped and info gets the
 * exception message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveTeamEditor(
    myTtBusy: MutableState<Boolean>,
    onSaved: () -> Unit,
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    team: MutableState<ClubTeamDto?>,
    createLeague: MutableState<Boolean>,
    createSeason: MutableState<Boolean>,
    languageCode: String,
    info: MutableState<String?>
) {
    myTtBusy.value = true
    runCatching {
        withContext(Dispatchers.IO) {
            configureMyTtTeam(
                dependencies = dependencies,
                myTtUrl = myTtUrl,
                team = team,
                createLeague = createLeague,
                createSeason = createSeason
            )
        }
        // The reload runs only after configuration has succeeded, so the state receives the team
        // as the server holds it afterwards; a null team throws here and lands in onFailure.
        team.value = withContext(Dispatchers.IO) {
            reloadClubTeam(dependencies, team)
        }
        onSaved()
        info.value = MobileStrings.get(languageCode, "mobile.teamMyTtConfigured", "Team verknüpft.")
    }.onFailure {
        info.value = it.message
    }
    myTtBusy.value = false
}
