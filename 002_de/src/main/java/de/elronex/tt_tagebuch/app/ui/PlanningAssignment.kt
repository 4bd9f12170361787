/*
 * Pairs a team id and a member id with an integer position.
 */
package de.elronex.tt_tagebuch.app.ui

data class PlanningAssignment(
    val teamId: Int,
    val memberId: Int,
    val position: Int,
)
