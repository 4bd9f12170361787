/*
 * Wraps the assignments and lineup half in one update body, sends it for the given team and
 * returns the lineup rows the API sends back.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupUpdateBody

/**
 * The team must be non-null, because the !! below throws otherwise.
 */
internal suspend fun sendLineupUpdate(
    dependencies: AppDependencies,
    assignments: List<TeamLineupAssignmentItem>,
    team: ClubTeamDto?,
    lineupHalf: String,
): List<ClubTeamLineupRowDto> =
    dependencies.clubTeamsApi.updateLineup(
        team!!.id,
        TeamLineupUpdateBody(
            assignments,
            lineupHalf,
        ),
    )
