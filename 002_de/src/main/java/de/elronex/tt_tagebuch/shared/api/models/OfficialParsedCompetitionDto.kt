package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * One competition of a parsed tournament PDF. Most values come under an English and a German key;
 * callers read the English one first.
 */
@Serializable
data class OfficialParsedCompetitionDto(
    val id: Int = 0,
    val ageClassCompetition: String? = null,
    val altersklasseWettbewerb: String? = null,
    val openTo: String? = null,
    val offenFuer: String? = null,
    val performanceClass: String? = null,
    val leistungsklasse: String? = null,
    val cutoffDate: String? = null,
    val stichtag: String? = null,
    val startTime: String? = null,
    val startzeit: String? = null,
    val entryFee: String? = null,
    val startgeld: String? = null,
    val registrationDeadlineDate: String? = null,
    val registrationDeadlineOnline: String? = null,
    val meldeschlussDatum: String? = null,
    val meldeschlussOnline: String? = null,
)
