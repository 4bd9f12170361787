/*
 * Immutable row: age-group label, member count, average twelve-month participations.
 */
package de.elronex.tt_tagebuch.app.stats

data class AgeGroupStatRow(
    val label: String,
    val memberCount: Int,
    val averageParticipations12Months: Double,
)
