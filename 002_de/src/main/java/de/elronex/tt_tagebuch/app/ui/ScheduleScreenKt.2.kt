/*
 * Renders the details of one schedule match in a vertically scrolling column, showing each
 * optional field only when it has a usable value. Code and PIN buttons hand their string to the
 * caller's copyToClipboard, and the PDF button opens its link through openUrl. Write actions store
 * the match in one of the caller-owned MutableState holders and then clear detailMatch. The caller
 * can then switch from this detail view to the chosen result, edit or lineup screen.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteSchedule

// Scrollable details of a single schedule match: date, time, result, location,
// league, code, PIN and PDF buttons, plus the actions allowed by the permissions.
@Composable
internal fun ScheduleMatchDetails(
    match: ScheduleMatchDto,
    permissions: UserClubPermissions?,
    languageCode: String,
    copyToClipboard: (String) -> Unit,
    context: Context,
    friendlyResultMatch: MutableState<ScheduleMatchDto?>,
    detailMatch: MutableState<ScheduleMatchDto?>,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
    playerError: MutableState<String?>,
    playerMatch: MutableState<ScheduleMatchDto?>,
) {
    // Remembered so the scroll position survives recomposition while the same detail view stays on
    // screen.
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier.verticalScroll(scroll),
    ) {
        // Only the weekday call substitutes an empty string for a null date; formatDateGerman
        // receives match.date as it is.
        Text("${TrainingStatsDerived.formatDateGerman(match.date)} · ${TrainingStatsDerived.weekdayGerman(match.date ?: "")}")
        // take(5) keeps the first five characters, so "19:30:00" shows as "19:30"; a null or blank
        // time shows a dash.
        Text("${scheduleScreenTr(languageCode, "schedule.time", "Zeit")}: ${match.time?.take(5)?.ifBlank { "—" } ?: "—"}")
        if (match.isCompleted) {
            // Shown only for completed matches, as home points then guest points, e.g. "9:3".
            Text("${scheduleScreenTr(languageCode, "schedule.result", "Ergebnis")}: ${match.homeMatchPoints}:${match.guestMatchPoints}", fontWeight = FontWeight.SemiBold)
        }
        // The whole location block is skipped when the name is null, blank or exactly "Unbekannt".
        match.location
            ?.takeIf { !it.name.isNullOrBlank() && it.name != "Unbekannt" }
            ?.let { location ->
                Text("${scheduleScreenTr(languageCode, "schedule.location", "Halle")}: ${location.name}")
                // Zip and city are joined with a space, and that result is joined to the street
                // with a comma. For example, address "A", zip "Z" and city "C" give "A, Z C".
                // Blank parts are dropped first, so no stray separators appear.
                val addr =
                    listOfNotNull(
                        location.address.takeIf { it.isNotBlank() },
                        listOfNotNull(
                            location.zip.takeIf { it.isNotBlank() },
                            location.city.takeIf { it.isNotBlank() },
                        ).joinToString(" ").takeIf { it.isNotBlank() },
                    ).joinToString(", ")
                // When address, zip and city are all blank, the joined string is empty and the
                // caption line is omitted.
                if (addr.isNotBlank()) {
                    Text(addr, style = MaterialTheme.typography.caption)
                }
            }
        match.leagueDetails?.name?.takeIf { it.isNotBlank() }?.let { league ->
            Text(
                "${scheduleScreenTr(languageCode, "schedule.ageClass", "Liga")}: $league",
                style = MaterialTheme.typography.caption,
            )
        }
        // Tapping the match code copies it instead of navigating anywhere.
        match.code?.takeIf { it.isNotBlank() }?.let { code ->
            TextButton(
                onClick = { copyToClipboard(code) },
            ) {
                Text("${scheduleScreenTr(languageCode, "schedule.code", "Spiel-Nr.")}: $code")
            }
        }
        // Home and guest PINs sit side by side, and each appears only if it is non-blank.
        Row {
            match.homePin?.takeIf { it.isNotBlank() }?.let { pin ->
                TextButton(onClick = { copyToClipboard(pin) }) {
                    Text("${scheduleScreenTr(languageCode, "schedule.homePin", "Home-PIN")}: $pin")
                }
            }
            match.guestPin?.takeIf { it.isNotBlank() }?.let { pin ->
                TextButton(onClick = { copyToClipboard(pin) }) {
                    Text("${scheduleScreenTr(languageCode, "schedule.guestPin", "Guest-PIN")}: $pin")
                }
            }
        }
        // The button appears only when the link starts with "http", which covers https; relative
        // or other-scheme links hide it.
        match.pdfUrl?.takeIf { it.startsWith("http") }?.let { url ->
            TextButton(onClick = { openUrl(context, url) }) {
                Text(scheduleScreenTr(languageCode, "schedule.openPdf", "PDF öffnen"))
            }
        }
        // The actions appear only when permissions are loaded and canWriteSchedule allows writing.
        if (permissions != null && canWriteSchedule(permissions)) {
            // Friendly matches offer result booking and editing, while other matches offer only
            // the lineup.
            if (match.isFriendly) {
                TextButton(
                    onClick = {
                        friendlyResultMatch.value = match
                        detailMatch.value = null
                    },
                ) {
                    Text("Freundschaftsspiel-Ergebnis buchen")
                }
                TextButton(
                    onClick = {
                        friendlyEditMatch.value = match
                        detailMatch.value = null
                    },
                ) {
                    Text("Freundschaftsspiel bearbeiten")
                }
            } else {
                // The previous lineup error is cleared before the new match is handed over, so a
                // stale message is not shown.
                TextButton(
                    onClick = {
                        playerError.value = null
                        playerMatch.value = match
                        detailMatch.value = null
                    },
                ) {
                    Text(scheduleScreenTr(languageCode, "schedule.playerSetup", "Aufstellung"))
                }
            }
        }
    }
}
