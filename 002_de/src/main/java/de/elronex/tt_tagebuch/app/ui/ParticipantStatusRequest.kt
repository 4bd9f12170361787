/*
 * Wraps both ids and the action string in a status body. It sends the body with the club and
 * tournament ids through the official tournaments API and returns the API's response.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipantStatusBody

internal suspend fun sendParticipantStatus(
    dependencies: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    cid: Int,
    mid: Int,
    action: String
) = dependencies.officialTournamentsApi.updateParticipantStatus(
    clubId,
    tournamentId,
    OfficialParticipantStatusBody(
        cid,
        mid,
        action
    )
)
