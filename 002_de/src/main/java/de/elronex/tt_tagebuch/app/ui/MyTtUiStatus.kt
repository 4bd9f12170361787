/*
 * Immutable status with completeness flags and the labels of missing items.
 */
package de.elronex.tt_tagebuch.app.ui

internal data class MyTtUiStatus(
    val complete: Boolean,
    val partial: Boolean,
    val missingItemLabels: List<String>,
    /** Liga fehlt. */
    val needsLeague: Boolean,
    /** Mannschaft fehlt. */
    val needsTeamId: Boolean,
)
