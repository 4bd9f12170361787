/*
 * Row of member and competition data with three Boolean flags; placement may be null.
 */
package de.elronex.tt_tagebuch.app.ui

data class ParticipantTableRow(
    val key: String,
    val memberId: Int,
    val memberName: String,
    val competitionName: String,
    val start: String,
    val wants: Boolean,
    val registered: Boolean,
    val participated: Boolean,
    val placement: String?,
)
