/*
 * Creates a club's mini championship through the tournaments API on the IO dispatcher, using the
 * trimmed place and date text from Compose state; ws falls back to 1 when it is not an integer,
 * for example "" or "2a".
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AddMiniChampionshipBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createMiniChampionship(
    dependencies: AppDependencies,
    clubId: Int,
    y: Int,
    ort: MutableState<String>,
    date: MutableState<String>,
    ws: MutableState<String>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
    onCreated: (Int) -> Unit,
) {
    // onCreated runs inside runCatching, so an exception it throws also ends up in error; busy is
    // reset afterwards whether creation succeeded or failed.
    runCatching {
        val dto = withContext(Dispatchers.IO) {
            dependencies.tournamentsApi.addMiniChampionship(
                AddMiniChampionshipBody(
                    clubId,
                    ort.value.trim(),
                    date.value.trim(),
                    y,
                    ws.value.toIntOrNull() ?: 1,
                ),
            )
        }
        onCreated(dto.id)
    }.onFailure { error.value = it.message }
    busy.value = false
}
