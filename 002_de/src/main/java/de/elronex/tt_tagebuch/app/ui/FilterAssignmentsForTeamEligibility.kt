package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member

/**
 * Drops the rows of [teamId] whose member is not eligible for the team as its draft now stands
 * (gender and age group); rows of other teams are kept.
 */
internal fun filterAssignmentsForTeamEligibility(
    teamId: Int,
    allAssignments: List<PlanningAssignment>,
    teams: List<ClubTeamDto>,
    drafts: SnapshotStateMap<Int, TeamDraft>,
    membersById: Map<Int, Member>,
    seasonLabel: String,
): List<PlanningAssignment> {
    val team = teams.find { it.id == teamId } ?: return allAssignments
    val draft = drafts[teamId]
    val previewTeam = if (draft == null) team else team.copy(teamGender = draft.teamGender, teamAgeGroup = draft.teamAgeGroup)
    return allAssignments.filter { row ->
        row.teamId != teamId || membersById[row.memberId]?.let { TeamPlanningLogic.isEligible(it, previewTeam, seasonLabel) } == true
    }
}
