/*
 * Saves tournament metadata through TournamentsApi on the IO dispatcher and records the outcome in
 * Compose state: the returned detail on success, or the exception message on failure. Control then
 * always passes to reloadAll with the same API, ids, language code and every state holder. This
 * refreshes classes, participants, external participants, matches and groups once the save has
 * finished.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

internal object ReloadAllLambda {

    // Saves the tournament metadata, then reloads all tournament data regardless of the outcome.
    suspend operator fun invoke(
        scope: CoroutineScope,
        api: TournamentsApi,
        clubId: Int,
        tournamentId: Int,
        body: UpdateTournamentMetaBody,
        detailDelegate: MutableState<InternalTournamentDetailDto?>,
        errorDelegate: MutableState<String?>,
        loadingDelegate: MutableState<Boolean>,
        classesDelegate: MutableState<List<TournamentClassDto>>,
        participantsDelegate: MutableState<List<TournamentParticipantRowDto>>,
        externalParticipantsDelegate: MutableState<List<TournamentExternalParticipantRowDto>>,
        matchesDelegate: MutableState<List<TournamentMatchDto>>,
        groupsJsonDelegate: MutableState<JsonElement?>,
        languageCode: String,
    ) {
        // runCatching turns any thrown Throwable into a failure, so neither an API error nor
        // cancellation escapes here. A throwable whose message is null sets errorDelegate to null.
        runCatching {
            // The network call runs on the IO pool, and the callbacks below resume in the caller's
            // context.
            withContext(Dispatchers.IO) {
                UpdateTournamentMetaLambda.invoke(api, clubId, tournamentId, body)
            }
        }.onSuccess { dto ->
            detailDelegate.value = dto
        }.onFailure { e ->
            errorDelegate.value = e.message
        }
        // Reached on both paths, after the save completes.
        reloadAll(
            scope,
            loadingDelegate,
            errorDelegate,
            api,
            clubId,
            tournamentId,
            detailDelegate,
            classesDelegate,
            participantsDelegate,
            externalParticipantsDelegate,
            matchesDelegate,
            groupsJsonDelegate,
            languageCode,
        )
    }
}
