/*
 * Holds a serializable billing-run request: a template id, a month range given as strings, an
 * hourly rate, and optional recipient, IBAN, location, date and session-label values, each with
 * its own omit flag.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only templateId, monthFrom, monthTo and hourlyRate have no default, so kotlinx.serialization
 * requires them when decoding; every other field falls back to null or false when absent.
 */
@Serializable
data class BillingCreateRunBody(
    val templateId: Int,
    val monthFrom: String,
    val monthTo: String,
    val selfRecipientName: String? = null,
    val iban: String? = null,
    val ibanWithoutCountry: Boolean = false,
    val hourlyRate: Double,
    val sessionLabel: String? = null,
    val sameAccountCheckbox: Boolean = false,
    val omitSelfRecipientName: Boolean = false,
    val omitIban: Boolean = false,
    val omitLocationText: Boolean = false,
    val omitDocumentDate: Boolean = false,
    val omitSessionLabel: Boolean = false,
    val locationText: String? = null,
    val documentDate: String? = null,
)
