package de.elronex.tt_tagebuch.app.calendar

/**
 * Kind of a calendar entry. The lowercased name is part of holiday event ids, so renaming a
 * constant changes those ids.
 */
enum class CalendarEventType {
    Training,
    TrainingCancellation,
    Tournament,
    Match,
    OfficialTournament,
    Holiday,
    SchoolHoliday,
}
