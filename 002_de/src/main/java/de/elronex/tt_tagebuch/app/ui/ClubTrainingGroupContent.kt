/*
 * Draws one training group as a card: a header with the group name, an inline form for adding a
 * time, and the group's times sorted by weekday and start, each with edit and delete buttons when
 * canWrite is true. All mutable state comes from the caller, so one set of new* holders can be
 * shared by several groups. The add form appears only in the group whose id is stored in
 * addForGroupId. Clicks are passed to helper functions with the matching state holders, and
 * submitNewTime also receives the coroutine scope, error holder and refresh counter.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

import kotlinx.coroutines.CoroutineScope

/**
 * Stateless composable: it only reads and writes the holders it is given, so the caller must keep
 * them alive across recompositions, and it decides which group is being extended, edited or
 * deleted.
 */
@Composable
internal fun ClubTrainingGroupContent(
    dto: TrainingGroupDto,
    canWrite: Boolean,
    addForGroupId: MutableState<Int?>,
    newWeekday: MutableIntState,
    newStart: MutableState<String>,
    newEnd: MutableState<String>,
    languageCode: String,
    weekdayMenuNew: MutableState<Boolean>,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    error: MutableState<String?>,
    refresh: MutableIntState,
    editing: MutableState<TrainingTimeDto?>,
    editWeekday: MutableIntState,
    editStart: MutableState<String>,
    editEnd: MutableState<String>,
    deleteTimeId: MutableState<Int?>,
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = dto.name,
                style = MaterialTheme.typography.subtitle1,
                fontWeight = FontWeight.SemiBold,
            )
            // Users without write access get only the name and the list, with no way to open the
            // add form.
            if (canWrite) {
                // The click lambda is keyed on dto, so a new group object yields a lambda that
                // captures it; the state holders are not keys and stay as captured on first
                // composition.
                TextButton(
                    onClick = remember(dto) {
                        {
                            startAddingTime(
                                dto = dto,
                                addForGroupId = addForGroupId,
                                newWeekday = newWeekday,
                                newStart = newStart,
                                newEnd = newEnd,
                            )
                        }
                    },
                ) {
                    Text(addTimeLabel(languageCode))
                }
            }
        }

        // The add form is shown only for the group currently being extended
        when {
            // The checks run in order: nothing is open; another group is open (for example
            // addForGroupId 5 while dto.id is 7); or the user cannot write. Only when all three
            // fail is the form drawn for this group.
            addForGroupId.value == null -> Unit
            addForGroupId.value != dto.id -> Unit
            !canWrite -> Unit
            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                ) {
                    Text(
                        MobileStrings.get(languageCode, "trainingTimesTab.weekday", "Wochentag:"),
                        style = MaterialTheme.typography.caption,
                    )
                    Box {
                        // The unkeyed remember builds this lambda once, which is enough because it
                        // captures only the weekdayMenuNew holder.
                        TextButton(
                            onClick = remember {
                                { openWeekdayMenu(weekdayMenuNew) }
                            },
                        ) {
                            Text(newWeekdayLabel(languageCode, newWeekday))
                        }
                        // Placing the menu in the same Box as the button anchors its popup to that
                        // button; its visibility comes only from weekdayMenuNew.
                        DropdownMenu(
                            expanded = weekdayMenuNew.value,
                            onDismissRequest = remember {
                                { closeWeekdayMenu(weekdayMenuNew) }
                            },
                        ) {
                            // The items get both the selected-weekday holder and the open flag, so
                            // picking a weekday can update the choice and close the menu.
                            weekdayMenuItems(
                                selected = newWeekday,
                                menuOpen = weekdayMenuNew,
                                languageCode = languageCode,
                            )
                        }
                    }
                    // newStartChanged(newStart) returns the change handler, and remember keeps
                    // that one handler across recompositions; the HH:MM placeholder only hints at
                    // the format and does not enforce it.
                    OutlinedTextField(
                        value = newStart.value,
                        onValueChange = remember { newStartChanged(newStart) },
                        label = { newStartLabel(languageCode) },
                        placeholder = { Text("HH:MM") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                    )
                    // Works like the start field but writes to newEnd.
                    OutlinedTextField(
                        value = newEnd.value,
                        onValueChange = remember { newEndChanged(newEnd) },
                        label = { newEndLabel(languageCode) },
                        placeholder = { Text("HH:MM") },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                    )
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The lambda is rebuilt when the language, scope, dependencies, club or
                        // group change, since those values are captured directly; the holders are
                        // read when the button is clicked.
                        Button(
                            onClick = remember(
                                languageCode,
                                scope,
                                dependencies,
                                clubId,
                                dto,
                            ) {
                                {
                                    // submitNewTime gets the scope to run work, error for
                                    // reporting, and addForGroupId and refresh to pass on, in
                                    // addition to the new weekday, start and end.
                                    submitNewTime(
                                        scope = scope,
                                        newStart = newStart,
                                        newEnd = newEnd,
                                        languageCode = languageCode,
                                        error = error,
                                        dependencies = dependencies,
                                        clubId = clubId,
                                        dto = dto,
                                        newWeekday = newWeekday,
                                        addForGroupId = addForGroupId,
                                        refresh = refresh,
                                    )
                                }
                            },
                        ) {
                            Text(saveLabel(languageCode))
                        }
                        // Cancelling only passes addForGroupId to cancelAddForGroup and leaves the
                        // entered weekday, start and end in their holders.
                        OutlinedButton(
                            onClick = remember {
                                { cancelAddForGroup(addForGroupId) }
                            },
                        ) {
                            Text(cancelLabel(languageCode))
                        }
                    }
                }
            }
        }

        // sortedWith returns a new list and leaves dto.trainingTimes unchanged; compareBy checks
        // timeWeekdayKey first and uses timeStartKey only when two times have the same weekday
        // key.
        val times = dto.trainingTimes.sortedWith(compareBy(::timeWeekdayKey, ::timeStartKey))
        // A group with no times shows a localized placeholder instead of an empty column.
        if (times.isEmpty()) {
            Text(
                MobileStrings.get(languageCode, "trainingTimesTab.noTimes", "Keine Trainingszeiten definiert"),
                modifier = Modifier.padding(top = 8.dp),
            )
        } else {
            Column(
                modifier = Modifier.padding(top = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                times.forEach { t ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weight 1 gives the text column all leftover width, so the edit and
                        // delete buttons stay at the right edge of the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                trainingWeekdayLabel(languageCode, t.weekday),
                                fontWeight = FontWeight.Medium,
                            )
                            // Both ends go through formatTimeDisplay and are joined with an en
                            // dash.
                            Text(
                                "${formatTimeDisplay(t.startTime)} – ${formatTimeDisplay(t.endTime)}",
                            )
                        }
                        if (canWrite) {
                            Row {
                                // Keying on t gives each row a lambda that holds that row's own
                                // time, so editing acts on the time shown in that row.
                                TextButton(
                                    onClick = remember(t) {
                                        {
                                            // Editing only passes this time and the edit holders
                                            // to startEditingTime; nothing is sent from this row.
                                            startEditingTime(
                                                time = t,
                                                editing = editing,
                                                editWeekday = editWeekday,
                                                editStart = editStart,
                                                editEnd = editEnd,
                                            )
                                        }
                                    },
                                ) {
                                    Text(editTimeLabel(languageCode))
                                }
                                TextButton(
                                    onClick = remember(t) {
                                        {
                                            // Deletion here only passes the time and deleteTimeId
                                            // to requestDeleteTime; nothing in this file removes
                                            // the time itself.
                                            requestDeleteTime(time = t, deleteTimeId = deleteTimeId)
                                        }
                                    },
                                ) {
                                    Text(deleteTimeLabel(languageCode))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
