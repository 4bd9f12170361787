/*
 * Describes one calendar entry for the UI, with optional links to diary, tournament, match or
 * cancellation records.
 */
package de.elronex.tt_tagebuch.app.calendar

import java.time.LocalDate

/**
 * endDate defaults to date, so an event covers one day unless given.
 */
data class CalendarUiEvent(
    val id: String,
    val type: CalendarEventType,
    val date: LocalDate,
    val endDate: LocalDate = date,
    val timeLabel: String,
    val title: String,
    val subtitle: String,
    val startsAtSort: Long,
    val action: CalendarEventAction = CalendarEventAction.None,
    val diaryDateId: Int? = null,
    val tournamentId: Int? = null,
    val matchId: Int? = null,
    val trainingCancellationId: Int? = null,
    val isRecurringTraining: Boolean = false,
) {
    /**
     * Recomputed on each access from date via isoFmt.
     */
    val dateIso: String get() = date.format(isoFmt)
    val endDateIso: String get() = endDate.format(isoFmt)
}
