/*
 * Starts one coroutine that fetches all data of the tournament editor through
 * loadTournamentEditorData on the IO dispatcher. The fetched parts are then written into the given
 * state holders, and loading is set for the whole run.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

/** Reloads everything the tournament editor shows into its state holders; a failed load keeps the old lists and sets the error. */
internal fun reloadAll(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    detail: MutableState<InternalTournamentDetailDto?>,
    classes: MutableState<List<TournamentClassDto>>,
    participants: MutableState<List<TournamentParticipantRowDto>>,
    externalParticipants: MutableState<List<TournamentExternalParticipantRowDto>>,
    matches: MutableState<List<TournamentMatchDto>>,
    groupsJson: MutableState<JsonElement?>,
    languageCode: String,
) {
    scope.launch {
        // The old error is cleared before the fetch, so a message from an earlier failure does not
        // stay after a successful retry.
        loading.value = true
        error.value = null
        // Only the fetch runs on the IO dispatcher; the state writes below happen after
        // withContext returns to the scope's own context.
        runCatching { withContext(Dispatchers.IO) { loadTournamentEditorData(api, clubId, tournamentId) } }
            .onSuccess { data ->
                detail.value = data.detail
                classes.value = data.classes
                participants.value = data.participants
                externalParticipants.value = data.external
                matches.value = data.matches
                groupsJson.value = data.groups
            }
            .onFailure { error.value = it.message ?: languageCode.translate("mobile.loadingError", "Fehler beim Laden") }
        // This runs after both outcomes, because runCatching catches the failure, so the loading
        // flag is always reset.
        loading.value = false
    }
}
