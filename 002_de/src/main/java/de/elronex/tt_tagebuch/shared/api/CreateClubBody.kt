package de.elronex.tt_tagebuch.shared.api

import kotlinx.serialization.Serializable

/**
 * Internal to the module; serializes with a single field, name.
 */
@Serializable
internal data class CreateClubBody(val name: String)
