/*
 * Saves a club team in two calls, first the draft's master data, then the lineup, and returns the
 * lineup rows from the second call. Name and planned league are trimmed, a blank league name is
 * sent as null, and the team's own season takes priority over the given one.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamUpdateBody
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupUpdateBody

/**
 * Speichert Teamstammdaten und anschließend die Aufstellung des Teams.
 */
internal suspend fun saveTeamAndLineup(
    dependencies: AppDependencies,
    teamId: Int,
    draft: TeamDraft,
    team: ClubTeamDto,
    seasonId: Int,
    items: List<TeamLineupAssignmentItem>,
    lineupHalf: MutableState<String>,
): List<ClubTeamLineupRowDto> {
    // Saison des Teams beibehalten, sonst die übergebene Saison verwenden.
    dependencies.clubTeamsApi.updateClubTeam(
        teamId,
        ClubTeamUpdateBody(
            draft.name.trim(),
            team.leagueId,
            team.seasonId ?: seasonId,
            draft.teamGender,
            draft.teamAgeGroup,
            draft.plannedLeagueName.trim().ifBlank { null },
        ),
    )

    // Runs only after the team update returns, so if that call throws, no lineup is sent; the half
    // is read from the state at this point.
    return dependencies.clubTeamsApi.updateLineup(
        teamId,
        TeamLineupUpdateBody(
            items,
            lineupHalf.value,
        ),
    )
}
