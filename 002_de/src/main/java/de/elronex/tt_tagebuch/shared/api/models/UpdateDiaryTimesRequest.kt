/*
 * Training start and end for one diary date; only dateId is required.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDiaryTimesRequest(
    val dateId: Int,
    val trainingStart: String? = null,
    val trainingEnd: String? = null
)
