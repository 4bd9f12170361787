/*
 * Bundles three yes/no participation flags with an optional placement text into one immutable
 * value.
 */
package de.elronex.tt_tagebuch.app.ui

data class ParticipationState(
    val wants: Boolean,
    val registered: Boolean,
    val participated: Boolean,
    val placement: String?,
)
