/*
 * Shows a member's orders as cards and lets writers edit and save each one. A LaunchedEffect keyed
 * on the member id loads the orders through loadMemberOrders, which fills the list, error and
 * loading states. It then turns every order into an OrderEditRow draft in rows. Edits only replace
 * the matching draft in rows, and nothing is sent until Save. Save hands the current draft and the
 * savingIds set to saveMemberOrderEdit.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

/** The member's orders; a writer edits item, status, amounts and the paid flag of each and saves it. */
@Composable
internal fun MemberOrdersSection(dependencies: AppDependencies, clubId: Int, member: Member, canWrite: Boolean, lang: String) {
    // Looks up a translated label for the given language and falls back to the German text shown.
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    val ordersList = remember { mutableStateOf<List<MemberOrderDto>>(emptyList()) }
    val ordersError = remember { mutableStateOf<String?>(null) }
    val ordersLoading = remember { mutableStateOf(true) }
    // Holds one editable draft per loaded order, matched by order id; the form fields read from
    // these drafts and Save sends them.
    val rows = remember { mutableStateOf<List<OrderEditRow>>(emptyList()) }
    // Holds the ids of orders whose save is running; a card's Save button is disabled while its id
    // is in this set.
    val savingIds = remember { mutableStateOf<Set<Int>>(emptySet()) }
    LaunchedEffect(member.id) {
        loadMemberOrders(dependencies, clubId, member, ordersList, ordersError, ordersLoading)
        // Drafts are rebuilt from the loaded list after each load, so switching to another member
        // discards unsaved edits.
        rows.value = ordersList.value.map { it.toEditRow() }
    }
    ordersError.value?.let { Text(it, color = MaterialTheme.colors.error) }
    // The loading flag is checked so the empty message does not appear before the first load
    // finishes.
    if (!ordersLoading.value && rows.value.isEmpty()) Text(tr("members.noOrders", "Keine Bestellungen."))
    rows.value.forEach { row ->
        Card(Modifier.fillMaxWidth().padding(vertical = 4.dp), elevation = 1.dp) {
            Column(Modifier.padding(8.dp)) {
                if (!canWrite) {
                    Text("${row.order.item} · ${orderStatusLabel(lang, row.order.status)} · ${row.order.cost} / ${row.order.paidAmount}")
                    // Readers get a single summary line (item, status, cost / paid amount), and
                    // the editor below is skipped.
                    return@Column
                }
                fun change(new: OrderEditRow) {
                    // Replaces only the draft with this card's order id and keeps the other cards
                    // in their order.
                    rows.value = rows.value.map { if (it.order.id == row.order.id) new else it }
                }
                OrderField(row.draftItem, tr("orders.item", "Bezeichnung")) { change(row.copy(draftItem = it)) }
                Row {
                    // Offers four fixed status values; the one equal to the draft status gets a
                    // check mark.
                    listOf("requested", "ordered", "arrived", "handed_over").forEach { status ->
                        TextButton(onClick = { change(row.copy(draftStatus = status)) }) {
                            Text((if (row.draftStatus == status) "✓ " else "") + orderStatusLabel(lang, status), style = MaterialTheme.typography.caption)
                        }
                    }
                }
                OrderField(row.draftCost, tr("orders.cost", "Kosten")) { change(row.copy(draftCost = it)) }
                OrderField(row.draftPaidAmount, tr("orders.paid", "Bezahlt")) { change(row.copy(draftPaidAmount = it)) }
                OrderField(row.draftBudget, tr("orders.budget", "Budget")) { change(row.copy(draftBudget = it)) }
                CheckboxRow(row.draftPaidConfirmed, tr("orders.paidConfirmed", "Zahlung bestätigt")) { change(row.copy(draftPaidConfirmed = it)) }
                // Reads the newest draft for this order from rows rather than the captured row, so
                // edits made since this card was composed are saved too.
                TextButton(
                    onClick = { scope.launch { saveMemberOrderEdit(row.order, savingIds, dependencies, clubId, member.id, rows.value.first { it.order.id == row.order.id }, rows, ordersError) } },
                    enabled = row.order.id !in savingIds.value,
                ) { Text(tr("common.save", "Speichern")) }
            }
        }
    }
}

@Composable
private fun OrderField(value: String, label: String, onChange: (String) -> Unit) {
    OutlinedTextField(value = value, onValueChange = onChange, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}
