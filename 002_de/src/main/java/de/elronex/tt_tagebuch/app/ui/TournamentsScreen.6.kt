/*
 * Renders a form for creating a mini championship for a club and sends it to the server. Four text
 * fields write straight into MutableState holders, a line above them shows any error, and the save
 * button is disabled while a request runs. createMiniTournament reads those same holders: it
 * clears the error, sets busy, trims the input and posts an AddMiniChampionshipBody through
 * tournamentsApi in a coroutine. It then passes the returned id to onCreated or stores a message
 * in error, and it clears busy when the request ends. Because the state objects are shared by
 * reference, its writes recompose the screen.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AddMiniChampionshipBody
import java.util.Calendar
import kotlinx.coroutines.launch

@Composable
internal fun TournamentCreateMiniScreen(
    clubId: Int,
    dependencies: AppDependencies,
    tr: (String, String) -> String,
    onBack: () -> Unit,
    onCreated: (Int) -> Unit,
) {
    val ort = remember { mutableStateOf("") }
    // Only the date uses rememberSaveable, so it is restored after activity recreation. The other
    // fields use remember and fall back to their defaults.
    val date = rememberSaveable { newDateState() }
    val year = remember { 
        // Defaults to the current year from the device's default Calendar, as text, so the field
        // is editable like the others.
        mutableStateOf(Calendar.getInstance().get(Calendar.YEAR).toString()) 
    }
    // The default of one winning set matches the fallback used when the field cannot be parsed.
    val ws = remember { mutableStateOf("1") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val scroll = rememberScrollState()

    // Vertical scrolling keeps the lower fields and the button reachable when the keyboard or a
    // small screen leaves too little height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = TournamentsPad, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBack) { Text("< ${miniButtonLabel(tr)}") }
        Text(tr("tournaments.miniChampionships", "Minimeisterschaft"), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.h6)
        // The error appears only while error is non-null; each create attempt resets it to null
        // first.
        errorText(error)?.let { Text(it, color = MaterialTheme.colors.error) }

        OutlinedTextField(
            value = ortText(ort),
            onValueChange = { ort.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(ortLabel(tr)) },
            singleLine = true,
        )
        // The date is free text with no format check; it is only trimmed before it is sent.
        OutlinedTextField(
            value = dateText(date),
            onValueChange = { date.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(dateLabel(tr)) },
            singleLine = true,
        )
        OutlinedTextField(
            value = yearText(year),
            onValueChange = { year.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(yearLabel(tr)) },
            singleLine = true,
        )
        OutlinedTextField(
            value = wsText(ws),
            onValueChange = { ws.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(wsLabel(tr)) },
            singleLine = true,
        )

        // Disabling the button while busy blocks a second submit during a running request; busy is
        // reset in the finally block.
        Button(
            onClick = { onCreateClick(tr, dependencies, ort, date, error, year, busy, onCreated, clubId, ws) },
            enabled = !isBusy(busy),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(saveButtonLabel(tr, busy))
        }
    }
}

internal fun newDateState(): MutableState<String> = mutableStateOf("")

private fun ortText(ort: MutableState<String>): String = ort.value

internal fun dateText(date: MutableState<String>): String = date.value

private fun yearText(year: MutableState<String>): String = year.value

internal fun wsText(ws: MutableState<String>): String = ws.value

internal fun errorText(error: MutableState<String?>): String? = error.value

internal fun isBusy(busy: MutableState<Boolean>): Boolean = busy.value

private fun miniButtonLabel(tr: (String, String) -> String): String = tr("common.back", "Zurück")

private fun ortLabel(tr: (String, String) -> String): String = tr("tournaments.ort", "Ort")

private fun dateLabel(tr: (String, String) -> String): String = tr("tournaments.date", "Datum")

private fun yearLabel(tr: (String, String) -> String): String = tr("tournaments.year", "Jahr")

private fun wsLabel(tr: (String, String) -> String): String = tr("tournaments.wettspielwert", "Wettspielwert")

/**
 * The label shows the saving text while busy and the normal save text otherwise, with German
 * defaults when tr has no translation.
 */
private fun saveButtonLabel(tr: (String, String) -> String, busy: MutableState<Boolean>): String {
    return if (busy.value) tr("common.saving", "Speichern...") else tr("common.save", "Speichern")
}

internal fun createMiniTournament(
    tr: (String, String) -> String,
    dependencies: AppDependencies,
    ort: MutableState<String>,
    date: MutableState<String>,
    error: MutableState<String?>,
    year: MutableState<String>,
    busy: MutableState<Boolean>,
    onCreated: (Int) -> Unit,
    clubId: Int,
    ws: MutableState<String>,
) {
    // Clearing the old message first means a previous failure does not stay on screen during a new
    // attempt.
    error.value = null
    busy.value = true
    
    // A blank or non-numeric year is sent as null
    val jahrInt = year.value.trim().takeIf { it.isNotBlank() }?.toIntOrNull()
    // The trimmed text is parsed when the body is built, e.g. " 3 " gives 3, while "" or "abc"
    // gives 1.
    val wsTrimmed = ws.value.trim()
    
    // MainScope runs on the main dispatcher, so the state writes and onCreated run on the UI
    // thread. This scope is created per call and is not tied to the composition.
    kotlinx.coroutines.MainScope().launch {
        try {
            val id = dependencies.tournamentsApi.addMiniChampionship(
                AddMiniChampionshipBody(
                    clubId = clubId,
                    ort = ort.value.trim(),
                    date = date.value.trim(),
                    year = jahrInt!!,
                    winningSets = wsTrimmed.toIntOrNull() ?: 1,
                )
            ).id
            // onCreated receives the id that the server assigns to the new championship.
            onCreated(id)
        } catch (err: Exception) {
            // A failure with no message falls back to the translated generic error text.
            error.value = err.message ?: tr("common.error", "Fehler")
        } finally {
            // Because this is in finally, the button is enabled again after both success and
            // failure.
            busy.value = false
        }
    }
}
