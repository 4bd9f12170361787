/*
 * Immutable row: group name, member count, average participations and attendance rate.
 */
package de.elronex.tt_tagebuch.app.stats

data class GroupPerformanceRow(
    val groupName: String,
    val memberCount: Int,
    val averageParticipations12Months: Double,
    val averageAttendanceRate: Double,
)
