/*
 * Pairs a status label with a class name string for display.
 */
package de.elronex.tt_tagebuch.app.ui

data class TournamentListStatus(
    val label: String,
    val className: String,
)
