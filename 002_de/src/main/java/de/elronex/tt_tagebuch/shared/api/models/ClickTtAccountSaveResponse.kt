/*
 * Save reply with an optional message and account, each null when its JSON field is absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClickTtAccountSaveResponse(
    val message: String? = null,
    val account: ClickTtAccountDto? = null,
)
