/*
 * Gathers ParticipantTableRow items under one member name and id.
 */
package de.elronex.tt_tagebuch.app.ui

data class ParticipantGroup(
    val memberName: String,
    val memberId: Int,
    val items: List<ParticipantTableRow>,
)
