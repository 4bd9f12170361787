package de.elronex.tt_tagebuch.shared.api

import kotlinx.serialization.Serializable

/**
 * Private, so only code in this file can construct it; serializes with a single field, name.
 */
@Serializable
private data class CreateClubBody(val name: String)
