/*
 * Serializable label with its action strings; absent keys decode to empty values.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class PermissionResourceDto(
    val label: String = "",
    val actions: List<String> = emptyList(),
)
