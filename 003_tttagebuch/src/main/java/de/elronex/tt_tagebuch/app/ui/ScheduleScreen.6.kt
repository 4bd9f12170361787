/*
 * Private helpers for the schedule screen, in three groups. Composable labels join text from tr,
 * which gets a German fallback, to a code or PIN. Click helpers launch suspend work for refresh,
 * load and save in the CoroutineScope they are called on. Selection helpers move a
 * ScheduleMatchDto between MutableState holders. When a report, delete or edit target is chosen,
 * the target state is set first and then the details state is cleared.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable

private fun RowScope.codeLabel(code: String, tab: String) {
    // The text is the tr result, then ": ", then the value. If tr yields "Code" and code is "X7",
    // it shows "Code: X7".
    Text(tr(tab, "schedule.code", "Code") + ": " + code)
}
@Composable
private fun RowScope.homePinLabel(pin: String, tab: String) {
    Text(tr(tab, "schedule.homePin", "Heim-PIN") + ": " + pin)
}
@Composable
private fun RowScope.guestPinLabel(pin: String, tab: String) {
    Text(tr(tab, "schedule.guestPin", "Gast-PIN") + ": " + pin)
}
private fun ColumnScope.openUrl(context: Context, url: String) {
    // runCatching swallows any exception from startActivity, for example when no app can handle
    // the URI, so a failed open does nothing. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an
    // Activity start the view.
    runCatching {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
@Composable
private fun RowScope.openReportLabel(tab: String) {
    Text(tr(tab, "schedule.openMatchReport", "Bericht öffnen"))
}
@Composable
private fun RowScope.playersLabel(tab: String) {
    Text(tr(tab, "schedule.players", "Aufstellung / Spieler"))
}
@Composable
private fun playerSelectionTitle(tab: String) {
    Text(tr(tab, "schedule.playerSelectionTitle", "Spieler"))
}
@Composable
private fun closeMatchButton(state: MutableState<ScheduleMatchDto?>, tab: String) {
    // The click does not close anything itself. It only writes null into the details match state.
    TextButton(onClick = { setDetailsMatch(state, null) }) {
        Text(tr(tab, "common.close", "Schließen"))
    }
}

/**
 * Fire-and-forget: the refresh runs in the receiver scope, so cancelling that scope cancels the
 * refresh too.
 */
private fun CoroutineScope.refreshClick(dependencies: AppDependencies, tab: Int) {
    launch { refreshSchedule(dependencies, tab) }
}
private fun closeDialog(
    openState: MutableState<Boolean>,
    deleteState: MutableState<ScheduleMatchDto?>,
) {
    // Both the open flag and the pending delete match are reset, so no stale match remains for a
    // dialog that opens later.
    setOpen(openState, false)
    setDeleteMatch(deleteState, null)
}
private fun CoroutineScope.saveClick(
    dependencies: AppDependencies,
    tab: Int,
    savingState: MutableState<Boolean>,
    errorState: MutableState<ScheduleMatchDto?>,
    body: FriendlyMatchSaveBody,
) {
    // The saving and error states are passed through, so saveFriendlyMatch can update them while
    // the coroutine runs.
    launch { saveFriendlyMatch(dependencies, tab, body, savingState, errorState) }
}
private fun CoroutineScope.loadClick(
    dependencies: AppDependencies,
    tab: Int,
    errorState: MutableState<ScheduleMatchDto?>,
) {
    launch { loadMatches(dependencies, tab, errorState) }
}
private fun clearReport(reportState: MutableState<ScheduleMatchDto?>) {
    setReportMatch(reportState, null)
}
private fun CoroutineScope.saveDetailsClick(
    dependencies: AppDependencies,
    tab: Int,
    match: ScheduleMatchDto,
    savingState: MutableState<ScheduleMatchDto?>,
    body: FriendlyMatchSaveBody,
) {
    launch { saveMatchFromDetails(dependencies, tab, match, body, savingState) }
}
private fun CoroutineScope.saveEditClick(
    dependencies: AppDependencies,
    tab: Int,
    match: ScheduleMatchDto,
    savingState: MutableState<ScheduleMatchDto?>,
    body: FriendlyMatchSaveBody,
) {
    launch { saveMatchFromEdit(dependencies, tab, match, body, savingState) }
}
private fun clearIfClosed(
    detailsState: MutableState<Boolean>,
    matchState: MutableState<ScheduleMatchDto?>,
) {
    // The edit match is cleared only when the details flag is false. While it is true, the edit
    // match is kept.
    if (!isOpen(detailsState)) {
        setEditMatch(matchState, null)
    }
}
/**
 * The code is forwarded to the callback unchanged. The same holds for the two PIN helpers below.
 */
private fun invokeCodeCallback(code: String, onGenerateCode: (String) -> Unit) {
    onGenerateCode(code)
}
private fun invokeHomePinCallback(
    code: String,
    onGenerateHomePin: (String) -> Unit,
) {
    onGenerateHomePin(code)
}
private fun invokeGuestPinCallback(
    code: String,
    onGenerateGuestPin: (String) -> Unit,
) {
    onGenerateGuestPin(code)
}
private fun chooseReport(
    match: ScheduleMatchDto,
    reportState: MutableState<ScheduleMatchDto?>,
    detailsState: MutableState<ScheduleMatchDto?>,
) {
    setReportMatch(reportState, match)
    setDetailsMatch(detailsState, null)
}
private fun chooseDelete(
    match: ScheduleMatchDto,
    deleteState: MutableState<ScheduleMatchDto?>,
    detailsState: MutableState<ScheduleMatchDto?>,
) {
    setDeleteMatch(deleteState, match)
    setDetailsMatch(detailsState, null)
}
private fun chooseEdit(
    match: ScheduleMatchDto,
    playerState: MutableState<String?>,
    matchState: MutableState<ScheduleMatchDto?>,
    detailsState: MutableState<ScheduleMatchDto?>,
) {
    // The String state is cleared before the new edit match is stored, so a value from an earlier
    // edit does not carry over. Clearing details last mirrors chooseReport and chooseDelete.
    setPin(playerState, null)
    setEditMatch(matchState, match)
    setDetailsMatch(detailsState, null)
}
