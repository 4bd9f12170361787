/*
 * Request body for generation; the locale falls back to "de-DE" when it is omitted.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingGenerateBody(
    val locale: String = "de-DE"
)
