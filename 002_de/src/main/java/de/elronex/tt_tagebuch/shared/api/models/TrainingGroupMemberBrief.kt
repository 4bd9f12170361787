/*
 * Serializable record of a member's numeric id and optional first and last names.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Both names default to null, so decoding accepts input that omits them.
 */
@Serializable
data class TrainingGroupMemberBrief(
    val id: Int,
    val firstName: String? = null,
    val lastName: String? = null,
)
