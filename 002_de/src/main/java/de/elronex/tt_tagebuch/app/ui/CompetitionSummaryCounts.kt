/*
 * Plain value holder for three competition counts, compared by value.
 */
package de.elronex.tt_tagebuch.app.ui

data class CompetitionSummaryCounts(
    val interested: Int,
    val registered: Int,
    val participated: Int
)
