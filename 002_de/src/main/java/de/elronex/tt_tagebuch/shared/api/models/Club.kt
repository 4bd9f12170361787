/*
 * Holds a club's settings as a serializable record; every field but id and name may be absent from
 * the input and is then null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The quality-requirements field is handled by its own serializer instead of the generated one.
 */
@Serializable
data class Club(
    val id: Int,
    val name: String,
    val greetingText: String? = null,
    val associationMemberNumber: String? = null,
    val myTischtennisFedNickname: String? = null,
    val autoFetchRankings: Boolean? = null,
    val countryCode: String? = null,
    val stateCode: String? = null,
    @Serializable(with = MemberDataQualityRequirementsSerializer::class)
    val memberDataQualityRequirements: MemberDataQualityRequirements? = null,
)
