/*
 * Renders an editable form for a tournament's metadata and saves edits back through the onSave
 * callback. The four text fields and the switch each keep their own local state. When a text field
 * loses focus, or when the switch is toggled, saveIfChanged turns the current values into an
 * UpdateTournamentMetaBody and sends it only if it differs from the last body sent. The Save
 * button skips that comparison and always sends. The lastSaved holder is shared by every callback,
 * so it is the only record of what has already been saved.
 */
package de.elronex.tt_tagebuch.app.ui

import android.util.Log
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody

/** Metadata tab of the tournament editor; changes are saved when a field loses focus. */
@Composable
fun TournamentEditorMetaTab(
    tournament: TournamentShortModel,
    matches: List<TournamentMatchModel>,
    onSave: (UpdateTournamentMetaBody) -> Unit
) {
    // The translator takes a lookup key plus a fallback text, which is the German label shown when
    // the key yields nothing else.
    val translator: (key: String, fallback: String) -> String = tr()
    // These remember calls have no keys, so the fields are seeded from tournament only on first
    // composition; passing a different tournament later does not reset the typed values.
    var name by remember { mutableStateOf(tournament.name) }
    var date by remember { mutableStateOf(tournament.date.orEmpty()) }
    var maxMatchesText by remember { mutableStateOf(tournament.maxMatches.toString()) }
    var tables by remember {
        mutableStateOf(tournament.numberOfTables?.toString().orEmpty())
    }
    var doublesAsSingles by remember { mutableStateOf(tournament.doublesAsSingles) }
    var showDetails by remember { mutableStateOf(false) }
    // Seeded the same way saveIfChanged builds bodies (blank name or date becomes null), so
    // leaving a field without editing it compares equal and sends nothing.
    val lastSaved: MutableState<UpdateTournamentMetaBody?> = remember {
        mutableStateOf(
            UpdateTournamentMetaBody(
                name = tournament.name.takeIf { it.isNotBlank() },
                date = tournament.date?.takeIf { it.isNotBlank() },
                maxMatches = tournament.maxMatches,
                numberOfTables = tournament.numberOfTables,
                doublesAsSingles = tournament.doublesAsSingles
            )
        )
    }

    OutlinedTextField(
        value = name,
        onValueChange = {
            name = it
        },
        label = {
            Text(translator("tournaments.name", "Name"))
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged({ focusState ->
                if (!focusState.isFocused) {
                    // Every field's focus callback reads all five current values, so a save from
                    // any field also carries edits still pending in the other fields.
                    saveIfChanged(
                        name, date, maxMatchesText, tables,
                        doublesAsSingles, lastSaved, onSave
                    )
                }
            }),
        singleLine = true
    )

    OutlinedTextField(
        value = date,
        onValueChange = {
            date = it
        },
        label = {
            Text(translator("tournaments.date", "Datum"))
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged({ focusState ->
                if (!focusState.isFocused) {
                    saveIfChanged(
                        name, date, maxMatchesText, tables,
                        doublesAsSingles, lastSaved, onSave
                    )
                }
            }),
        placeholder = { Text("TT.MM.JJ") },
        singleLine = true
    )

    // Input is reduced to at most two digits, so pasting "1a23" leaves "12".
    OutlinedTextField(
        value = maxMatchesText,
        onValueChange = {
            // Keep only digits, at most two of them
            maxMatchesText = it.filter({ c -> c.isDigit() }).take(2)
        },
        label = {
            Text(translator("tournaments.winningSets", "Gewinnsätze"))
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged({ focusState ->
                if (!focusState.isFocused) {
                    saveIfChanged(
                        name, date, maxMatchesText, tables,
                        doublesAsSingles, lastSaved, onSave
                    )
                }
            }),
        singleLine = true
    )

    // Only non-digits are stripped here, with no length cap; an overly long number later fails
    // toIntOrNull and is saved as no table count.
    OutlinedTextField(
        value = tables,
        onValueChange = {
            tables = it.filter({ c -> c.isDigit() })
        },
        label = {
            Text(translator("tournaments.numberOfTables", "Tische"))
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged({ focusState ->
                if (!focusState.isFocused) {
                    saveIfChanged(
                        name, date, maxMatchesText, tables,
                        doublesAsSingles, lastSaved, onSave
                    )
                }
            }),
        singleLine = true
    )

    // The toggle handler assigns the state first, so the saveIfChanged call right after it already
    // reads the new doublesAsSingles value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = doublesAsSingles,
                onValueChange = {
                    doublesAsSingles = it
                    saveIfChanged(
                        name, date, maxMatchesText, tables,
                        doublesAsSingles, lastSaved, onSave
                    )
                },
                role = Role.Switch
            )
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no change handler, the Switch only displays the state; taps anywhere on the Row go
        // through its toggleable modifier.
        Switch(
            checked = doublesAsSingles,
            onCheckedChange = null
        )
        Text(
            text = translator(
                "tournament.form.doublesAsSingles",
                "Spieler im Doppel sind über alle Partien Einzel-Konkurrenten"
            ),
            modifier = Modifier.weight(1f).padding(start = 8.dp)
        )
    }

    // force = true sends the body even when it equals lastSaved, so saving is possible without a
    // detected change.
    Button(onClick = {
        saveIfChanged(
            name, date, maxMatchesText, tables,
            doublesAsSingles, lastSaved, onSave, force = true
        )
    }, modifier = Modifier.padding(top = 8.dp)) {
        Text(translator("mobile.save", "Speichern"))
    }

    TextButton(onClick = {
        showDetails = !showDetails
    }) {
        Text(
            translator(
                if (showDetails) "mobile.hide" else "mobile.show",
                if (showDetails) "Verbergen" else "Anzeigen"
            )
        )
    }
}

/**
 * Builds the request body from the raw field texts and sends it through onSave only if force is
 * set or it differs from lastSaved.value, which is then updated.
 */
private fun saveIfChanged(
    name: String,
    date: String,
    maxMatchesText: String,
    tablesText: String,
    doublesAsSingles: Boolean,
    lastSaved: MutableState<UpdateTournamentMetaBody?>,
    onSave: (UpdateTournamentMetaBody) -> Unit,
    force: Boolean = false
) {
    // An empty or unparsable text falls back to 3, "0" is raised to 1, and "5" stays 5.
    val maxMatches = maxMatchesText.toIntOrNull()?.coerceAtLeast(1) ?: 3
    val numberOfTables = tablesText.toIntOrNull()

    val body = UpdateTournamentMetaBody(
        name = name.ifBlank { null },
        date = date.ifBlank { null },
        maxMatches = maxMatches,
        numberOfTables = numberOfTables,
        doublesAsSingles = doublesAsSingles
    )

    // Change detection relies on UpdateTournamentMetaBody's equals.
    if (force || body != lastSaved.value) {
        try {
            Log.d(
                "InternalTournamentEditor",
                "saveIfChanged -> saving body: $body"
            )
        } catch (_: Exception) {}
        // lastSaved is written only after onSave returns, so if onSave throws, the next blur or
        // toggle tries the same body again.
        onSave(body)
        lastSaved.value = body
    }
}
