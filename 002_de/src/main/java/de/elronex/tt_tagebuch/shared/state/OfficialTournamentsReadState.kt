/*
 * Immutable view of official tournament rows and participation buckets with loading and error
 * fields; the defaults mean nothing is loaded yet and there is no error.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto

data class OfficialTournamentsReadState(
    val tournaments: List<OfficialTournamentListRowDto> = emptyList(),
    val participationBuckets: List<OfficialParticipationBucketDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
