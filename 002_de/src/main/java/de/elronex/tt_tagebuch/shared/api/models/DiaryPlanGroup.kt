/*
 * Serializable plan group: only id is required; name, lead and diaryDateId default to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryPlanGroup(
    val id: Int,
    val name: String? = null,
    val lead: String? = null,
    val diaryDateId: Int? = null,
)
