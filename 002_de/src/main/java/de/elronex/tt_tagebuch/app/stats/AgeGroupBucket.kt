/*
 * Mutable per-age-group tally whose predicate decides which ages belong to it.
 */
package de.elronex.tt_tagebuch.app.stats

internal data class AgeGroupBucket(
    val label: String,
    var memberCount: Int = 0,
    var totalP12: Int = 0,
    val match: (Int?) -> Boolean,
)
