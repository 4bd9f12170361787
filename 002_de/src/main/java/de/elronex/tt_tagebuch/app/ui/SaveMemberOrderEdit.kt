/*
 * Saves one edited member order. It marks the order's id as saving, sends the draft fields (item
 * trimmed, amounts normalized) as a patch, and swaps the returned order into the row list. Any
 * error message is recorded, and the saving mark is cleared at the end.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderPatchBody

internal suspend fun saveMemberOrderEdit(
    dto: MemberOrderDto,
    savingIds: MutableState<Set<Int>>,
    dependencies: AppDependencies,
    cid: Int,
    mid: Int,
    row: OrderEditRow,
    rows: MutableState<List<OrderEditRow>>,
    err: MutableState<String?>,
) {
    // Adding the id before the call lets observers of savingIds see this order as in progress;
    // adding an id already in the set changes nothing.
    savingIds.value = savingIds.value + dto.id
    runCatching {
        val envelope =
            dependencies.memberOrdersApi.update(
                clubId = cid,
                memberId = mid,
                orderId = dto.id,
                body =
                    MemberOrderPatchBody(
                        item = row.draftItem.trim(),
                        status = row.draftStatus,
                        cost = normalizeAmount(row.draftCost),
                        paidAmount = normalizeAmount(row.draftPaidAmount),
                        budget = normalizeAmount(row.draftBudget),
                        paidConfirmed = row.draftPaidConfirmed,
                    ),
            )
        // A null order in the envelope leaves rows unchanged. Otherwise only the row whose order
        // id equals dto.id is replaced.
        envelope.order?.let { updated ->
            rows.value =
                rows.value.map { existing ->
                    if (existing.order.id == dto.id) {
                        updated.toEditRow()
                    } else {
                        existing
                    }
                }
        }
    }.onFailure { err.value = it.message }
    // This runs after both success and failure, because runCatching does not rethrow, so the id is
    // always removed.
    savingIds.value = savingIds.value - dto.id
}
