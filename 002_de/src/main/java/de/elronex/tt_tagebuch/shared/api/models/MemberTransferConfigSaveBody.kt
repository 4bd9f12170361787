/*
 * Serializable request body that carries a member transfer setup: the server, optional login
 * details, the transfer endpoint, method, format and template, and optional bulk wrapping.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * When decoding, any key left out of the input takes its default, so server, transferEndpoint and
 * transferTemplate must always be present.
 */
@Serializable
data class MemberTransferConfigSaveBody(
    val server: String,
    val loginEndpoint: String? = null,
    val loginFormat: String = "json",
    val loginCredentials: JsonObject? = null,
    val transferEndpoint: String,
    val transferMethod: String = "POST",
    val transferFormat: String = "json",
    val transferTemplate: String,
    val useBulkMode: Boolean = false,
    val bulkWrapperTemplate: String? = null
)
