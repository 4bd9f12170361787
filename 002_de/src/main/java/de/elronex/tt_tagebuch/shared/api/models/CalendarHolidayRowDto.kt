package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * One public or school holiday row; an absent endDate means a single day.
 */
@Serializable
data class CalendarHolidayRowDto(
    val id: Int? = null,
    val name: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
)
