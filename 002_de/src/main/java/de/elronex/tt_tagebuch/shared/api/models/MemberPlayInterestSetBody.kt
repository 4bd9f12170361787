/*
 * Serializable body that requires member, season and lineup half; interested defaults to true when
 * omitted.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberPlayInterestSetBody(
    val memberId: Int,
    val seasonId: Int,
    val lineupHalf: String,
    val interested: Boolean = true,
)
