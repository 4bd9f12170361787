package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Password for a click-TT login check.
 */
@Serializable
data class ClickTtVerifyBody(val password: String? = null)
