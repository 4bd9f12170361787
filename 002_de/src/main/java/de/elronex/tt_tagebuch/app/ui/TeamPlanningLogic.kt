/*
 * Pure functions that edit a lineup plan: a list of PlanningAssignment rows, each linking a member
 * to a team with a 1-based position. Every edit returns a new list and leaves the input untouched.
 * removeFromTeam and moveWithinTeam send their result through normalizeAssignments, which orders
 * teams by id and renumbers each team to 1..n. assignToTeamEnd skips that step. Eligibility and
 * gap checks are handed on to TeamEditorLineupLogic.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import java.util.GregorianCalendar

object TeamPlanningLogic {
    fun defaultLineupHalf(): String {
        return if (isSecondHalfSeason()) "second_half" else "first_half"
    }

    /**
     * A season starts on July 1. In March, July 1 of this year is still ahead, so the season began
     * last July and its second half began this January 1, giving true. From July to December the
     * result is false.
     */
    private fun isSecondHalfSeason(): Boolean {
        val now = GregorianCalendar()
        val season = GregorianCalendar(now.get(GregorianCalendar.YEAR), GregorianCalendar.JULY, 1)
        if (season.after(now)) {
            season.add(GregorianCalendar.YEAR, -1)
        }
        val secondHalfStart = GregorianCalendar(season.get(GregorianCalendar.YEAR) + 1, GregorianCalendar.JANUARY, 1)
        return now.timeInMillis >= secondHalfStart.timeInMillis
    }

    fun normalizeAssignments(raw: List<PlanningAssignment>): List<PlanningAssignment> {
        // Rows whose team or member id is zero or negative are dropped.
        val sanitized = raw.filter { it.teamId > 0 && it.memberId > 0 }
        val byTeam = sanitized.groupBy { it.teamId }
        return byTeam.entries
            .sortedBy { it.key }
            .flatMap { (teamId, rows) ->
                rows.sortedBy { it.position }
                    .mapIndexed { index, row ->
                        PlanningAssignment(teamId = teamId, memberId = row.memberId, position = index + 1)
                    }
            }
    }

    fun withoutMember(assignments: List<PlanningAssignment>, memberId: Int): List<PlanningAssignment> {
        return assignments.filter { it.memberId != memberId }
    }

    fun assignToTeamEnd(
        assignments: List<PlanningAssignment>,
        teamId: Int,
        memberId: Int,
    ): List<PlanningAssignment> {
        // This removes the member's rows in every team, so the member ends up in this team only.
        val withoutMemberAssignments = withoutMember(assignments, memberId)
        // With three remaining rows in the team, the new row gets position 4. That equals the last
        // position only when the team is already numbered 1..n.
        val nextPosition = withoutMemberAssignments.count { it.teamId == teamId } + 1
        return withoutMemberAssignments + PlanningAssignment(
            teamId = teamId,
            memberId = memberId,
            position = nextPosition,
        )
    }

    fun removeFromTeam(
        assignments: List<PlanningAssignment>,
        teamId: Int,
        memberId: Int,
    ): List<PlanningAssignment> {
        return normalizeAssignments(
            assignments.filterNot { it.teamId == teamId && it.memberId == memberId },
        )
    }

    /**
     * direction is added to the member's index, so -1 moves the member one place up. The result is
     * null if the member is not in the team or the move would leave the list, as when moving the
     * first row up.
     */
    fun moveWithinTeam(
        assignments: List<PlanningAssignment>,
        teamId: Int,
        memberId: Int,
        direction: Int,
    ): List<PlanningAssignment>? {
        val ordered = assignments.filter { it.teamId == teamId }.sortedBy { it.position }
        val index = ordered.indexOfFirst { it.memberId == memberId }
        if (index < 0) return null
        val target = index + direction
        if (target !in ordered.indices) return null
        val mutable = ordered.toMutableList()
        // Swap the two rows, then renumber the whole team by its new order.
        val tmp = mutable[index]
        mutable[index] = mutable[target]
        mutable[target] = tmp
        val others = assignments.filter { it.teamId != teamId }
        val updated = mutable.mapIndexed { idx, row ->
            PlanningAssignment(teamId = teamId, memberId = row.memberId, position = idx + 1)
        }
        return normalizeAssignments(others + updated)
    }

    fun teamLineupMembers(
        assignments: List<PlanningAssignment>,
        teamId: Int,
        membersById: Map<Int, Member>,
    ): List<Member> {
        return assignments
            .filter { it.teamId == teamId }
            .sortedBy { it.position }
            .mapNotNull { membersById[it.memberId] }
    }

    fun isEligible(
        member: Member,
        team: ClubTeamDto,
        seasonLabel: String,
    ): Boolean {
        // Age group and gender are resolved from the team's own fields together with its league
        // name, which may be null.
        val ageGroup = TeamEditorLineupLogic.configuredTeamAgeGroup(
            teamAgeGroup = team.teamAgeGroup,
            leagueName = team.league?.name,
        )
        val teamGender = TeamEditorLineupLogic.configuredTeamGender(
            teamGender = team.teamGender,
            leagueName = team.league?.name,
        )
        return TeamEditorLineupLogic.isEligibleForTeam(
            member = member,
            teamAgeGroup = ageGroup,
            teamGender = teamGender,
            seasonLabel = seasonLabel,
        )
    }

    /**
     * The template gets a position and the preceding position and builds the message text. The
     * result is whatever the delegate returns.
     */
    fun lineupGapOk(membersOrdered: List<Member>, template: (pos: String, prevPos: String) -> String): String? {
        return TeamEditorLineupLogic.lineupGapViolationMessage(membersOrdered, template)
    }
}
