/*
 * Shows and edits the team planning for one club, season and lineup half. The screen keeps Compose
 * states for members, interested member ids, assignments, drafts and dialogs, and passes them down
 * to the list items and dialogs. A LaunchedEffect calls loadPlanningData, which fills these states
 * from the members and club team APIs. The pool, the interest candidates and the lookup map are
 * then derived from those states on every recomposition. Reloads run again when the team list, the
 * season or the half changes, or when the refresh button is pressed.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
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
internal suspend fun loadPlanningData(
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
    infoState: MutableState<String?>,
) {
    // Loading is set before any request, so the progress bar shows and the refresh button stays
    // disabled until the end.
    setLoading(loadingState, true)
    runCatching {
        // Inside coroutineScope a failing child cancels its siblings and the error reaches
        // runCatching, so a failed request ends the whole load at once.
        coroutineScope {
            val membersRequest = async(Dispatchers.IO) { deps.membersApi.listMembers(clubId) }
            val interestsRequest = async(Dispatchers.IO) {
                // The half is read when the request runs, so both this request and the lineup
                // requests below use the value current at that moment.
                deps.membersApi.listPlayInterests(clubId, seasonId, lineupHalfState.value)
            }
            // Both requests already run in parallel; awaiting members first only decides which
            // state is set first.
            val members = membersRequest.await()
            setMembers(membersState, members)
            val interests = interestsRequest.await()
            setInterestedIds(interestedState, interests.map { it.memberId }.toSet())
            // Each team gets its own parallel lineup request, and the team id is paired with its
            // rows. With no teams, no requests are made and the list of assignments stays empty.
            val lineupTasks = teams.map { team ->
                async(Dispatchers.IO) { team.id to deps.clubTeamsApi.getLineup(team.id, lineupHalfState.value) }
            }
            val lineupsByTeam = lineupTasks.awaitAll()
            val nextAssignments = mutableListOf<PlanningAssignment>()
            lineupsByTeam.forEach { (teamId, rows) ->
                val sortedRows = rows.sortedBy { it.position }
                // Positions are renumbered from one after sorting, which closes gaps: stored
                // positions 2, 5 and 9 become 1, 2 and 3. sortedBy is stable, so rows with equal
                // positions keep their returned order.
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
            // The assignments are replaced as a whole only after every lineup has arrived. After a
            // failure they are left as they were.
            setAssignments(
                assignmentsState,
                TeamPlanningLogic.normalizeAssignments(nextAssignments),
            )
        }
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // Cancellation is passed on here without an info text.
        setInfo(infoState, error.message ?: t("mobile.teamLoadError", "Laden fehlgeschlagen"))
    }
    // Reached after success and failure alike; on cancellation the newer load clears loading.
    setLoading(loadingState, false)
}

/**
 * String.lowercase() ignores the locale, so these keys sort names without regard to case.
 */
private fun sortKeyLastName(member: Member): String = member.lastName.lowercase()

private fun sortKeyFirstName(member: Member): String = member.firstName.lowercase()

private fun lastNameKey(member: Member): String = member.lastName.lowercase()

private fun firstNameKey(member: Member): String = member.firstName.lowercase()

/**
 * The planning workspace of the team management for one season and half: the pool of members who
 * want to play and are in no team yet, marking further members as interested, and the teams with
 * their lineups. Changes are saved at once; [onChanged] tells the caller to reload the teams.
 */
@Composable
fun TeamPlanningScreen(
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    seasonName: String,
    teams: List<ClubTeamDto>,
    canWrite: Boolean,
    onChanged: () -> Unit,
    onOpenTeam: (Int) -> Unit,
    getMobileString: (String, String) -> String,
    modifier: Modifier = Modifier,
) {
    val t = getMobileString
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The half is not keyed, so it stays the same when the club or the season changes.
    val lineupHalf = remember { mutableStateOf(TeamPlanningLogic.defaultLineupHalf()) }
    // Members are reset only on a club change, while interests, assignments and drafts are also
    // reset when the season changes.
    val members = remember(clubId) { mutableStateOf<List<Member>>(emptyList()) }
    val interestedIds = remember(clubId, seasonId) { mutableStateOf<Set<Int>>(emptySet()) }
    val assignments = remember(clubId, seasonId) { mutableStateOf<List<PlanningAssignment>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val poolSearch = remember { mutableStateOf("") }
    val addInterestMemberId = remember { mutableStateOf<Int?>(null) }
    val addInterestMenu = remember { mutableStateOf(false) }
    val markingInterest = remember { mutableStateOf(false) }
    val deleteTeamId = remember { mutableStateOf<Int?>(null) }
    val info = remember { mutableStateOf<String?>(null) }
    // A snapshot map, so editing a single team draft recomposes the items that read it.
    val drafts = remember(clubId, seasonId) { mutableStateMapOf<Int, TeamDraft>() }
    // Drafts start from the saved teams and are replaced whenever the team list is reloaded.
    LaunchedEffect(teams) {
        // Missing values fall back to an empty league name, the gender "open" and the age group
        // "adult".
        teams.forEach { drafts[it.id] = TeamDraft(it.name, it.plannedLeagueName.orEmpty(), it.teamGender ?: "open", it.teamAgeGroup ?: "adult") }
    }
    // Each change of these keys cancels a running load and starts a new one; clubId is not one of
    // the keys.
    LaunchedEffect(teams, seasonId, lineupHalf.value) {
        loadPlanningData(loading, teams, dependencies, clubId, seasonId, lineupHalf, members, interestedIds, assignments, t, info)
    }
    val membersById = members.value.associateBy { it.id }
    val assignedIds = assignments.value.map { it.memberId }.toSet()
    val query = poolSearch.value.trim().lowercase()
    // The pool keeps interested members who have no assignment. The search is trimmed and
    // lowercased, so "  Anna M " matches "Anna Müller".
    val unassignedPool = members.value
        .filter { it.id in interestedIds.value && it.id !in assignedIds }
        .filter { query.isEmpty() || "${it.firstName} ${it.lastName}".lowercase().contains(query) }
        .sortedWith(compareBy(::lastNameKey, ::firstNameKey))
    // Members can be offered for marking whether or not they are already assigned.
    val selectableForInterest = members.value
        .filter { it.id !in interestedIds.value }
        .sortedWith(compareBy(::sortKeyLastName, ::sortKeyFirstName))
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The button of the active half is disabled. Its value goes to selectLineupHalf, and
            // the fixed label goes to lineupHalfLabel.
            listOf("first_half" to "VR", "second_half" to "RR").forEach { (value, label) ->
                Button(onClick = { selectLineupHalf(value, lineupHalf) }, enabled = lineupHalf.value != value) { lineupHalfLabel(label) }
            }
            // Disabled while loading, so a manual refresh cannot start while another load is
            // running.
            TextButton(
                onClick = { refreshStats(scope, loading, teams, dependencies, clubId, seasonId, lineupHalf, members, interestedIds, assignments, t, info) },
                enabled = !loading.value,
            ) { refreshStatsLabel(t) }
        }
        if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        // weight(1f) gives the list the height left below the header row and the progress bar.
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            teamPlanningItems(
                unassignedPool, teams, t, poolSearch, canWrite, drafts, seasonName, context, membersById, scope, dependencies,
                seasonId, onChanged, assignments, members, lineupHalf, info, clubId, markingInterest, addInterestMenu,
                addInterestMemberId, selectableForInterest, interestedIds, { team -> team?.let { onOpenTeam(it.id) } }, deleteTeamId,
            )
        }
    }
    // The delete dialog shows while a team id is pending, and it gets the state so it can clear
    // the id itself.
    deleteTeamId.value?.let { tid -> TeamDeleteDialog(scope, dependencies, teams, tid, onChanged, deleteTeamId, info, t) }
    // Any info text, including load errors, shows in a dialog that receives the state so it can
    // clear the message.
    info.value?.let { msg -> ErrorInfoDialog(msg, info, t) }
}
