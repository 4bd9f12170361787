/*
 * Carries one billing run as a kotlinx-serializable record; only id is required and the other
 * fields may be absent from the input.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing when decoding, and a missing hourlyRate decodes as 0.0
 * rather than null.
 */
@Serializable
public data class BillingRunDto(
  public val id: Int,
  public val clubId: Int? = null,
  public val templateId: Int? = null,
  public val name: String? = null,
  public val periodStart: String? = null,
  public val periodEnd: String? = null,
  public val selfRecipientName: String? = null,
  public val hourlyRate: Double = 0.0,
  public val computedHoursTotal: Double? = null,
  public val status: String? = null,
)
