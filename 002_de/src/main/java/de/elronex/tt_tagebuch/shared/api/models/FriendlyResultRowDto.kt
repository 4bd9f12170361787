package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/** Eine Begegnung mit Ergebnis. */
@Serializable
data class FriendlyResultRowDto(
    val id: String = "",
    val type: String = "single",
    val homeName: String = "",
    val guestName: String = "",
    val sets: List<String> = emptyList(),
    val completed: Boolean = false
)
