/*
 * Immutable display row for one member's competition status; placement may be null.
 */
package de.elronex.tt_tagebuch.app.ui

data class ActiveCompetitionMemberRow(
    val key: String,
    val memberName: String,
    val wants: Boolean,
    val registered: Boolean,
    val participated: Boolean,
    val placement: String?,
    val statusClass: String,
    val statusText: String,
)
