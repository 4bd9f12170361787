/*
 * Renders the detail body of one schedule match and shows each field only when its value is
 * present and non-blank. Code and PIN buttons pass their text to onCopy, and the PDF button opens
 * the link through openPdfUrl with the given context. The write actions do nothing directly. Each
 * stores the match in one of the shared MutableState holders and sets selectedMatch to null. The
 * official action also resets exceptionReason first.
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

// Scrollable content column of one match: date, time, result, location,
// league, code, PIN buttons, PDF link and the actions gated by club permissions.
@Composable
private fun ScheduleMatchContent(
    dto: ScheduleMatchDto,
    permissions: UserClubPermissions?,
    uiLanguage: String,
    onCopy: (String) -> Unit,
    context: Context,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
    selectedMatch: MutableState<ScheduleMatchDto?>,
    friendlyDeleteMatch: MutableState<ScheduleMatchDto?>,
    exceptionMatch: MutableState<ScheduleMatchDto?>,
    exceptionReason: MutableState<String>,
) {
    Column(Modifier.verticalScroll(rememberScrollState())) {
        val date = dto.date
        // Only the weekday call gets orEmpty, so a null date reaches it as an empty string while
        // formatDateGerman receives the raw value.
        Text(
            TrainingStatsDerived.formatDateGerman(date) + " · " + TrainingStatsDerived.weekdayGerman(date.orEmpty()),
        )
        // take(5) trims a time such as "19:30:00" to "19:30". A null or blank time shows a dash
        // instead.
        Text(
            tr(uiLanguage, "schedule.time", "Zeit") + ": " + (dto.time?.take(5)?.takeIf { it.isNotBlank() } ?: "—"),
        )
        // The score appears only for completed matches, as home then guest match points, for
        // example "9:5".
        if (dto.isCompleted) {
            Text(
                tr(uiLanguage, "schedule.result", "Ergebnis") + ": " + dto.homeMatchPoints + ":" + dto.guestMatchPoints,
                fontWeight = FontWeight.SemiBold,
            )
        }
        dto.location?.let { loc ->
            val locName = loc.name?.takeIf { it.isNotBlank() && it != "Unbekannt" }
            if (locName != null) {
                Text(tr(uiLanguage, "schedule.location", "Halle") + ": " + locName)
                // Zip and city join with a space, then join the street with a comma. Street
                // "Hauptstr. 1", zip "12345" and a blank city give "Hauptstr. 1, 12345".
                val addressParts = listOfNotNull(
                    loc.address.takeIf { it.isNotBlank() },
                    listOfNotNull(loc.zip.takeIf { it.isNotBlank() }, loc.city.takeIf { it.isNotBlank() }).joinToString(" ").takeIf { it.isNotBlank() },
                )
                val addressLine = addressParts.joinToString(", ")
                if (addressLine.isNotBlank()) {
                    Text(addressLine, style = MaterialTheme.typography.caption)
                }
            }
        }
        // The league name is labelled through the schedule.ageClass key.
        dto.leagueDetails?.name?.takeIf { it.isNotBlank() }?.let { league ->
            Text(tr(uiLanguage, "schedule.ageClass", "Liga") + ": " + league, style = MaterialTheme.typography.caption)
        }
        dto.code?.takeIf { it.isNotBlank() }?.let { code ->
            TextButton(onClick = { onCopy(code) }, content = { Text(tr(uiLanguage, "schedule.code", "Code") + ": " + code) })
        }
        // Home and guest PIN buttons share one row, and either may be missing on its own.
        Row {
            dto.homePin?.takeIf { it.isNotBlank() }?.let { pin ->
                TextButton(onClick = { onCopy(pin) }, content = { Text(tr(uiLanguage, "schedule.homePin", "PIN Heim") + ": " + pin) })
            }
            dto.guestPin?.takeIf { it.isNotBlank() }?.let { pin ->
                TextButton(onClick = { onCopy(pin) }, content = { Text(tr(uiLanguage, "schedule.guestPin", "PIN Gast") + ": " + pin) })
            }
        }
        // Only values starting with "http" get a button, which covers https. Any other value hides
        // the link.
        dto.pdfUrl?.takeIf { it.startsWith("http") }?.let { pdf ->
            TextButton(onClick = { openPdfUrl(context, pdf) }, content = { Text(tr(uiLanguage, "schedule.pdf", "PDF")) })
        }
        // Without permissions every write action is hidden.
        if (permissions != null && canWriteSchedule(permissions)) {
            // Friendly matches can be edited or deleted. Other matches get a single action that
            // marks them as an exception.
            if (dto.isFriendly) {
                TextButton(
                    onClick = {
                        friendlyEditMatch.value = dto
                        selectedMatch.value = null
                    },
                ) {
                    Text("Bearbeiten")
                }
                TextButton(
                    onClick = {
                        friendlyDeleteMatch.value = dto
                        selectedMatch.value = null
                    },
                ) {
                    Text("Löschen")
                }
            } else {
                // Clearing exceptionReason here keeps a reason typed for an earlier match from
                // carrying over.
                TextButton(
                    onClick = {
                        exceptionMatch.value = dto
                        exceptionReason.value = ""
                        selectedMatch.value = null
                    },
                    content = { Text(tr(uiLanguage, "schedule.official", "Offiziell")) },
                )
            }
        }
    }
}
