/*
 * Serializable accident report whose member first and last names are optional and default to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AccidentReportDto(
    val accident: String,
    val firstName: String? = null,
    val lastName: String? = null,
)
