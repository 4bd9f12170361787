/*
 * Creates a standard tournament for a club through the tournaments API on the IO dispatcher, using
 * trimmed Compose text state, the allowsExternal flag and a fixed false flag; ws falls back to 3
 * when it is not an integer, for example "" or "x".
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AddStandardTournamentBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createStandardTournament(
    dependencies: AppDependencies,
    clubId: Int,
    allowsExternal: Boolean,
    name: MutableState<String>,
    date: MutableState<String>,
    ws: MutableState<String>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
    onCreated: (Int) -> Unit,
) {
    // Any failure, including one thrown by onCreated, puts its message into error; busy is then
    // cleared whether creation succeeded or failed.
    runCatching {
        val dto = withContext(Dispatchers.IO) {
            dependencies.tournamentsApi.addStandardTournament(
                AddStandardTournamentBody(
                    clubId,
                    // Without a name the date is used as the tournament name.
                    name.value.trim().ifBlank { date.value.trim() },
                    date.value.trim(),
                    ws.value.toIntOrNull() ?: 3,
                    allowsExternal,
                    false,
                ),
            )
        }
        onCreated(dto.id)
    }.onFailure { error.value = it.message }
    busy.value = false
}
