/*
 * Holds one account record as a kotlinx-serializable value; because every property defaults to
 * null, decoding accepts input that omits any key.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The timestamp-like fields are Strings, except expiresAt, which is a Long.
 */
@Serializable
data class MyTischtennisAccountDto(
    val id: Int? = null,
    val userId: Int? = null,
    val email: String? = null,
    val savePassword: Boolean? = null,
    val autoUpdateRatings: Boolean? = null,
    val lastLoginAttempt: String? = null,
    val lastLoginSuccess: String? = null,
    val lastUpdateRatings: String? = null,
    val expiresAt: Long? = null,
    val clubId: String? = null,
    val clubName: String? = null,
    val fedNickname: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
