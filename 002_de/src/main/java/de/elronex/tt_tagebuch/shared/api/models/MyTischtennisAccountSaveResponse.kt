/*
 * Serializable save reply with an optional message and account; missing fields decode as null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTischtennisAccountSaveResponse(
    val message: String? = null,
    val account: MyTischtennisAccountDto? = null,
)
