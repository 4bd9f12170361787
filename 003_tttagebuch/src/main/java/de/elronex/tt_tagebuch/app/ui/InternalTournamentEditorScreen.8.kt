/*
 * Holds one-line helpers that read or write Compose state holders, digit filters for the
 * group-count text fields, translated labels for the editor's buttons, and launchers that start a
 * coroutine for each group or match action. The launchers read the entered text when they are
 * called, turn it into numbers, and then hand the tournament id, tab index and callbacks to a
 * suspend routine named after the action. Results come back through onResult and onDone. Nothing
 * here keeps its own state; every value lives in the holders the caller passes in.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

// State readers and writers, button labels and the coroutine launchers used by the tournament editor tabs.

private fun writeFlag(state: MutableState<Boolean>, z: Boolean) {
    // Assigning to value notifies Compose, so any composable that reads this flag recomposes with
    // the new value.
    state.value = z
}

private fun readNumberOfGroupsText(state: MutableState<String>): String {
    return state.value
}

private fun writeScreenText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun readFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeTournamentDetail(state: MutableState<InternalTournamentDetailDto>, dto: InternalTournamentDetailDto) {
    state.value = dto
}

private fun readAdvancingText(state: MutableState<String>): String {
    return state.value
}

private fun writeAdvancingText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun writeNumberOfGroupsText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun readGroupsText(state: MutableState<String>): String {
    return state.value
}

private fun writeGroupsText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun writeClassList(state: MutableState<List<TournamentClassDto>>, list: List<TournamentClassDto>) {
    state.value = list
}

private fun writeParticipantList(state: MutableState<List<TournamentParticipantRowDto>>, list: List<TournamentParticipantRowDto>) {
    state.value = list
}

private fun writeExternalParticipantList(state: MutableState<List<TournamentExternalParticipantRowDto>>, list: List<TournamentExternalParticipantRowDto>) {
    state.value = list
}

private fun writeMatchList(state: MutableState<List<TournamentMatchDto>>, list: List<TournamentMatchDto>) {
    state.value = list
}

private fun writeScreenInt(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun writeMetaFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun writeMetaSecondText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun writeMetaThirdText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun writeMetaFourthText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun writeScreenJson(state: MutableState<JsonElement>, element: JsonElement) {
    state.value = element
}

/**
 * Passes straight through to writeFlag, so flag changes from the UI and from code update the
 * holder the same way.
 */
private fun onFlagChanged(state: MutableState<Boolean>, z: Boolean) {
    writeFlag(state, z)
}

// Number inputs keep only digits, at most two of them.
private fun onGroupsChanged(state: MutableState<String>, text: String) {
    // Example: typing "a1b23" keeps "123" and then takes "12". The stored text is therefore empty
    // or holds one or two digits.
    writeGroupsText(state, text.filter { it.isDigit() }.take(2))
}

@Composable
private fun groupsLabel(translate: (String, String) -> String) {
    // Calls translate with a resource key and a German default text. Every label below follows the
    // same pattern.
    Text(translate("mobile.groups", "Gruppen"))
}

private fun onAdvancingChanged(state: MutableState<String>, text: String) {
    // Same digit-and-length filter as the groups field, so the advancing count can never be larger
    // than 99.
    writeAdvancingText(state, text.filter { it.isDigit() }.take(2))
}

@Composable
private fun advancingLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.advancingPerGroup", "Weiterkommende pro Gruppe"))
}

@Composable
private fun RowScope.applyLabel(translate: (String, String) -> String) {
    // Declared on RowScope, so it can only be called inside Row content, such as a button's body.
    Text(translate("mobile.apply", "\u00dcbernehmen"))
}

internal fun onNumberOfGroupsChanged(state: MutableState<String>, text: String) {
    // Declared internal, unlike the private filters above, so code elsewhere in the module can
    // bind it to its own text field.
    writeNumberOfGroupsText(state, text.filter { it.isDigit() }.take(2))
}

@Composable
internal fun numberOfGroupsLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.numberOfGroupsShort", "Anzahl Gruppen"))
}

@Composable
internal fun RowScope.createEmptyGroupsLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.createEmptyGroups", "Leere Gruppen"))
}

@Composable
internal fun RowScope.fillGroupsLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.fillGroups", "Aufteilen"))
}

@Composable
internal fun RowScope.createGroupMatchesLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.createGroupMatches", "Gruppenspiele erstellen"))
}

@Composable
internal fun RowScope.resetGroupsLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.resetGroups", "Gruppen zur\u00fccksetzen"))
}

@Composable
internal fun RowScope.resetMatchesLabel(translate: (String, String) -> String) {
    Text(translate("tournaments.resetMatches", "Spiele zur\u00fccksetzen"))
}

private fun launchGroupGeneration(scope: CoroutineScope, groupsText: MutableState<String>, advancingText: MutableState<String>, onDone: () -> Unit, api: TournamentsApi, tournamentId: Int, tabIndex: Int, resultState: MutableState<Any?>, onResult: (Any?) -> Unit) {
    // The text is parsed before launch, so the coroutine works with the values as they were at the
    // tap. Examples: "" becomes null and then 1, "0" is raised to 1, and "05" becomes 5. Because
    // of the input filter, only empty text makes the parse fail.
    val groupCount = readGroupsText(groupsText).toIntOrNull()?.coerceAtLeast(1) ?: 1
    val advancingPerGroup = readAdvancingText(advancingText).toIntOrNull()?.coerceAtLeast(1) ?: 1
    // The call passes a freshly created state holder set to true, not one of the caller's holders.
    scope.launch { setTournamentModusAndReload(api, tournamentId, tabIndex, groupCount, advancingPerGroup, mutableStateOf(true), onResult, onDone) }
}

internal fun launchCreateEmptyGroups(scope: CoroutineScope, numberOfGroupsText: MutableState<String>, onDone: () -> Unit, api: TournamentsApi, tournamentId: Int, tabIndex: Int, onResult: (Any?) -> Unit) {
    // No default or lower bound is applied here: empty text is passed on as null, and "0" stays 0.
    val numberOfGroups = readNumberOfGroupsText(numberOfGroupsText).toIntOrNull()
    scope.launch { reloadAfterCreatingGroups(api, tournamentId, tabIndex, numberOfGroups, onDone, onResult) }
}

internal fun launchFillGroups(scope: CoroutineScope, onDone: () -> Unit, api: TournamentsApi, tournamentId: Int, tabIndex: Int, onResult: (Any?) -> Unit) {
    // Reads no input. It forwards only the ids and callbacks, so the coroutine decides everything
    // else.
    scope.launch { reloadAfterFillingGroups(api, tournamentId, tabIndex, onDone, onResult) }
}

internal fun launchCreateGroupMatches(scope: CoroutineScope, onDone: () -> Unit, api: TournamentsApi, tournamentId: Int, tabIndex: Int, onResult: (Any?) -> Unit) {
    // Watch the argument order: this routine and the two reset routines take onDone first, while
    // the group-creation and filling routines take it after the ids.
    scope.launch { createGroupMatchesWithReload(onDone, api, tournamentId, tabIndex, onResult) }
}

internal fun launchResetGroups(scope: CoroutineScope, onDone: () -> Unit, api: TournamentsApi, tournamentId: Int, tabIndex: Int, onResult: (Any?) -> Unit) {
    scope.launch { resetGroupsWithReload(onDone, api, tournamentId, tabIndex, onResult) }
}

internal fun launchResetMatches(scope: CoroutineScope, onDone: () -> Unit, api: TournamentsApi, tournamentId: Int, tabIndex: Int, onResult: (Any?) -> Unit) {
    scope.launch { resetMatchesWithReload(onDone, api, tournamentId, tabIndex, onResult) }
}
