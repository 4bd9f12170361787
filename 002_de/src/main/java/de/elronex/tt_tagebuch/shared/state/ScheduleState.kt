/*
 * Immutable snapshot of the schedule screen, holding the team list, the selected team, several
 * match lists, the league table and loading and error fields. Derived properties are recomputed on
 * each read and are not cached. displayedMatches picks a source list by viewMode and hands
 * sorting, adult filtering or team scope handling to ScheduleLogic. leagueTeamOptions merges all
 * and own matches before extracting league team names.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.ScheduleLogic
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.LeagueTableRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope
import de.elronex.tt_tagebuch.shared.api.models.ScheduleViewMode

data class ScheduleState(
    val viewMode: ScheduleViewMode = ScheduleViewMode.Team,
    val teams: List<ClubTeamDto> = emptyList(),
    val selectedTeamId: Int? = null,
    val ownMatches: List<ScheduleMatchDto> = emptyList(),
    val allMatches: List<ScheduleMatchDto> = emptyList(),
    val overallMatches: List<ScheduleMatchDto> = emptyList(),
    val friendlyMatches: List<ScheduleMatchDto> = emptyList(),
    val leagueTable: List<LeagueTableRowDto> = emptyList(),
    val matchScope: ScheduleMatchScope = ScheduleMatchScope.Own,
    val otherTeamName: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val seasonId: Int? = null,
) {
    /**
     * Null when selectedTeamId is unset or matches no id in teams.
     */
    val selectedTeam: ClubTeamDto?
        get() = teams.find { it.id == selectedTeamId }

    val displayedMatches: List<ScheduleMatchDto>
        get() = when (viewMode) {
            ScheduleViewMode.Overall -> ScheduleLogic.sortMatches(overallMatches)
            ScheduleViewMode.Adult -> ScheduleLogic.sortMatches(ScheduleLogic.filterAdultLeagues(overallMatches))
            ScheduleViewMode.Friendly -> ScheduleLogic.sortMatches(friendlyMatches)
            ScheduleViewMode.Team -> {
                // In Team mode, an unset or unknown selectedTeamId returns an empty list before
                // ScheduleLogic is called.
                val team = selectedTeam ?: return emptyList()
                ScheduleLogic.applyTeamMatchScope(
                    ownMatches,
                    allMatches,
                    matchScope,
                    team.name,
                    otherTeamName,
                )
            }
        }

    /**
     * allMatches goes first into mergeUniqueMatches, ahead of ownMatches.
     */
    val leagueTeamOptions: List<String>
        get() = ScheduleLogic.leagueTeamNames(ScheduleLogic.mergeUniqueMatches(allMatches, ownMatches))
}
