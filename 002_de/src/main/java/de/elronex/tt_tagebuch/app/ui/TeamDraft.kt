package de.elronex.tt_tagebuch.app.ui

/**
 * Private to this file; gender and age group stay plain strings, not enums.
 */
private data class TeamDraft(
    val name: String,
    val plannedLeagueName: String,
    val teamGender: String,
    val teamAgeGroup: String,
)
