/*
 * Serializable row in which only memberId is required; season, lineup half and interested default
 * to null when absent from the input.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberPlayInterestRowDto(
    val memberId: Int,
    val seasonId: Int? = null,
    val lineupHalf: String? = null,
    val interested: Boolean? = null,
)
