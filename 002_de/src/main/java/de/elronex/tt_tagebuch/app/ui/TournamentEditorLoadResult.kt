/*
 * Holds a tournament detail together with its classes, participant rows, external participant rows
 * and matches. The groups field stays an untyped JsonElement, so whoever uses it must read that
 * tree themselves.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import kotlinx.serialization.json.JsonElement

data class TournamentEditorLoadResult(
    val detail: InternalTournamentDetailDto,
    val classes: List<TournamentClassDto>,
    val participants: List<TournamentParticipantRowDto>,
    val external: List<TournamentExternalParticipantRowDto>,
    val matches: List<TournamentMatchDto>,
    val groups: JsonElement,
)
