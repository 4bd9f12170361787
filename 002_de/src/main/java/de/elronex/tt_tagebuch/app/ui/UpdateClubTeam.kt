/*
 * Follows the same steps as the create path but targets an existing team by its id: the form's
 * state values become a ClubTeamUpdateBody, which is sent through clubTeamsApi, and the updated
 * ClubTeamDto is returned.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamUpdateBody

/**
 * Only name and planned are trimmed; the season id goes in the body, not next to the team id.
 */
private suspend fun updateClubTeam(
    dependencies: AppDependencies,
    id: Int,
    seasonId: Int,
    formName: MutableState<String>,
    formLeagueId: MutableState<Int?>,
    formGender: MutableState<String>,
    formAge: MutableState<String>,
    formPlanned: MutableState<String>,
): ClubTeamDto =
    dependencies.clubTeamsApi.updateClubTeam(
        id,
        ClubTeamUpdateBody(
            formName.value.trim(),
            formLeagueId.value,
            seasonId,
            formGender.value,
            formAge.value,
            // A blank planned value is sent as null.
            formPlanned.value.trim().takeIf { it.isNotBlank() },
        ),
    )
