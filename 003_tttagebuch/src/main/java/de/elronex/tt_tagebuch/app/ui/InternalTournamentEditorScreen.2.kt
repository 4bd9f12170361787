/*
 * Shows the editor screen for one internal tournament by loading its detail, classes,
 * participants, external participants, matches and group data through the API into Compose state.
 * The screen function owns every state holder, a launched effect keyed on club and tournament
 * starts the load, and the top bar reads the shared detail state so its title updates once loading
 * succeeds.
 */
package de.elronex.tt_tagebuch.app.ui

import android.util.Log
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

@Composable
fun InternalTournamentEditorScreen(
    clubId: Int,
    tournamentId: Int,
    languageCode: String,
    api: TournamentsApi,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Stays null until the first successful load, so the top bar shows the translated fallback
    // title until then.
    val detail = remember { mutableStateOf<InternalTournamentDetailDto?>(null) }
    val classes = remember { mutableStateOf<List<TournamentClassDto>>(emptyList()) }
    val participants = remember { mutableStateOf<List<TournamentParticipantRowDto>>(emptyList()) }
    val externalParticipants = remember { mutableStateOf<List<TournamentExternalParticipantRowDto>>(emptyList()) }
    val matches = remember { mutableStateOf<List<TournamentMatchDto>>(emptyList()) }
    val groupsJson = remember { mutableStateOf<JsonElement?>(null) }
    // Starts as true so the screen already counts as loading before the launched effect has run.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }

    // Loads all editor data off the main thread and stores it in the screen state;
    // on failure the error message (or a translated fallback) is shown instead.
    fun reloadAll() {
        // Each call launches a new coroutine in the remembered scope, which is cancelled when this
        // composable leaves composition.
        scope.launch {
            loading.value = true
            error.value = null
            runCatching {
                withContext(Dispatchers.IO) {
                    loadTournamentEditorData(api, clubId, tournamentId)
                }
            }.onSuccess { data ->
                detail.value = data.detail
                // The log call is wrapped so that a logging failure cannot stop the remaining
                // state fields from being filled.
                try { Log.d("InternalTournamentEditor", "Loaded detail.numberOfTables=${data.detail.numberOfTables}") } catch (_: Exception) {}
                classes.value = data.classes
                participants.value = data.participants
                externalParticipants.value = data.external
                matches.value = data.matches
                groupsJson.value = data.groups
            }.onFailure { t ->
                error.value = t.message ?: tr(languageCode, "mobile.loadingError", "Fehler beim Laden")
            }
            // Runs after either branch, so loading ends on success and on failure alike.
            loading.value = false
        }
    }

    // Reloads only when the club or tournament id changes; a new language code alone does not
    // trigger a reload.
    LaunchedEffect(clubId, tournamentId) { reloadAll() }

    EditorTopBar(detail, languageCode, onBack)
}

@Composable
private fun EditorTopBar(
    detail: MutableState<InternalTournamentDetailDto?>,
    languageCode: String,
    onBack: () -> Unit,
) {
    TopAppBar(
        title = { Text(detail.value?.name ?: tr(languageCode, "mobile.tournamentEditorTitle", "Turnier bearbeiten"), maxLines = 1) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr(languageCode, "mobile.back", "Zurück"))
            }
        },
    )
}
