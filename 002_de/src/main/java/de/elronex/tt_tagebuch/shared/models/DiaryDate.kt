/*
 * Serializable record of one club training day with its activities and participants.
 */
package de.elronex.tt_tagebuch.shared.models

import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import kotlinx.serialization.Serializable

/**
 * Times stay unparsed strings, and absent optional fields decode as null or empty lists.
 */
@Serializable
data class DiaryDate(
    val id: Int,
    val date: String,
    val clubId: Int,
    val trainingStart: String? = null,
    val trainingEnd: String? = null,
    val activities: List<DiaryDateActivityItem> = emptyList(),
    val participants: List<Participant> = emptyList()
)
