/*
 * Small label and state-changing functions for the list of a group's training times. Each one
 * either writes the screen's state holders or launches a backend call. Adding a time runs from
 * startAddingTime, through the weekday menu and the start and end fields, to submitNewTime.
 * submitNewTime checks both times and, on success, clears addForGroupId and bumps refresh. Editing
 * and deleting only fill the editing state or deleteTimeId; the dialog and the backend call belong
 * to the screen. Texts come from MobileStrings with German fallbacks.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.CreateTrainingTimeBody
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The labels, clicks and keys that ClubTrainingGroupContent (a group's weekly training times) uses.
// Weekdays are numbered 0 = Sunday … 6 = Saturday, as the backend and the calendar count them.

private val weekdayNames = listOf("Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag")

/**
 * A weekday outside 0..6 has no built-in name and falls back to "?". For example, 7 shows "?"
 * unless a translation for that key exists.
 */
internal fun trainingWeekdayLabel(languageCode: String, weekday: Int): String =
    MobileStrings.get(languageCode, "trainingTimesTab.weekday$weekday", weekdayNames.getOrElse(weekday) { "?" })

/** The week starts on Monday: Monday sorts first, Sunday last. */
internal fun timeWeekdayKey(t: TrainingTimeDto): Int = (t.weekday + 6) % 7

/**
 * Sort key for the start time, padded to five characters so that string order matches time order.
 * "9:30" or "9:30:00" becomes "09:30" and sorts before "18:00"; an input like "9" becomes "00009".
 */
internal fun timeStartKey(t: TrainingTimeDto): String = formatTimeDisplay(t.startTime).padStart(5, '0')

/** "18:00:00" is shown as "18:00"; anything else as stored. */
internal fun formatTimeDisplay(time: String): String =
    Regex("(\\d{1,2}:\\d{2}):\\d{2}").matchEntire(time.trim())?.groupValues?.get(1) ?: time

/**
 * Resets the add form when it opens for a group, so input left from an earlier group is not
 * reused.
 */
internal fun startAddingTime(
    dto: TrainingGroupDto,
    addForGroupId: MutableState<Int?>,
    newWeekday: MutableIntState,
    newStart: MutableState<String>,
    newEnd: MutableState<String>,
) {
    addForGroupId.value = dto.id
    // 1 is Monday in the 0 = Sunday numbering, so a new time defaults to Monday.
    newWeekday.intValue = 1
    newStart.value = ""
    newEnd.value = ""
}

internal fun addTimeLabel(languageCode: String) = MobileStrings.get(languageCode, "trainingTimesTab.addTime", "Zeit hinzufügen")

internal fun openWeekdayMenu(menu: MutableState<Boolean>) {
    menu.value = true
}

internal fun closeWeekdayMenu(menu: MutableState<Boolean>) {
    menu.value = false
}

/**
 * Label of the weekday currently picked in the add form.
 */
internal fun newWeekdayLabel(languageCode: String, newWeekday: MutableIntState) = trainingWeekdayLabel(languageCode, newWeekday.intValue)

/** The seven weekdays, Monday first; picking one closes the menu. */
@Composable
internal fun weekdayMenuItems(selected: MutableIntState, menuOpen: MutableState<Boolean>, languageCode: String) {
    (1..7).map { it % 7 }.forEach { day ->
        DropdownMenuItem(onClick = {
            selected.intValue = day
            menuOpen.value = false
        }) { Text(trainingWeekdayLabel(languageCode, day)) }
    }
}

/**
 * Returns the onValueChange callback, which stores the raw, untrimmed input; trimming happens only
 * in submitNewTime.
 */
internal fun newStartChanged(newStart: MutableState<String>): (String) -> Unit = { newStart.value = it }

internal fun newEndChanged(newEnd: MutableState<String>): (String) -> Unit = { newEnd.value = it }

@Composable
internal fun newStartLabel(languageCode: String) = Text(MobileStrings.get(languageCode, "trainingTimesTab.startTime", "Beginn"))

@Composable
internal fun newEndLabel(languageCode: String) = Text(MobileStrings.get(languageCode, "trainingTimesTab.endTime", "Ende"))

/** Creates the time for [dto]; on success the add form closes and the list reloads, else the error shows. */
internal fun submitNewTime(
    scope: CoroutineScope,
    newStart: MutableState<String>,
    newEnd: MutableState<String>,
    languageCode: String,
    error: MutableState<String?>,
    dependencies: AppDependencies,
    clubId: Int,
    dto: TrainingGroupDto,
    newWeekday: MutableIntState,
    addForGroupId: MutableState<Int?>,
    refresh: MutableIntState,
) {
    // The trimmed values are what get sent. Whitespace-only input such as "  " is rejected before
    // any call, but the format is not checked, so "abc" still reaches the backend.
    val start = newStart.value.trim()
    val end = newEnd.value.trim()
    if (start.isEmpty() || end.isEmpty()) {
        error.value = MobileStrings.get(languageCode, "trainingTimesTab.timesRequired", "Bitte Beginn und Ende angeben.")
        return
    }
    // On success, the error clears, the form closes and refresh increments so the list reloads. On
    // failure, the form stays open with the entered values and the message shows.
    scope.launch {
        runCatching {
            dependencies.membersManager.createClubTrainingTime(clubId, CreateTrainingTimeBody(dto.id, newWeekday.intValue, start, end))
        }.onSuccess {
            error.value = null
            addForGroupId.value = null
            refresh.intValue++
        }.onFailure { error.value = it.message }
    }
}

internal fun saveLabel(languageCode: String) = MobileStrings.get(languageCode, "common.save", "Speichern")

internal fun cancelAddForGroup(addForGroupId: MutableState<Int?>) {
    addForGroupId.value = null
}

internal fun cancelLabel(languageCode: String) = MobileStrings.get(languageCode, "common.cancel", "Abbrechen")

/**
 * Prefills the edit state from the time with seconds dropped for display, so saving unchanged
 * values sends "18:00" for a stored "18:00:00".
 */
internal fun startEditingTime(
    time: TrainingTimeDto,
    editing: MutableState<TrainingTimeDto?>,
    editWeekday: MutableIntState,
    editStart: MutableState<String>,
    editEnd: MutableState<String>,
) {
    editing.value = time
    editWeekday.intValue = time.weekday
    editStart.value = formatTimeDisplay(time.startTime)
    editEnd.value = formatTimeDisplay(time.endTime)
}

internal fun editTimeLabel(languageCode: String) = MobileStrings.get(languageCode, "trainingTimesTab.edit", "Bearbeiten")

/**
 * Only records the id; the delete call waits until the dialog watching deleteTimeId is confirmed.
 */
internal fun requestDeleteTime(time: TrainingTimeDto, deleteTimeId: MutableState<Int?>) {
    deleteTimeId.value = time.id
}

internal fun deleteTimeLabel(languageCode: String) = MobileStrings.get(languageCode, "trainingTimesTab.delete", "Löschen")
