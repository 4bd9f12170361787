/*
 * Builds a member's display label from first and last names, dropping null or blank parts; " Ann "
 * and null give "Ann", and both missing give a dash.
 */
package de.elronex.tt_tagebuch.shared.api.models

fun AccidentReportDto.memberLabel(): String {
    val parts = listOfNotNull(
        firstName?.trim()?.takeIf { it.isNotEmpty() },
        lastName?.trim()?.takeIf { it.isNotEmpty() },
    )
    if (parts.isEmpty()) return "—"
    return parts.joinToString(" ")
}
