/*
 * Serializable billing template record: only id is required, and any other missing field takes its
 * default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingTemplateDto(
    val id: Int,
    val clubId: Int? = null,
    val name: String = "",
    val description: String? = null,
    val version: Int = 1,
)
