/*
 * Holds a display label together with a status class string.
 */
package de.elronex.tt_tagebuch.app.ui

data class RegistrationDeadlineInfo(
    val label: String,
    val statusClass: String,
)
