/*
 * Builds the participation upsert body for one competition and member from the three flags and the
 * placement draft, and returns the API's typed response.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationResponseDto

/**
 * Placement is trimmed and a blank draft is sent as null. The draft state is only read here, never
 * written.
 */
internal suspend fun upsertPlacementParticipation(
    dependencies: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    cid: Int,
    mid: Int,
    wants: Boolean,
    registered: Boolean,
    participated: Boolean,
    placementDraft: MutableState<String>,
): OfficialUpsertParticipationResponseDto =
    dependencies.officialTournamentsApi.upsertParticipation(
        clubId,
        tournamentId,
        OfficialUpsertParticipationBody(
            competitionId = cid,
            memberId = mid,
            wants = wants,
            registered = registered,
            participated = participated,
            placement = placementDraft.value.trim().ifBlank { null },
        ),
    )
