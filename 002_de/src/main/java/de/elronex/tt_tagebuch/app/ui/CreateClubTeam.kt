/*
 * Turns the form's current state values into a ClubTeamCreateBody for the given season and posts
 * it through clubTeamsApi under clubId, returning the resulting ClubTeamDto.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamCreateBody
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

/**
 * Each state is read once per call; only name and planned are trimmed, while gender and age are
 * sent as typed.
 */
private suspend fun createClubTeam(
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    formName: MutableState<String>,
    formLeagueId: MutableState<Int?>,
    formGender: MutableState<String>,
    formAge: MutableState<String>,
    formPlanned: MutableState<String>,
): ClubTeamDto =
    dependencies.clubTeamsApi.createClubTeam(
        clubId,
        ClubTeamCreateBody(
            formName.value.trim(),
            formLeagueId.value,
            seasonId,
            formGender.value,
            formAge.value,
            // A blank planned value is sent as null.
            formPlanned.value.trim().takeIf { it.isNotBlank() },
        ),
    )
