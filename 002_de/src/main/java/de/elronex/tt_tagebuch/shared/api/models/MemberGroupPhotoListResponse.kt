package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * A reply without photos decodes as an empty list.
 */
@Serializable
data class MemberGroupPhotoListResponse(
    val photos: List<MemberGroupPhotoDto> = emptyList(),
)
