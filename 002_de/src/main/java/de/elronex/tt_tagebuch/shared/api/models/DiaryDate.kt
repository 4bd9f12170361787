/*
 * Models one dated diary entry tied to a club id, with optional training times, notes and tags.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * When decoding, missing optional fields fall back to null times and empty note and tag lists.
 */
@Serializable
data class DiaryDate(
    val id: Int,
    val clubId: Int,
    val date: String,
    val trainingStart: String? = null,
    val trainingEnd: String? = null,
    val diaryNotes: List<DiaryNote> = emptyList(),
    val diaryTags: List<DiaryTag> = emptyList(),
)
