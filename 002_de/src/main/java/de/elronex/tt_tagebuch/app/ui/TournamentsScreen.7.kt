/*
 * Helpers for a form that creates a mini championship. Each field lives in a `MutableState`, read
 * and written by plain getters and setters. The `*Changed` handlers also clean up typed input. The
 * label composables fetch text through `tr`, which takes a key and a German fallback.
 * `onCreateClick` checks location, date and year, then sets the busy flag and clears the error. It
 * then starts `createMiniChampionship` on the application scope and hands it the same state
 * objects. `TournamentModePill` draws a rounded toggle button whose fill, border and weight depend
 * on `selected`.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.launch

/**
 * These get/set pairs only read or write `value` directly, with none of the filtering the
 * `*Changed` handlers apply.
 */
private fun getOrt(state: MutableState<String>): String = state.value
private fun setOrt(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * Starts empty, so location and date fail the blank check in `onCreateClick` until the user types
 * something.
 */
private fun newTextState(): MutableState<String> = mutableStateOf("")

private fun getDate(state: MutableState<String>): String = state.value
internal fun setDate(state: MutableState<String>, s: String) {
    state.value = s
}

private fun getYear(state: MutableState<String>): String = state.value
private fun setYear(state: MutableState<String>, s: String) {
    state.value = s
}

private fun getWs(state: MutableState<String>): String = state.value
internal fun setWs(state: MutableState<String>, s: String) {
    state.value = s
}

private fun getError(state: MutableState<String?>): String? = state.value

private fun setError(state: MutableState<String?>, s: String?) {
    state.value = s
}

private fun getBusy(state: MutableState<Boolean>): Boolean = state.value
private fun setBusy(state: MutableState<Boolean>, b: Boolean) {
    state.value = b
}

@Composable
internal fun backLabel(tr: (String, String) -> String) {
    Text(tr("mobile.back", "Zurück"))
}

@Composable
private fun locationLabel(tr: (String, String) -> String) {
    Text(tr("tournaments.miniChampionshipLocation", "Ort"))
}

private fun ortChanged(
    ort: MutableState<String>,
    it: String,
) {
    ort.value = it
}

@Composable
private fun dateLabel(tr: (String, String) -> String) {
    Text(tr("tournaments.date", "Datum"))
}

private fun dateChanged(
    date: MutableState<String>,
    it: String,
) {
    date.value = it
}

@Composable
private fun yearLabel(tr: (String, String) -> String) {
    Text(tr("tournaments.miniChampionshipYear", "Jahr"))
}

private fun yearChanged(
    year: MutableState<String>,
    it: String,
) {
    // Keeps digits only and at most four of them, so "20a24x5" becomes "2024".
    year.value = it.filter { ch -> ch.isDigit() }.take(4)
}

@Composable
internal fun winningSetsLabel(tr: (String, String) -> String) {
    Text(tr("tournaments.winningSets", "Gewinnsätze"))
}

private fun wsChanged(
    ws: MutableState<String>,
    it: String,
) {
    // Keeps a single digit, so "35" becomes "3" and non-digit input leaves an empty string.
    ws.value = it.filter { ch -> ch.isDigit() }.take(1)
}

internal fun onCreateClick(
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
    // Empty or whitespace-only values count as blank. The early return leaves the busy flag
    // untouched.
    if (ort.value.isBlank() || date.value.isBlank()) {
        error.value = tr("tournaments.enterMiniLocation", "Ort und Datum eingeben")
        return
    }
    // An empty or non-numeric year falls back to 0, which fails the range check below. "1999" is
    // rejected and "2024" passes.
    val y = year.value.toIntOrNull() ?: 0
    if (y !in 2000..2100) {
        error.value = tr("tournaments.miniChampionshipYearHint", "Jahr ungültig")
        return
    }
    // Busy is set and the old error cleared before the coroutine starts, so the UI reflects the
    // request at once.
    busy.value = true
    error.value = null
    // Runs in the application scope rather than a composition scope and receives the parsed year
    // `y`. The other fields go in as state objects the coroutine can read and update.
    dependencies.applicationScope.launch {
        createMiniChampionship(
            dependencies,
            clubId,
            y,
            ort,
            date,
            ws,
            error,
            busy,
            onCreated,
        )
    }
}

@Composable
internal fun RowScope.createLabel(tr: (String, String) -> String, busy: MutableState<Boolean>) {
    // While busy, the button label switches to an ellipsis.
    Text(if (busy.value) "…" else tr("common.create", "Erstellen"))
}

@Composable
internal fun TournamentModePill(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A 999.dp corner radius is far more than the 40.dp minimum height, which gives fully rounded
    // ends.
    val shape = RoundedCornerShape(999.dp)
    // Selected pills get a 14% primary tint, a 2.dp primary border and bold text. Others get the
    // surface color, a faint 1.dp border and medium weight.
    val bg = if (selected) MaterialTheme.colors.primary.copy(alpha = 0.14f) else MaterialTheme.colors.surface
    val border = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
    TextButton(
        onClick = onClick,
        modifier =
            Modifier
                .heightIn(min = 40.dp)
                .clip(shape)
                .background(bg)
                .border(if (selected) 2.dp else 1.dp, border, shape),
    ) {
        Text(label, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
    }
}
