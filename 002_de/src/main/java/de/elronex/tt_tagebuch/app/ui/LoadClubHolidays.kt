package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubCalendarHolidaysEnvelope

/**
 * Fetch the calendar holidays of a club for the displayed year.
 */
internal suspend fun loadClubHolidays(
    dependencies: AppDependencies,
    clubId: Int,
    displayedYear: Int,
): Result<ClubCalendarHolidaysEnvelope> = runCatching {
    // The year is passed unchanged; any thrown exception becomes a failed Result instead.
    dependencies.calendarHolidayApi.getClubHolidays(clubId, displayedYear)
}
