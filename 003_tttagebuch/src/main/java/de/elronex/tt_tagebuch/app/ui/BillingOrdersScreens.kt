/*
 * Turns member order DTOs into editable draft rows, cleans up money amounts, and checks whether a
 * draft differs from the stored order. Both sides of each amount comparison go through
 * normalizeAmount, so a draft of "1,5" equals a stored 1.5. The flow screen then shows either the
 * orders screen or the billing screen, depending on the section.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto
import kotlin.math.round

/**
 * Drafts start as Double.toString text, so 12.5 becomes "12.5", which the string overload of
 * normalizeAmount reads back as the same value.
 */
internal fun MemberOrderDto.toEditRow(): OrderEditRow =
    OrderEditRow(
        order = this,
        draftItem = item,
        draftStatus = status,
        draftCost = cost.toString(),
        draftPaidAmount = paidAmount.toString(),
        draftBudget = budget.toString(),
        draftPaidConfirmed = paidConfirmed,
    )

// Parses a user-entered amount (comma or dot as decimal separator), rounded to cents and never negative.
internal fun normalizeAmount(value: String): Double =
    value.replace(',', '.').trim().toDoubleOrNull()?.let { parsed ->
        if (!parsed.isFinite()) 0.0 else round(parsed * 100.0).let { rounded ->
            kotlin.math.max(
                0.0,
                rounded / 100.0,
            )
        }
    } ?: 0.0

/**
 * Non-finite values become 0 and negatives clamp to 0; for example 3.456 rounds to 3.46, and
 * -3.456 rounds to -3.46 and then clamps to 0.0.
 */
internal fun normalizeAmount(value: Double): Double {
    if (!value.isFinite()) {
        return 0.0
    }
    val rounded = round(value * 100.0) / 100.0
    return kotlin.math.max(0.0, rounded)
}

internal fun OrderEditRow.hasChanges(): Boolean =
    draftItem != order.item ||
        draftStatus != order.status ||
        normalizeAmount(draftCost) != normalizeAmount(order.cost) ||
        normalizeAmount(draftPaidAmount) != normalizeAmount(order.paidAmount) ||
        normalizeAmount(draftBudget) != normalizeAmount(order.budget) ||
        draftPaidConfirmed != order.paidConfirmed

/**
 * The unpaid balance never goes negative: a cost of "10" with "12" paid gives 0.0.
 */
private fun OrderEditRow.openAmount(): Double =
    kotlin.math.max(
        0.0,
        normalizeAmount(this.draftCost) - normalizeAmount(this.draftPaidAmount),
    )

/**
 * Pairs each stored status value with its translation key.
 */
private val orderStatuses = listOf(
    "requested" to "orders.statusRequested",
    "ordered" to "orders.statusOrdered",
    "arrived" to "orders.statusArrived",
    "handed_over" to "orders.statusHandedOver",
)

private val TouchMin = 48.dp
private val HubPad = 16.dp

@Composable
fun BillingOrdersFlowScreen(
    section: BillingOrdersSection,
    dependencies: AppDependencies,
    onBack: () -> Unit,
) {
    BackHandler(onBack = onBack)
    when (section) {
        BillingOrdersSection.Orders -> GlobalOrdersScreen(dependencies, onBack)
        BillingOrdersSection.Billing -> BillingClubScreen(dependencies, onBack)
    }
}
