/*
 * Serializable wrapper around an optional account; an absent field decodes to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTischtennisAccountEnvelope(
    val account: MyTischtennisAccountDto? = null,
)
