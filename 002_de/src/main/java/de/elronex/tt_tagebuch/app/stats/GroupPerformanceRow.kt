package de.elronex.tt_tagebuch.app.stats

data class GroupPerformanceRow(
    val name: String,
    val memberCount: Int,
    val averageParticipations12Months: Double,
    val participationRate: Double,
)
