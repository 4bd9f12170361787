/*
 * Shows a form for a new tournament and offers two helpers that switch the tournaments route and
 * reload the club's tournaments. The screen keeps its own state holders for name, date, weeks
 * value, error and busy flag, and passes them all to submitTournament. That function can write the
 * error and busy holders, which drive the error line and the button. Each helper sets the route
 * first and then starts an asynchronous reload in the application scope.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies

import kotlinx.coroutines.launch

private fun onCreateClick(
    dependencies: AppDependencies,
    mainRoute: MutableState<TournamentsMainRoute>,
    clubId: Int,
    newId: Int,
) {
    // The route changes at once, and launch returns without waiting, so the editor for newId opens
    // while the club's tournaments still load.
    mainRoute.value = TournamentsMainRoute.Editor(newId)
    dependencies.applicationScope.launch { loadClubTournaments(dependencies, clubId) }
}

private fun onBrowseClick(
    dependencies: AppDependencies,
    mainRoute: MutableState<TournamentsMainRoute>,
    clubId: Int,
) {
    // As in onCreateClick, the Browse route shows before the reload of clubId's tournaments has
    // finished.
    mainRoute.value = TournamentsMainRoute.Browse
    dependencies.applicationScope.launch { loadClubTournaments(dependencies, clubId) }
}

/**
 * Form for creating a standard tournament: name, date and number of weeks.
 */
@Composable
internal fun TournamentCreateStandardScreen(
    clubId: Int,
    allowsExternal: Boolean,
    dependencies: AppDependencies,
    tr: (String, String) -> String,
    onBack: () -> Unit,
    onCreated: (Int) -> Unit,
) {
    // Plain remember drops the name, weeks, error and busy values when the composable leaves
    // composition or the activity is recreated, while rememberSaveable keeps the date state across
    // recreation.
    val nameState = remember { mutableStateOf("") }
    val dateState = rememberSaveable { newDateState() }
    // The weeks field starts at "3", and its text is held as a String, so any parsing is left to
    // the code that reads it.
    val weeksState = remember { mutableStateOf("3") }
    val errorState = remember { mutableStateOf<String?>(null) }
    val busyState = remember { mutableStateOf(false) }
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = TournamentsPad, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TextButton(onClick = onBack) { backLabel(tr) }
        Text(
            text = tr("tournaments.newTournament", "Neues Turnier"),
            style = MaterialTheme.typography.h6,
            fontWeight = FontWeight.SemiBold,
        )
        // The error line shows only when errorText returns a non-null message, so a null error
        // leaves no empty gap in the column.
        errorText(errorState)?.let { Text(text = it, color = MaterialTheme.colors.error) }

        OutlinedTextField(
            value = nameState.value,
            onValueChange = { value -> nameState.value = value },
            label = { Text(tr("tournaments.tournamentName", "Turniername")) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // Edits go through setDate and the shown text comes from dateText, so the raw input is not
        // stored in the field itself.
        OutlinedTextField(
            value = dateText(dateState),
            onValueChange = { value -> setDate(dateState, value) },
            label = { Text(tr("tournaments.date", "Datum")) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        OutlinedTextField(
            value = wsText(weeksState),
            onValueChange = { value -> setWs(weeksState, value) },
            label = { winningSetsLabel(tr) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // On click, the current holders are passed in, not snapshots, so submitTournament reads
        // the latest input and can update the error and busy state directly.
        Button(
            onClick = {
                submitTournament(
                    tr = tr,
                    dependencies = dependencies,
                    dateState = dateState,
                    errorState = errorState,
                    busyState = busyState,
                    onCreated = onCreated,
                    clubId = clubId,
                    allowsExternal = allowsExternal,
                    nameState = nameState,
                    weeksState = weeksState,
                )
            },
            enabled = !isBusy(busyState),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The label gets busyState as well, so it can change while a submission runs.
            createLabel(tr, busyState)
        }
    }
}
