package de.elronex.tt_tagebuch.shared.models

import kotlinx.serialization.Serializable

/**
 * Benutzer-Model.
 */
@Serializable
data class User(
    val id: Int,
    val email: String,
    val isActive: Boolean
)
