/*
 * Mutable per-group totals, all starting at zero, updatable in place.
 */
package de.elronex.tt_tagebuch.app.stats

internal data class GroupAgg(
    val name: String,
    var memberCount: Int = 0,
    var totalParticipations12Months: Int = 0,
    var participationRateSum: Double = 0.0,
)
