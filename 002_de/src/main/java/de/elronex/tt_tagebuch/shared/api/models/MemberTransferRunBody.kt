package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * transferEndpoint, transferTemplate sind Pflicht. loginEndpoint optional.
 */
@Serializable
data class MemberTransferRunBody(
    val transferEndpoint: String,
    val transferMethod: String = "POST",
    val transferFormat: String = "json",
    val transferTemplate: String,
    val useBulkMode: Boolean = false,
    val bulkWrapperTemplate: String? = null,
    val loginEndpoint: String? = null,
    val loginFormat: String? = null,
    val loginCredentials: JsonObject? = null
)
