/*
 * Serializable model wrapping a single optional text message.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The null default lets decoding succeed when the message field is absent.
 */
@Serializable data class MessageResponse(val message: String? = null)
