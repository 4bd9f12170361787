package de.elronex.tt_tagebuch.app.calendar

/**
 * Where tapping a calendar entry leads; None means the entry is not tappable.
 */
enum class CalendarEventAction {
    None,
    OpenDiaryDate,
    OpenDiaryTab,
    OpenTournaments,
    OpenSchedule,
    OpenOfficialParticipations,
}
