package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Loads members, play interests and team lineups in parallel and turns the lineups
// into normalized planning assignments. Errors other than cancellation end up in the info text.
private suspend fun loadPlanningData(
    loadingState: MutableState<Boolean>,
    teams: List<ClubTeamDto>,
    deps: AppDependencies,
    clubId: Int,
    seasonId: Int,
    lineupHalfState: MutableState<String>,
    membersState: MutableState<List<Member>>,
    interestedState: MutableState<Set<Int>>,
    assignmentsState: MutableState<List<PlanningAssignment>>,
    t: (String, String) -> String,
    infoState: MutableState<String>,
) {
    setLoading(loadingState, true)
    runCatching {
        coroutineScope {
            val membersRequest = async(Dispatchers.IO) { fetchMembers(deps, clubId) }
            val interestsRequest = async(Dispatchers.IO) {
                fetchInterests(deps, clubId, seasonId, lineupHalfState.value)
            }
            // Members are published before interests are awaited, so they stay visible even if the
            // interests request fails.
            val members = membersRequest.await()
            setMembers(membersState, members)
            val interests = interestsRequest.await()
            setInterestedIds(interestedState, interests.map { it.memberId }.toSet())
            // Lineups are requested only after members and interests succeed, one parallel request
            // per team; any failure cancels the others and leaves assignments unchanged.
            val lineupTasks = teams.map { team ->
                async(Dispatchers.IO) { fetchLineup(team, deps, lineupHalfState.value) }
            }
            val lineupsByTeam = lineupTasks.awaitAll()
            val nextAssignments = mutableListOf<PlanningAssignment>()
            lineupsByTeam.forEach { (teamId, rows) ->
                val sortedRows = rows.sortedBy { it.position }
                // Positions are renumbered 1..n in sorted order, so stored positions 2, 5, 9
                // become 1, 2, 3 and gaps disappear.
                sortedRows.forEachIndexed { index, row ->
                    nextAssignments.add(
                        PlanningAssignment(
                            teamId = teamId,
                            memberId = row.memberId,
                            position = index + 1,
                        ),
                    )
                }
            }
            setAssignments(
                assignmentsState,
                TeamPlanningLogic.normalizeAssignments(nextAssignments),
            )
        }
    }.onFailure { error ->
        if (error is CancellationException) return@onFailure
        // Cancellation is swallowed here without an info text.
        setInfo(infoState, error.message ?: t("mobile.teamLoadError", "Laden fehlgeschlagen"))
    }
    // Reached after success, failure and caught cancellation alike, so loading is always cleared.
    setLoading(loadingState, false)
}

private fun sortKeyLastName(member: Member): String = member.lastName.lowercase()

private fun sortKeyFirstName(member: Member): String = member.firstName.lowercase()

private fun lastNameKey(member: Member): String = member.lastName.lowercase()

private fun firstNameKey(member: Member): String = member.firstName.lowercase()
