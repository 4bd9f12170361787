/*
 * Carries a label to show together with a status class string.
 */
package de.elronex.tt_tagebuch.app.ui

data class WorkflowNotice(
    val label: String,
    val statusClass: String,
)
