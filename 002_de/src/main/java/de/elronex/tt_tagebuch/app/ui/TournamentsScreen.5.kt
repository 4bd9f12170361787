/*
 * Shows a form for creating a tournament in a given club and hands the entered values to the
 * tournament repository. The field texts, the error and the busy flag live in remembered Compose
 * state. The create button checks only that a date is present. It then sets busy, clears the error
 * and launches the repository call in the application scope. A success result goes to onCreated,
 * while a failure resets busy and shows the throwable's message above the button.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.launch

@Composable
fun TournamentCreateStandardScreen(
    dependencies: AppDependencies,
    clubId: Int,
    allowsExternal: Boolean,
    tr: (String, String) -> String,
    onBack: () -> Unit,
    onCreated: (TournamentRow) -> Unit,
) {
    var name by remember { mutableStateOf("") }
    var date by remember { mutableStateOf("") }
    var ws by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // While true, the button is disabled and shows an ellipsis, so a second tap cannot start a
    // second create call.
    var busy by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TextButton(onClick = onBack) { Text(tr("mobile.back", "Zurück")) }
        TextField(
            value = name,
            onValueChange = { name = it },
            label = { Text(tr("tournaments.tournamentName", "Turniername")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("tournament-create-name"),
        )
        TextField(
            value = date,
            onValueChange = { date = it },
            label = { Text(tr("tournaments.date", "Datum (YYYY-MM-DD)")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("tournament-create-date"),
        )
        TextField(
            value = ws,
            // Only digits, at most two of them
            onValueChange = { ws = it.filter(Char::isDigit).take(2) },
            label = { Text(tr("tournaments.winningSets", "Gewinnsätze")) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth().testTag("tournament-create-ws"),
        )
        if (error != null) {
            // The elvis is needed because a delegated var cannot be smart-cast after the null
            // check.
            Text(error ?: "", color = MaterialTheme.colors.error)
        }
        Button(
            onClick = {
                if (date.isBlank()) {
                    // The date is only checked for being blank; its format is left to the
                    // repository.
                    error = tr("tournaments.pleaseEnterDate", "Bitte Datum eingeben")
                    return@Button
                }
                busy = true
                error = null
                dependencies.applicationScope.launch {
                    // Name and winning sets are optional: a blank name becomes null, and an empty
                    // ws gives null from toIntOrNull, while "3" gives 3. On success busy stays
                    // true, so the button stays disabled until onCreated navigates away.
                    dependencies.tournamentRepository.createTournament(
                        clubId = clubId,
                        date = date.trim(),
                        name = name.trim().takeIf(String::isNotEmpty),
                        winningSets = ws.toIntOrNull(),
                        allowsExternal = allowsExternal,
                    ).onSuccess { tournament ->
                        onCreated(tournament)
                    }.onFailure { throwable ->
                        busy = false
                        // Falls back to a fixed text when the exception has no message.
                        error = throwable.message ?: "Error creating tournament"
                    }
                }
            },
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (busy) "…" else tr("common.create", "Erstellen")) }
    }
}
