/*
 * Holds one log record for decoding with kotlinx.serialization, keeping createdAt as an unparsed
 * string.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any missing key decodes as 0 for id and null for the rest,
 * rather than failing.
 */
@Serializable
data class ApiLogDetailDto(
    val id: Int = 0,
    val userId: Int? = null,
    val method: String? = null,
    val path: String? = null,
    val statusCode: Int? = null,
    val executionTime: Int? = null,
    val errorMessage: String? = null,
    val logType: String? = null,
    val schedulerJobType: String? = null,
    val createdAt: String? = null,
    val ipAddress: String? = null,
    val userAgent: String? = null
)
