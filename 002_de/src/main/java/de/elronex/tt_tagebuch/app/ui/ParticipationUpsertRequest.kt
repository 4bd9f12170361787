/*
 * Sends one participation upsert through the official tournaments API. The body carries both ids,
 * the current wants, registered and participated flags, and the trimmed placement draft. A blank
 * draft is sent as null, so "  " becomes null and " 3 " becomes "3".
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationBody

internal suspend fun sendParticipationUpsert(
    dependencies: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    cid: Int,
    mid: Int,
    cur: ParticipationState,
    placementDraft: MutableState<String>
) = dependencies.officialTournamentsApi.upsertParticipation(
    clubId,
    tournamentId,
    OfficialUpsertParticipationBody(
        cid,
        mid,
        cur.wants,
        cur.registered,
        cur.participated,
        placementDraft.value.trim().ifBlank { null }
    )
)
