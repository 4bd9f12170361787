/*
 * Holds one page of log rows with total, limit and offset; absent fields decode as an empty list
 * or zero.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiLogsListPageDto(
    val logs: List<ApiLogListRowDto> = emptyList(),
    val total: Int = 0,
    val limit: Int = 0,
    val offset: Int = 0,
)
