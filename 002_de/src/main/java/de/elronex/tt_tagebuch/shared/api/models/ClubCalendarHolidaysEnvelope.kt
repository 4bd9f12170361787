/*
 * Serializable envelope of a club calendar's holiday and school holiday rows, where either list
 * defaults to empty when its key is missing.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClubCalendarHolidaysEnvelope(
    val holidays: List<CalendarHolidayRowDto> = emptyList(),
    val schoolHolidays: List<CalendarHolidayRowDto> = emptyList(),
)
