/*
 * Holds one club member as an immutable value that kotlinx.serialization can encode and decode.
 * Only id, names and clubId are required; every other field has a default, so input lacking those
 * keys still decodes.
 */
package de.elronex.tt_tagebuch.shared.models

import de.elronex.tt_tagebuch.shared.api.models.MemberContactDto as MemberContact
import kotlinx.serialization.Serializable

/**
 * birthDate and lastTraining are plain strings with no format check here; ttr and qttr stay null
 * when unknown rather than zero.
 */
@Serializable
data class Member(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val clubId: Int,
    val active: Boolean = true,
    val birthDate: String? = null,
    val gender: String? = null,
    val ttr: Int? = null,
    val qttr: Int? = null,
    val testMembership: Boolean = false,
    val picsInInternetAllowed: Boolean = false,
    val memberFormHandedOver: Boolean = false,
    val adultReleaseApproved: Boolean = false,
    val adultReserveApproved: Boolean = false,
    val lastTraining: String? = null,
    val trainingParticipations: Int = 0,
    val notInTraining: Boolean = false,
    val missedTrainingWeeks: Int = 0,
    val latestImageUrl: String? = null,
    val contacts: List<MemberContact> = emptyList()
)
