/*
 * Derives a tag id and a non-blank display name, falling back step by step.
 */
package de.elronex.tt_tagebuch.shared.api.models

fun DiaryMemberTagLinkDto.tagDefinitionId(): Int =
    tag?.id ?: tagId ?: 0

/**
 * With a blank label and name, id 5 gives "Tag 5" and id 0 gives "Tag".
 */
fun DiaryMemberTagLinkDto.tagDisplayName(): String =
    tag?.label?.takeIf { it.isNotBlank() }
        ?: tag?.name?.takeIf { it.isNotBlank() }
        ?: tagDefinitionId().takeIf { it > 0 }?.let { "Tag $it" }
        ?: "Tag"
