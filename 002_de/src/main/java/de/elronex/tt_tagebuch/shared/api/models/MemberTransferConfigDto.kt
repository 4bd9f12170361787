/*
 * Holds a club's member transfer settings as one serializable record: the server, login request
 * details, transfer request details and the optional bulk wrapping template.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that leaves out any field.
 */
@Serializable
data class MemberTransferConfigDto(
    val id: Int? = null,
    val clubId: Int? = null,
    val server: String? = null,
    val loginEndpoint: String? = null,
    val loginFormat: String? = null,
    val loginCredentials: MemberTransferLoginCredentialsDto? = null,
    val transferEndpoint: String? = null,
    val transferMethod: String? = null,
    val transferFormat: String? = null,
    val transferTemplate: String? = null,
    val useBulkMode: Boolean? = null,
    val bulkWrapperTemplate: String? = null
)
