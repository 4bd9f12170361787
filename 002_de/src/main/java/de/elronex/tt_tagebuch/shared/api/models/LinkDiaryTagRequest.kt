/*
 * Serializable request pairing a diary date id with a tag id; both required.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class LinkDiaryTagRequest(
    val diaryDateId: Int,
    val tagId: Int,
)
