/*
 * Serializable accident creation body; all four fields are required, since none has a default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateAccidentBody(
    val clubId: Int,
    val memberId: Int,
    val diaryDateId: Int,
    val accident: String
)
