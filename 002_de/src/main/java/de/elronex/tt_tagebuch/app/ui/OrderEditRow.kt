/*
 * Pairs a MemberOrderDto with editable draft values for its fields, most of them held as strings.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto

/**
 * Size and text default to empty and draftDirty to false, so callers may omit them.
 */
internal data class OrderEditRow(
    val order: MemberOrderDto,
    val draftItem: String,
    val draftStatus: String,
    val draftCost: String,
    val draftPaidAmount: String,
    val draftBudget: String,
    val draftPaidConfirmed: Boolean,
    val draftSize: String = "",
    val draftText: String = "",
    val draftDirty: Boolean = false,
)
