package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

// ── Role management ───────────────────────────────────────────────────────────

@Serializable
data class AvailableRoleDto(
    val value: String,
    val label: String,
    val description: String = "",
)
