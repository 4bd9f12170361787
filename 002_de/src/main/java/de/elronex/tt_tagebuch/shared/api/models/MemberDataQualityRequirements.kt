package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Welche Pflichtfelder für Mitglieder vorgesehen sind.
 * Fehlende Felder gelten als erforderlich.
 */
@Serializable
data class MemberDataQualityRequirements(
    val requireStreet: Boolean = true,
    val requirePostalCode: Boolean = true,
    val requireCity: Boolean = true,
    val requirePhone: Boolean = true,
    val requireEmail: Boolean = true,
)
