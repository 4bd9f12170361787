/*
 * Holds one member's activity count for kotlinx serialization, with dates kept as unparsed JSON.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

/**
 * Every property has a default, so JSON objects missing any of these keys still decode.
 */
@Serializable
data class MemberActivityStatDto(
    val name: String? = null,
    val code: String? = null,
    val count: Int = 0,
    val dates: JsonArray? = null,
)
