package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a nested group missing any key still decodes.
 */
@Serializable
data class DiaryPlanGroupSummary(
    val name: String? = null,
)
