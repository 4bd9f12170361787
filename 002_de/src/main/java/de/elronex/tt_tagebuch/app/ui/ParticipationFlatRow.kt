/*
 * Attaches an optional tournament id and title to one OfficialParticipationEntryDto; either may be
 * null.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationEntryDto

internal data class ParticipationFlatRow(
    val tournamentId: String?,
    val tournamentTitle: String?,
    val entry: OfficialParticipationEntryDto,
)
