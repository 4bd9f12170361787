/*
 * Builds a team-configuration request from the current UI state values and sends it through the
 * myTischtennis API, returning the raw JSON reply unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.MyTtConfigureTeamBody
import kotlinx.serialization.json.JsonObject

/**
 * A team must be selected, since a null team.value throws before any request is sent; the URL is
 * trimmed so leading or trailing spaces from input are not sent.
 */
internal suspend fun configureMyTtTeam(
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    team: MutableState<ClubTeamDto?>,
    createLeague: MutableState<Boolean>,
    createSeason: MutableState<Boolean>,
): JsonObject =
    dependencies.myTischtennisApi.configureTeam(
        MyTtConfigureTeamBody(
            teamPortraitUrl = myTtUrl.value.trim(),
            teamId = team.value!!.id,
            createLeague = createLeague.value,
            createSeason = createSeason.value,
        ),
    )
