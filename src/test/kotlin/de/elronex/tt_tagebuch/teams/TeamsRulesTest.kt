package de.elronex.tt_tagebuch.teams

import de.elronex.tt_tagebuch.app.ui.PlanningAssignment
import de.elronex.tt_tagebuch.app.ui.TeamPlanningLogic
import de.elronex.tt_tagebuch.app.ui.myTtStatus
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLeagueDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the team jobs rest on: when a team counts as linked to myTischtennis, and how planning moves players. */
class TeamsRulesTest {
    private val fallback: (String, String) -> String = { _, text -> text }

    @Test
    fun myTischtennisStatusNeedsTeamIdAndAFullyConfiguredLeague() {
        val league = ClubTeamLeagueDto(id = 3, name = "Bezirksliga", myTischtennisGroupId = "12345", association = "WTTV", groupname = "Bezirksliga")
        val linked = myTtStatus(ClubTeamDto(id = 1, myTischtennisTeamId = "67890", league = league), fallback)
        assertEquals(listOf(true, false, emptyList<String>()), listOf(linked.complete, linked.partial, linked.missingItemLabels))
        // A league without its group id is not enough: only partly configured, and the gap is named.
        val noGroup = myTtStatus(ClubTeamDto(id = 1, myTischtennisTeamId = "67890", league = league.copy(myTischtennisGroupId = null)), fallback)
        assertEquals(listOf(false, true, listOf("Gruppen-ID")), listOf(noGroup.complete, noGroup.partial, noGroup.missingItemLabels))
        // A planned league name passes for the league, but the team id is still missing.
        val planned = myTtStatus(ClubTeamDto(id = 1, plannedLeagueName = "Kreisliga"), fallback)
        assertEquals(listOf(false, true, listOf("MyTT-Team-ID")), listOf(planned.complete, planned.partial, planned.missingItemLabels))
        // An assigned league is something present, even without team id and group id.
        val leagueOnly = myTtStatus(ClubTeamDto(id = 1, league = league.copy(myTischtennisGroupId = null)), fallback)
        assertEquals(listOf(false, true), listOf(leagueOnly.complete, leagueOnly.partial))
        val bare = myTtStatus(ClubTeamDto(id = 1), fallback)
        assertEquals(listOf(false, false, listOf("MyTT-Team-ID", "Liga")), listOf(bare.complete, bare.partial, bare.missingItemLabels))
    }

    @Test
    fun planningKeepsEachPlayerInOneTeamWithGaplessPositions() {
        val plan = listOf(PlanningAssignment(1, 10, 1), PlanningAssignment(1, 11, 2), PlanningAssignment(2, 20, 1))
        // Assigning a player of team 1 to team 2 takes him out of team 1 and puts him last in team 2.
        val moved = TeamPlanningLogic.normalizeAssignments(TeamPlanningLogic.assignToTeamEnd(plan, 2, 10))
        assertEquals(listOf(PlanningAssignment(1, 11, 1), PlanningAssignment(2, 20, 1), PlanningAssignment(2, 10, 2)), moved)
        // Moving up swaps with the one above; the top one cannot move up and an unknown member not at all.
        assertEquals(listOf(PlanningAssignment(1, 11, 1), PlanningAssignment(1, 10, 2), PlanningAssignment(2, 20, 1)), TeamPlanningLogic.moveWithinTeam(plan, 1, 11, -1))
        assertNull(TeamPlanningLogic.moveWithinTeam(plan, 1, 10, -1))
        assertNull(TeamPlanningLogic.moveWithinTeam(plan, 1, 99, 1))
        // Removing renumbers the rest; rows without a real team or member are dropped.
        assertEquals(listOf(PlanningAssignment(1, 11, 1), PlanningAssignment(2, 20, 1)), TeamPlanningLogic.removeFromTeam(plan + PlanningAssignment(0, 5, 1), 1, 10))
    }
}
