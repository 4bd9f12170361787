/*
 * Sends the trimmed league URL and the season-league flag to the myTischtennis API's league
 * configuration call and returns its JSON reply.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MyTtConfigureLeagueBody
import kotlinx.serialization.json.JsonObject

internal suspend fun configureMyTtLeague(
    dependencies: AppDependencies,
    myTtLeagueUrl: MutableState<String>,
    createSeasonLeague: MutableState<Boolean>
): JsonObject = dependencies.myTischtennisApi.configureLeague(
    MyTtConfigureLeagueBody(
        myTtLeagueUrl.value.trim(),
        createSeasonLeague.value
    )
)
