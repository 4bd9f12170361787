package de.elronex.tt_tagebuch.app.ui

/**
 * Gender and age group stay plain strings, not enums.
 */
internal data class TeamDraft(
    val name: String,
    val plannedLeagueName: String,
    val teamGender: String,
    val teamAgeGroup: String,
)
