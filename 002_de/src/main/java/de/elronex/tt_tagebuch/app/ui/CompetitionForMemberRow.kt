/*
 * Pairs a row key and name, date, time and entry-fee strings with the raw parsed competition DTO.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedCompetitionDto

data class CompetitionForMemberRow(
    val key: String,
    val name: String,
    val date: String,
    val time: String,
    val entryFee: String,
    val raw: OfficialParsedCompetitionDto
)
