/*
 * Helpers for an order-editing screen. The setters each replace one draft field of a row in a
 * shared `MutableState` list, and the small Compose labels are translated through
 * `language.translate` with German fallbacks. A launcher runs `saveMemberOrderEdit` in a
 * coroutine, and three checks cover month text, locale tags and deletable run statuses. Each
 * setter builds a new list and assigns it, so the state object gets a new value and Compose
 * recomposes readers.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun setOrderItem(state: MutableState<List<OrderEditRow>>, dto: MemberOrderDto, v: String) {
    // Every row whose `order.id` equals `dto.id` gets the copied field, so duplicate ids would all
    // change. With no match the list is rebuilt with the same rows and still reassigned.
    state.value = state.value.map { if (it.order.id == dto.id) it.copy(draftItem = v) else it }
}

@Composable
internal fun itemLabel(language: String) {
    Text(language.translate("orders.item", "Artikel"))
}

internal fun setDraftStatus(state: MutableState<List<OrderEditRow>>, dto: MemberOrderDto, s: String) {
    state.value = state.value.map { if (it.order.id == dto.id) it.copy(draftStatus = s) else it }
}

@Composable
internal fun RowScope.statusButtonLabel(
    labelKey: String,
    value: String,
    row: OrderEditRow,
    language: String,
) {
    // `value` doubles as the translation fallback and the status being compared. The button
    // matching `row.draftStatus` is bold in `body2`, and the others are normal-weight `caption`,
    // which marks the current choice.
    Text(
        text = language.translate(labelKey, value),
        fontWeight = if (row.draftStatus == value) FontWeight.Bold else FontWeight.Normal,
        style = if (row.draftStatus == value) {
            MaterialTheme.typography.body2
        } else {
            MaterialTheme.typography.caption
        },
    )
}

internal fun setCost(state: MutableState<List<OrderEditRow>>, dto: MemberOrderDto, v: String) {
    state.value = state.value.map { if (it.order.id == dto.id) it.copy(draftCost = v) else it }
}

@Composable
internal fun costLabel(language: String) {
    Text(language.translate("orders.cost", "Kosten"))
}

internal fun setPaid(state: MutableState<List<OrderEditRow>>, dto: MemberOrderDto, v: String) {
    state.value = state.value.map { if (it.order.id == dto.id) it.copy(draftPaidAmount = v) else it }
}

@Composable
internal fun paidLabel(language: String) {
    Text(language.translate("orders.paid", "Bezahlt"))
}

internal fun setSelected(state: MutableState<List<OrderEditRow>>, dto: MemberOrderDto, z: Boolean) {
    state.value = state.value.map { if (it.order.id == dto.id) it.copy(draftPaidConfirmed = z) else it }
}

internal fun setBudget(state: MutableState<List<OrderEditRow>>, dto: MemberOrderDto, v: String) {
    state.value = state.value.map { if (it.order.id == dto.id) it.copy(draftBudget = v) else it }
}

@Composable
internal fun budgetLabel(language: String) {
    Text(language.translate("orders.budget", "Budget"))
}

// Saves the edited order row in the background.
internal fun launchOrderEdit(
    scope: CoroutineScope,
    order: MemberOrderDto,
    rows: MutableState<List<OrderEditRow>>,
    deps: AppDependencies,
    clubId: Int,
    seasonId: Int,
    row: OrderEditRow,
    busy: MutableState<Set<Int>>,
    error: MutableState<String?>,
) {
    // Returns at once, and the save runs inside `scope`. `busy` and `error` go in as `savingIds`
    // and `err`, and `seasonId` is passed as `mid`.
    scope.launch {
        saveMemberOrderEdit(
            dto = order,
            rows = rows,
            dependencies = deps,
            cid = clubId,
            mid = seasonId,
            row = row,
            savingIds = busy,
            err = error,
        )
    }
}

@Composable
internal fun RowScope.saveLabel(saving: Boolean, language: String) {
    // While saving, an ellipsis replaces the translated label.
    Text(if (saving) "…" else language.translate("common.save", "Speichern"))
}

/** True when the text has the form yyyy-MM. */
internal fun monthYyyyMmOrNull(month: String): Boolean =
    Regex("\\d{4}-\\d{2}").matches(month)

/**
 * Matching is case-insensitive on the prefix, so "EN-us" gives "en-GB". Any other code, including
 * an empty one, falls back to "de-DE".
 */
fun billingLocaleTag(languageCode: String): String =
    when {
        languageCode.lowercase().startsWith("en") -> "en-GB"
        else -> "de-DE"
    }

internal fun runDeletable(status: String?): Boolean {
    // A null status becomes an empty string and so is not deletable. Lowercasing makes "Draft"
    // match "draft".
    val s = status?.lowercase().orEmpty()
    return s == "generated" ||
        s == "draft" ||
        s == "error" ||
        s == "cancelled"
}
