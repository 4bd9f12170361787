/*
 * Sends a participant status change for one tournament to the official tournaments API and returns
 * the API's response. The action string is narrowed to one of three values before sending, and cid
 * and mid are passed unchanged in the request body.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipantStatusBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipantStatusResponseDto

suspend fun requestParticipantStatus(
    dependencies: AppDependencies,
    clubId: Int,
    tournamentIdForBatch: Int,
    cid: Int,
    mid: Int,
    act: String,
): OfficialParticipantStatusResponseDto =
    dependencies.officialTournamentsApi.updateParticipantStatus(
        clubId,
        tournamentIdForBatch,
        OfficialParticipantStatusBody(
            cid,
            mid,
            // Any action other than "register" or "participate" is sent as "reset".
            when (act) {
                "register" -> "register"
                "participate" -> "participate"
                else -> "reset"
            },
        ),
    )
