/*
 * Serializable body carrying an optional password, which stays null when the input omits it.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTischtennisVerifyBody(val password: String? = null)
