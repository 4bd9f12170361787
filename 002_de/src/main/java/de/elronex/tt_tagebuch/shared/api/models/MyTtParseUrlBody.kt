/*
 * Holds a single URL string as a kotlinx-serializable API request body.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTtParseUrlBody(
    val url: String,
)
