/*
 * Serializable request for creating a diary date; the training start and end strings are optional
 * and null by default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateDiaryDateRequest(
    val date: String,
    val trainingStart: String? = null,
    val trainingEnd: String? = null,
)
