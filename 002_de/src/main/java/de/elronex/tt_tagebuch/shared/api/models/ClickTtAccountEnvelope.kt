/*
 * Serializable wrapper around one optional account; an absent "account" field decodes as null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClickTtAccountEnvelope(
    val account: ClickTtAccountDto? = null,
)
