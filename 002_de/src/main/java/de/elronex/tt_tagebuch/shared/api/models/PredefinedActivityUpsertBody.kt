/*
 * Serializable body of optional activity fields; each defaults to null, so a caller can construct
 * it with any subset of them set.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class PredefinedActivityUpsertBody(
    val name: String? = null,
    val code: String? = null,
    val description: String? = null,
    val duration: Int? = null,
    val durationText: String? = null,
    val imageLink: String? = null,
    val drawingData: String? = null,
    val excludeFromStats: Boolean? = null
)
