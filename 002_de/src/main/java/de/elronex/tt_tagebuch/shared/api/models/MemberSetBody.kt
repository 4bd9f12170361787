/*
 * Serializable member data with personal details, flags, ratings and nested contact bodies; only
 * firstname and lastname have no default, so decoding needs just those two keys.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Nullable fields with non-null defaults, such as gender, take their default only when the key is
 * absent; an explicit null still decodes to null.
 */
@Serializable
data class MemberSetBody(
    val id: Int? = null,
    val firstname: String,
    val lastname: String,
    val street: String? = "",
    val city: String? = "",
    val postalCode: String? = null,
    val birthdate: String? = null,
    val phone: String? = "",
    val email: String? = "",
    val active: Boolean = true,
    val testMembership: Boolean = false,
    val picsInInternetAllowed: Boolean = false,
    val gender: String? = "unknown",
    val ttr: Int? = null,
    val qttr: Int? = null,
    val memberFormHandedOver: Boolean = false,
    val adultReleaseApproved: Boolean = false,
    val adultReserveApproved: Boolean = false,
    val contacts: List<MemberContactSetBody> = emptyList()
)
