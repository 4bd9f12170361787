/*
 * Edits a tournament's metadata (name, date, winning sets, number of tables, doubles flag) and
 * saves it through onSave, with a collapsible classes section below. The five values live in local
 * Compose state, reset whenever detail.id changes. Each text field calls the nested fireSave when
 * it reports being unfocused, the switch calls it on each toggle, and the button calls it with
 * force set. fireSave builds an UpdateTournamentMetaBody from the shown strings, compares it with
 * lastSavedMeta and only calls onSave when they differ or the save is forced. The classes section
 * passes the club, tournament, class list, API, scope and callbacks on to
 * TournamentEditorClassesTab.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody
import kotlinx.coroutines.CoroutineScope

/**
 * clubId, tournamentId, api, scope, onReload and onError are not used here and only go to
 * TournamentEditorClassesTab. tr is called with a key and a fallback text.
 */
@Composable
internal fun TournamentEditorMetaTab(
        clubId: Int,
        tournamentId: Int,
        detail: InternalTournamentDetailDto,
        classes: List<TournamentClassDto>,
        tr: (String, String) -> String,
        api: TournamentsApi,
        scope: CoroutineScope,
        onSave: (UpdateTournamentMetaBody) -> Unit,
        onReload: () -> Unit,
        onError: (String) -> Unit
) {
    // Keyed on detail.id, so a new detail object for the same tournament keeps what the user
    // typed, while another tournament resets the field. A null name shows as an empty field.
    var name by remember(detail.id) { mutableStateOf(detail.name ?: "") }
    var date by remember(detail.id) { mutableStateOf(detail.date ?: "") }
    // A missing winning-set count shows as "3", and lastSavedMeta uses the same default, so the
    // first save check sees no change unless the user edits something.
    var winningSets by remember(detail.id) { mutableStateOf((detail.winningSets ?: 3).toString()) }
    // A null table count gives "", and 8 gives "8".
    var tables by remember(detail.id) { mutableStateOf("${detail.numberOfTables ?: ""}") }
    // A null doubles flag counts as off.
    var isDoubles by remember(detail.id) { mutableStateOf(detail.isDoublesTournament == true) }
    // Baseline for the change check in fireSave. It holds the values as the fields show them, so a
    // null date or doubles flag compares equal to the "" or false shown in the fields.
    var lastSavedMeta by remember(detail.id) {
        // numberOfTables stays nullable, so an empty tables field, which parses to null, matches a
        // tournament that has no table count.
        mutableStateOf(
                UpdateTournamentMetaBody(
                        name = detail.name,
                        date = detail.date ?: "",
                        winningSets = detail.winningSets ?: 3,
                        numberOfTables = detail.numberOfTables,
                        isDoublesTournament = detail.isDoublesTournament == true
                )
        )
    }
    // Not keyed on detail.id, so the open or closed state of the classes section carries over to
    // another tournament; it starts collapsed.
    var classesExpanded by remember { mutableStateOf(false) }

    // Callers pass the current field values in. force skips the change check but not the
    // blank-name check.
    fun fireSave(newName: String, newDate: String, newWinningSets: String, newTables: String, newDoubles: Boolean, force: Boolean = false) {
        // A blank or whitespace-only name saves nothing, even with force, and leaves lastSavedMeta
        // unchanged.
        if (newName.isBlank()) return
        // Non-numeric or empty text becomes null. For example, winning sets "5" gives 5, while ""
        // or "x" gives null and is sent as null.
        val candidate = UpdateTournamentMetaBody(
                name = newName,
                date = newDate,
                winningSets = newWinningSets.toIntOrNull(),
                numberOfTables = newTables.toIntOrNull(),
                isDoublesTournament = newDoubles
        )
        // Compared with ==, so the result depends on how UpdateTournamentMetaBody defines
        // equality.
        val current = lastSavedMeta
        // Only save if something actually changed, unless the save is forced.
        if (!force && candidate == current) return
        // Recorded before onSave runs, so if that save fails, the same values are not sent again
        // until one of them changes or the save button is pressed.
        lastSavedMeta = candidate
        // onSave gets the same object that lastSavedMeta now holds.
        onSave(candidate)
    }

    // The whole tab scrolls as one column, including the expanded classes section.
    Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                    tr("tournaments.metaSectionTitle", "Stammdaten"),
                    style = MaterialTheme.typography.h6,
                    fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))

            // Tournament name
            Text(tr("tournaments.tournamentName", "Turniername"), fontWeight = FontWeight.SemiBold)
            OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier =
                            Modifier.fillMaxWidth().onFocusChanged {
                                // This runs whenever the field reports it is not focused. The
                                // comparison in fireSave stops repeated unfocused reports from
                                // saving the same values again.
                                if (!it.isFocused) fireSave(name, date, winningSets, tables, isDoubles)
                            },
                    singleLine = true
            )

            // Date
            OutlinedTextField(
                    value = date,
                    onValueChange = { date = it },
                    modifier =
                            Modifier.fillMaxWidth().onFocusChanged {
                                // The date is sent as the raw text typed, with no format check
                                // here.
                                if (!it.isFocused) fireSave(name, date, winningSets, tables, isDoubles)
                            },
                    label = { Text(tr("mobile.date", "Datum")) },
                    singleLine = true
            )

            // Winning sets
            OutlinedTextField(
                    value = winningSets,
                    onValueChange = { winningSets = it },
                    modifier =
                            Modifier.fillMaxWidth().onFocusChanged {
                                // Text that does not parse as a number is saved as a null
                                // winning-set count.
                                if (!it.isFocused) fireSave(name, date, winningSets, tables, isDoubles)
                            },
                    label = { Text(tr("mobile.winningSets", "Gewinnsätze")) },
                    singleLine = true
            )

            // Number of tables
            OutlinedTextField(
                    value = tables,
                    onValueChange = { tables = it },
                    modifier =
                            Modifier.fillMaxWidth().onFocusChanged {
                                // Clearing this field saves a null table count, if anything else
                                // changed or the count was set before.
                                if (!it.isFocused) fireSave(name, date, winningSets, tables, isDoubles)
                            },
                    label = { Text(tr("mobile.numberOfTables", "Anzahl Tische")) },
                    singleLine = true
            )

            // Doubles switch
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Text(tr("mobile.doublesTournament", "Doppel-Turnier"))
                // The switch has no focus step, so each toggle saves at once. The state is updated
                // first so that fireSave reads the new value.
                Switch(checked = isDoubles, onCheckedChange = {
                    isDoubles = it
                    fireSave(name, date, winningSets, tables, isDoubles)
                })
            }

            // Save button
            Button(
                onClick = { fireSave(name, date, winningSets, tables, isDoubles, force = true) },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Label for the button that calls fireSave with force = true. It sends the values
                // even when they equal lastSavedMeta, but a blank name still stops the save.
                Text(
                        tr("tournaments.metaSaveNow", "Speichern"),
                        fontWeight = FontWeight.SemiBold
                )
            }

            Divider(modifier = Modifier.padding(vertical = 12.dp))

            // Classes section header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                        tr("tournaments.classesSection", "Klassen"),
                        style = MaterialTheme.typography.subtitle1,
                        fontWeight = FontWeight.SemiBold
                )
                // Only flips classesExpanded; the class list itself is not reloaded here.
                TextButton(onClick = { classesExpanded = !classesExpanded }) {
                    Text(
                            if (classesExpanded)
                                    tr("common.collapse", "Einklappen")
                            else tr("common.expand", "Ausklappen")
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
        }

        // Classes content, shown only when expanded
        if (classesExpanded) {
            // Composed only while expanded, so collapsing removes the classes tab and any state it
            // remembers.
            TournamentEditorClassesTab(clubId, tournamentId, classes, tr, api, scope, onReload, onError)
        }
    }
}
