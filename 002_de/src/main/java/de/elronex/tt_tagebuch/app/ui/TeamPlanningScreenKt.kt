/*
 * Each function only reads or assigns the value property of the MutableState it is handed and
 * keeps no state of its own, so a write reaches every composable reading that same holder through
 * Compose snapshot state; callers must pass the holder of the screen they mean to update.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.Member

// Small accessors that read and write the Compose state holders used by the team planning
// screen, one getter and one setter for each piece of state.

internal fun getLineupHalf(lineupHalfDelegate: MutableState<String>): String {
    return lineupHalfDelegate.value
}

private fun setLineupHalf(lineupHalfDelegate: MutableState<String>, value: String) {
    // Assigning value replaces the whole string, and nothing is trimmed or checked here.
    lineupHalfDelegate.value = value
}

private fun getMembers(membersDelegate: MutableState<List<Member>>): List<Member> {
    return membersDelegate.value
}

internal fun setMembers(membersDelegate: MutableState<List<Member>>, value: List<Member>) {
    // The list is stored as given. Only this assignment counts as a state write, so changing the
    // contents of a mutable list passed in would not by itself be observed.
    membersDelegate.value = value
}

internal fun getInterestedIds(interestedIdsDelegate: MutableState<Set<Int>>): Set<Int> {
    return interestedIdsDelegate.value
}

internal fun setInterestedIds(interestedIdsDelegate: MutableState<Set<Int>>, value: Set<Int>) {
    // The set is replaced in one write. To add one id, a caller builds a new set, for example {3,
    // 7} plus 9 gives {3, 7, 9}, and passes that here.
    interestedIdsDelegate.value = value
}

internal fun getAssignments(assignmentsDelegate: MutableState<List<PlanningAssignment>>): List<PlanningAssignment> {
    return assignmentsDelegate.value
}

internal fun setAssignments(assignmentsDelegate: MutableState<List<PlanningAssignment>>, value: List<PlanningAssignment>) {
    assignmentsDelegate.value = value
}

private fun getLoading(loadingDelegate: MutableState<Boolean>): Boolean {
    return loadingDelegate.value
}

internal fun setLoading(loadingDelegate: MutableState<Boolean>, value: Boolean) {
    loadingDelegate.value = value
}

private fun getPoolSearch(poolSearchDelegate: MutableState<String>): String {
    return poolSearchDelegate.value
}

private fun setPoolSearch(poolSearchDelegate: MutableState<String>, value: String) {
    poolSearchDelegate.value = value
}

internal fun getAddInterestMemberId(addInterestMemberIdDelegate: MutableState<Int?>): Int? {
    // Null is a legal stored value and comes back unchanged.
    return addInterestMemberIdDelegate.value
}

internal fun setAddInterestMemberId(addInterestMemberIdDelegate: MutableState<Int?>, value: Int?) {
    addInterestMemberIdDelegate.value = value
}

private fun getAddInterestMenu(addInterestMenuDelegate: MutableState<Boolean>): Boolean {
    return addInterestMenuDelegate.value
}

internal fun setAddInterestMenu(addInterestMenuDelegate: MutableState<Boolean>, value: Boolean) {
    addInterestMenuDelegate.value = value
}

internal fun getMarkingInterest(markingInterestDelegate: MutableState<Boolean>): Boolean {
    return markingInterestDelegate.value
}

internal fun setMarkingInterest(markingInterestDelegate: MutableState<Boolean>, value: Boolean) {
    markingInterestDelegate.value = value
}

private fun getDeleteTeamId(deleteTeamIdDelegate: MutableState<Int?>): Int? {
    return deleteTeamIdDelegate.value
}

internal fun setDeleteTeamId(deleteTeamIdDelegate: MutableState<Int?>, value: Int?) {
    // Null is stored like any other value, and nothing here checks the id against existing teams.
    deleteTeamIdDelegate.value = value
}

private fun getInfo(infoDelegate: MutableState<String?>): String? {
    return infoDelegate.value
}

internal fun setInfo(infoDelegate: MutableState<String?>, value: String?) {
    infoDelegate.value = value
}
