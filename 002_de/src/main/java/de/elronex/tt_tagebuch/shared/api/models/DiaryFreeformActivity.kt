/*
 * Serializable record pairing an id and description text with a diaryDateId.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryFreeformActivity(val id: Int, val description: String, val diaryDateId: Int)
