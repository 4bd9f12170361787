/*
 * Serializable data holding a tournament class's name, doubles flag, gender and birth-year bounds.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * When decoding, omitted optional fields take their defaults: false for isDoubles, null otherwise.
 */
@Serializable

data class AddTournamentClassBody(

    val name: String,

    val isDoubles: Boolean? = false,

    val gender: String? = null,

    val minBirthYear: Int? = null,

    val maxBirthYear: Int? = null,

)
