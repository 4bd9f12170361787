package de.elronex.tt_tagebuch.app.ui

/**
 * Eine Zeile „Vereinsverlauf“.
 */
data class ClubHistoryRow(
    val key: String,
    val memberName: String?,
    val tournamentName: String?,
    val competitionName: String?,
    val date: String?,
    val placement: String?
)
