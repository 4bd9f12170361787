/*
 * Helpers for the schedule screen, in three groups. Small composables build localized labels
 * through scheduleScreenTr. State switchers move a ScheduleMatchDto out of the shared detailMatch
 * state into another MutableState. Launch helpers start a coroutine in the caller's scope and hand
 * a supplied suspend action the dependencies, the club id and the state holders it needs. Each
 * switcher sets its target state first and then clears detailMatch, so one assignment closes the
 * detail view while another opens the next view for the same match.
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

/**
 * Each label helper passes a key and a German default to scheduleScreenTr. The value variants join
 * the result and the value with ": ", so a lookup of "Code" with code "X7" shows "Code: X7".
 */
@Composable
private fun RowScope.codeText(code: String, languageCode: String) {
    Text("${scheduleScreenTr(languageCode, "schedule.code", "Code")}: $code")
}

@Composable
private fun RowScope.homePinText(pin: String, languageCode: String) {
    Text("${scheduleScreenTr(languageCode, "schedule.homePin", "Heim-PIN")}: $pin")
}

@Composable
private fun RowScope.guestPinText(pin: String, languageCode: String) {
    Text("${scheduleScreenTr(languageCode, "schedule.guestPin", "Gast-PIN")}: $pin")
}

@Composable
private fun RowScope.openMatchReportText(languageCode: String) {
    Text(scheduleScreenTr(languageCode, "schedule.openMatchReport", "Bericht öffnen"))
}

@Composable
private fun RowScope.playersTitleText(languageCode: String) {
    Text(scheduleScreenTr(languageCode, "schedule.players", "Aufstellung / Spieler"))
}

// Failures such as a missing handler for the URL are ignored.
internal fun ColumnScope.openUrl(context: Context, url: String) {
    runCatching {
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity Context throws,
        // and runCatching would then silently drop the request.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/**
 * The copy helpers pass the value unchanged to the caller's callback, so the callback decides how
 * the clipboard is written.
 */
private fun copyCodeToClipboard(
    copyToClipboard: (String) -> Unit,
    code: String,
) {
    copyToClipboard(code)
}

private fun copyPinToClipboard(
    copyToClipboard: (String) -> Unit,
    pin: String,
) {
    copyToClipboard(pin)
}

private fun copyGuestPinToClipboard(
    copyToClipboard: (String) -> Unit,
    pin: String,
) {
    copyToClipboard(pin)
}

private fun openFriendlyResult(
    m: ScheduleMatchDto,
    friendlyResultMatch: MutableState<ScheduleMatchDto?>,
    detailMatch: MutableState<ScheduleMatchDto?>,
) {
    // The result view gets the match before detailMatch is nulled, so the match stays held by a
    // state while the detail view closes.
    friendlyResultMatch.value = m
    detailMatch.value = null
}

private fun openFriendlyEdit(
    m: ScheduleMatchDto,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
    detailMatch: MutableState<ScheduleMatchDto?>,
) {
    friendlyEditMatch.value = m
    detailMatch.value = null
}

private fun openPlayerMatch(
    m: ScheduleMatchDto,
    playerError: MutableState<String?>,
    playerMatch: MutableState<ScheduleMatchDto?>,
    detailMatch: MutableState<ScheduleMatchDto?>,
) {
    // Clearing playerError first keeps an error from an earlier player selection from showing for
    // the newly opened match.
    playerError.value = null
    playerMatch.value = m
    detailMatch.value = null
}

@Composable
internal fun closeDetailButton(
    detailMatch: MutableState<ScheduleMatchDto?>,
    languageCode: String,
) {
    // Nulling detailMatch is the only thing this button does; any view keyed on that state closes.
    TextButton(onClick = { detailMatch.value = null }) {
        Text(scheduleScreenTr(languageCode, "common.close", "Schließen"))
    }
}

@Composable
internal fun playerSelectionTitle(languageCode: String) {
    Text(scheduleScreenTr(languageCode, "schedule.playerSelectionTitle", "Spieler"))
}

internal fun launchClubAction(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    action: suspend (AppDependencies, Int) -> Unit,
) {
    // The returned Job is discarded, so the action cannot be awaited or cancelled on its own; it
    // is cancelled only with the whole scope.
    scope.launch { action(dependencies, clubId) }
}

internal fun closeFriendlyCreate(
    showFriendlyCreate: MutableState<Boolean>,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
) {
    // Both states are reset, so neither the create flag nor a leftover edit match survives the
    // close.
    showFriendlyCreate.value = false
    friendlyEditMatch.value = null
}

internal fun launchFriendlySave(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
    showFriendlyCreate: MutableState<Boolean>,
    body: FriendlyMatchSaveBody,
    save: suspend (AppDependencies, Int, FriendlyMatchSaveBody, MutableState<ScheduleMatchDto?>, MutableState<Boolean>) -> Unit,
) {
    // The state holders go to save itself, so save is the one that can update showFriendlyCreate
    // and friendlyEditMatch once it finishes.
    scope.launch { save(dependencies, clubId, body, friendlyEditMatch, showFriendlyCreate) }
}

internal fun launchFriendlyEditAction(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
    action: suspend (AppDependencies, Int, MutableState<ScheduleMatchDto?>) -> Unit,
) {
    scope.launch { action(dependencies, clubId, friendlyEditMatch) }
}

private fun clearFriendlyResult(friendlyResultMatch: MutableState<ScheduleMatchDto?>) {
    // Nulling this state is all it takes to close the result view.
    friendlyResultMatch.value = null
}

internal fun launchFriendlyResultAction(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    match: ScheduleMatchDto,
    friendlyResultMatch: MutableState<ScheduleMatchDto?>,
    body: FriendlyMatchSaveBody,
    action: suspend (AppDependencies, Int, ScheduleMatchDto, FriendlyMatchSaveBody, MutableState<ScheduleMatchDto?>) -> Unit,
) {
    // The helper only fixes the argument order. What is sent and how friendlyResultMatch changes
    // depends entirely on the supplied action.
    scope.launch { action(dependencies, clubId, match, body, friendlyResultMatch) }
}

internal fun launchFriendlyResultAlternateAction(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    match: ScheduleMatchDto,
    friendlyResultMatch: MutableState<ScheduleMatchDto?>,
    body: FriendlyMatchSaveBody,
    action: suspend (AppDependencies, Int, ScheduleMatchDto, FriendlyMatchSaveBody, MutableState<ScheduleMatchDto?>) -> Unit,
) {
    scope.launch { action(dependencies, clubId, match, body, friendlyResultMatch) }
}

internal fun clearPlayerMatchIfIdle(
    playerSaving: MutableState<Boolean>,
    playerMatch: MutableState<ScheduleMatchDto?>,
) {
    // While a save is running, the call does nothing and playerMatch stays set, so the match being
    // saved is not dropped mid-save.
    if (!playerSaving.value) {
        playerMatch.value = null
    }
}
