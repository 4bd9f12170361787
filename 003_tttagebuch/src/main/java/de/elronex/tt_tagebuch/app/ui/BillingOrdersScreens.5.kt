/*
 * Renders an edit form for one member order as a Compose column. The header comes from the club
 * and member names, followed by text fields for item, cost, paid amount and budget, a row of
 * status buttons, a paid-confirmed switch, the open amount, up to five history lines and a submit
 * button. Every shown value is read from the row draft, and each edit goes to a helper along with
 * the shared drafts state and the order. Submitting hands scope, dependencies, count, page, the
 * row, drafts and the confirmed and busy sets to onSubmitClick.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Minimum height for the submit button, applied through heightIn so larger content can still grow
 * it.
 */
private val TouchMin = 48.dp

/**
 * Each pair holds the status value passed to onStatusClick and its label key; list order fixes the
 * left-to-right order of the status buttons.
 */
private val ORDER_STATUSES = listOf(
    "requested" to "orders.statusRequested",
    "ordered" to "orders.statusOrdered",
    "arrived" to "orders.statusArrived",
    "handed_over" to "orders.statusHandedOver",
)

// region OrderEditRow
// Editable card content for a single member order, ending with the submit button.
@Composable
private fun OrderEditRow(
    dto: MemberOrderDto,
    row: OrderEditRow,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    count: Int,
    page: Int,
    drafts: MutableState<Map<String, OrderEditRow>>,
    lang: String,
    confirmed: MutableState<Set<String>>,
    busy: MutableState<Set<String>>,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Missing club or member parts are dropped before joining, so an order without a club
        // shows only "first · last", and one with no names shows an empty header.
        Text(
            listOf(dto.club?.name, dto.member?.firstName, dto.member?.lastName).filterNotNull().joinToString(" · "),
            fontWeight = FontWeight.SemiBold,
        )
        OutlinedTextField(
            value = row.draftItem,
            onValueChange = { onDraftItemChange(drafts, dto, it) },
            label = { Text(tr(lang, "orders.item", "Bezeichnung")) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        Text(tr(lang, "orders.status", "Status"), style = MaterialTheme.typography.caption)
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            ORDER_STATUSES.forEach { (value, labelKey) ->
                TextButton(onClick = { onStatusClick(drafts, dto, value) }) {
                    // The status matching the draft gets a check-mark prefix, but every status
                    // button stays clickable, including the selected one.
                    Text(
                        if (row.draftStatus == value) "✓ ${tr(lang, labelKey, value)}"
                        else tr(lang, labelKey, value),
                    )
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = row.draftCost,
                onValueChange = { onDraftCostChange(drafts, dto, it) },
                label = { Text(tr(lang, "orders.cost", "Betrag")) },
                modifier = Modifier.weight(1f),
                singleLine = true,
            )
            OutlinedTextField(
                value = row.draftPaidAmount,
                onValueChange = { onDraftPaidAmountChange(drafts, dto, it) },
                label = { Text(tr(lang, "orders.paidAmount", "Bezahlt")) },
                modifier = Modifier.weight(1f),
                singleLine = true,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The switch reflects the draft flag only; toggling changes nothing visible until
            // onPaidConfirmedChange updates the drafts state and the card recomposes.
            Switch(checked = row.draftPaidConfirmed, onCheckedChange = { onPaidConfirmedChange(drafts, dto, it) })
            Text(tr(lang, "orders.paidConfirmed", "Bezahlt bestätigt"), modifier = Modifier.padding(start = 8.dp))
        }
        OutlinedTextField(
            value = row.draftBudget,
            onValueChange = { onDraftBudgetChange(drafts, dto, it) },
            label = { Text(tr(lang, "orders.budget", "Budget")) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // Uses the German locale, so an open amount of 12.5 is shown as "12,50 €" with a comma
        // decimal separator.
        Text(
            "${tr(lang, "orders.open", "Offen")}: ${"%.2f".format(Locale.GERMANY, openAmount(row))} €",
            style = MaterialTheme.typography.caption,
        )
        if (dto.historyEntries.isNotEmpty()) {
            // The heading counts all history entries, while the list below shows at most five of
            // them.
            Text(
                "${tr(lang, "orders.history", "Verlauf")} (${dto.historyEntries.size})",
                fontWeight = FontWeight.Medium,
            )
            // changedAt is cut to its first 16 characters and shows a dash when null; a null
            // status is passed to statusLabel as an empty string.
            dto.historyEntries.take(5).forEach { entry ->
                Text(
                    "${entry.changedAt?.take(16) ?: "–"} · ${statusLabel(lang, entry.status ?: "")} · ${entry.cost} / ${entry.paidAmount}",
                    style = MaterialTheme.typography.caption,
                )
            }
        }
        // Checked by order id; once the id is in the confirmed set, the button stays disabled and
        // shows the submitted label whatever is edited afterwards.
        val confirmedNow = dto.id in confirmed.value
        // The button is enabled only when the order is not yet confirmed and hasChanges reports a
        // difference for the draft row.
        Button(
            onClick = { onSubmitClick(scope, dto, confirmed, dependencies, count, page, row, drafts, busy) },
            enabled = !confirmedNow && hasChanges(row),
            modifier = Modifier.fillMaxWidth().heightIn(min = TouchMin),
        ) {
            Text(
                if (confirmedNow) "✓ ${tr(lang, "orders.submitted", "Eingetragen")}"
                else tr(lang, "orders.submit", "Eintragen"),
            )
        }
    }
}
// endregion
