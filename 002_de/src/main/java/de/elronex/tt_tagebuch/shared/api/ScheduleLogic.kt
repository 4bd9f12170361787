/*
 * Orders, deduplicates and filters lists of club teams and schedule matches, and keeps no state
 * between calls. applyTeamMatchScope combines the helpers: it merges two match lists by id, sorts
 * the result, then narrows it by scope and team name.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope

object ScheduleLogic {
    /**
     * A team with no league sorts under an empty key, so it comes before teams that have one.
     */
    fun sortClubTeams(teams: List<ClubTeamDto>): List<ClubTeamDto> =
        teams.sortedWith(compareBy({ it.league?.name ?: "" }, { it.name }))

    /**
     * Keys are compared as plain strings, and nulls become empty, so a match with no date or time
     * sorts first.
     */
    fun sortMatches(matches: List<ScheduleMatchDto>): List<ScheduleMatchDto> =
        matches.sortedWith(
            compareBy(
                { it.date ?: "" },
                { it.time ?: "" },
                { it.homeTeam?.name ?: "" },
                { it.guestTeam?.name ?: "" },
            ),
        )

    fun mergeUniqueMatches(
        a: List<ScheduleMatchDto>,
        b: List<ScheduleMatchDto>,
    ): List<ScheduleMatchDto> {
        // The first match seen for each id wins, so a match in a beats one in b with the same id.
        // For example, ids [1,2] and [2,3] give [1,2,3], with 2 taken from a.
        val seen = mutableSetOf<Int>()
        return (a + b).filter { seen.add(it.id) }
    }

    fun leagueTeamNames(matches: List<ScheduleMatchDto>): List<String> {
        // Blank or missing names are skipped, and each name appears once even if it occurs in many
        // matches.
        val names = matches.flatMap { m ->
            listOfNotNull(
                m.homeTeam?.name?.takeIf { it.isNotBlank() },
                m.guestTeam?.name?.takeIf { it.isNotBlank() },
            )
        }.distinct()
        return names.sorted()
    }

    fun filterAdultLeagues(matches: List<ScheduleMatchDto>): List<ScheduleMatchDto> {
        // A league name is dropped if it contains J or M followed by a digit, or contains jugend,
        // in any case. "Bezirksliga J19" is dropped, while a missing name becomes empty and is
        // kept.
        val youthPattern = Regex("[JM]\\d|jugend", RegexOption.IGNORE_CASE)
        return matches.filter { m ->
            val name = m.leagueDetails?.name.orEmpty()
            !youthPattern.containsMatchIn(name)
        }
    }

    fun applyTeamMatchScope(
        ownMatches: List<ScheduleMatchDto>,
        allMatches: List<ScheduleMatchDto>,
        scope: ScheduleMatchScope,
        ownTeamName: String,
        otherTeamName: String,
    ): List<ScheduleMatchDto> {
        // allMatches goes first here, so its copy of a shared id is the one kept.
        val merged = sortMatches(mergeUniqueMatches(allMatches, ownMatches))
        return when (scope) {
            ScheduleMatchScope.Own -> {
                // When ownMatches is non-empty, allMatches is ignored entirely. Only an empty
                // ownMatches falls back to exact name matches in the merged list.
                if (ownMatches.isNotEmpty()) {
                    sortMatches(ownMatches)
                } else {
                    merged.filter { it.homeTeam?.name == ownTeamName || it.guestTeam?.name == ownTeamName }
                }
            }
            ScheduleMatchScope.All -> merged
            ScheduleMatchScope.Other -> {
                val other = otherTeamName
                // A blank other-team name yields an empty list.
                if (other.isBlank()) {
                    emptyList()
                } else {
                    merged.filter { it.homeTeam?.name == other || it.guestTeam?.name == other }
                }
            }
        }
    }

    /**
     * A team is dropped when it has no league or its league id is zero or negative.
     */
    fun teamsWithLeague(teams: List<ClubTeamDto>): List<ClubTeamDto> =
        teams.filter { (it.league?.id ?: 0) > 0 }
}
