/*
 * Serializable body of optional club settings; every field is nullable and defaults to null, so an
 * instance can carry any subset.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The quality-requirements field is encoded by MemberDataQualityRequirementsSerializer rather than
 * the serializer generated for its type.
 */
@Serializable
data class UpdateClubSettingsBody(
    val greetingText: String? = null,
    val associationMemberNumber: String? = null,
    val countryCode: String? = null,
    val stateCode: String? = null,
    val myTischtennisFedNickname: String? = null,
    val autoFetchRankings: Boolean? = null,
    @Serializable(with = MemberDataQualityRequirementsSerializer::class)
    val memberDataQualityRequirements: MemberDataQualityRequirements? = null,
)
