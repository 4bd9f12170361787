/*
 * Carries one row of an API log listing between serialized form and Kotlin code.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only id must be present when decoding; each other property, if missing, falls back to null.
 */
@Serializable
public data class ApiLogListRowDto(
    val id: Int,
    val userId: Int? = null,
    val method: String? = null,
    val path: String? = null,
    val statusCode: Int? = null,
    val executionTime: Int? = null,
    val errorMessage: String? = null,
    val logType: String? = null,
    val schedulerJobType: String? = null,
    val createdAt: String? = null,
)
