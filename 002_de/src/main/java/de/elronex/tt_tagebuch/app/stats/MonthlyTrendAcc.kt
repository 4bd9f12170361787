/*
 * Mutable monthly tally of trainings and summed participants, with a display label.
 */
package de.elronex.tt_tagebuch.app.stats

internal data class MonthlyTrendAcc(
    var label: String,
    var trainingCount: Int,
    var participantCount: Int,
)
