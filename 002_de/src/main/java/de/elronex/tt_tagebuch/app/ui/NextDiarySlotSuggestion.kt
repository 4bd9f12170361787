/*
 * Suggested date with training start and end, all kept as plain strings.
 */
package de.elronex.tt_tagebuch.app.ui

internal data class NextDiarySlotSuggestion(
    val date: String,
    val trainingStart: String,
    val trainingEnd: String,
)
