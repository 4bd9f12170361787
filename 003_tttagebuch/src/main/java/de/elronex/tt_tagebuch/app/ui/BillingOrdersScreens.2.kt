/*
 * Shows every order from the user's clubs in one scrollable list, lets the user filter it and edit
 * each order in place. A LaunchedEffect keyed on a reload counter fetches the orders through
 * memberOrdersApi.listGlobal() and turns each one into an OrderEditRow, which holds the saved
 * order next to its editable draft values. The filter inputs and rows feed a remembered filtered
 * list, and each card writes edits back into rows by order id. Saving is handed to launchOrderEdit
 * together with the rows, saving-id and error state holders.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies

/**
 * Outer padding of the whole scrollable column.
 */
private val HubPad = 16.dp

/**
 * Keeps all screen state in local remembered values, so leaving the screen drops unsaved drafts
 * and filter choices. onBack is only wired to the back icon.
 */
@Composable
internal fun GlobalOrdersScreen(
    dependencies: AppDependencies,
    onBack: () -> Unit
) {
    val language = LocalLanguageCode.current
    val scope = rememberCoroutineScope()
    var loading by remember { mutableStateOf(true) }
    // Held both as a state object and a delegate because errorState itself is passed to
    // launchOrderEdit, while the screen reads and writes it through error.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // Each increment restarts the loading effect; the refresh button is the only writer.
    var reloadKey by remember { mutableIntStateOf(0) }
    // Like errorState, the holder rowsState goes to launchOrderEdit, and the local code uses the
    // rows delegate.
    val rowsState = remember { mutableStateOf<List<OrderEditRow>>(emptyList()) }
    var rows by rowsState
    // Ids of orders being saved; a card's save button is disabled and shows its busy label while
    // its id is in this set.
    val savingIds = remember { mutableStateOf<Set<Int>>(emptySet()) }
    // When false, rows that are both paidConfirmed and handed_over are hidden; the switch labelled
    // as showing completed orders turns them back on.
    var includeDrafts by remember { mutableStateOf(false) }
    var nameQuery by remember { mutableStateOf("") }
    var statusQuery by remember { mutableStateOf("") }
    // The club and completion filters keep their state objects because the menu helpers receive
    // and write the holders directly; an empty string means no filter.
    val clubQueryState = remember { mutableStateOf("") }
    var clubQuery by clubQueryState
    val completionQueryState = remember { mutableStateOf("") }
    var completionQuery by completionQueryState
    var statusMenuOpen by remember { mutableStateOf(false) }
    val clubMenuOpenState = remember { mutableStateOf(false) }
    var clubMenuOpen by clubMenuOpenState
    val completionMenuOpenState = remember { mutableStateOf(false) }
    var completionMenuOpen by completionMenuOpenState
    var selectedClubIds by remember { mutableStateOf(setOf<Int>()) }

    // Clears the error before each load. On failure only the message is stored and rows keep their
    // previous content, so an earlier list stays on screen under the error text.
    LaunchedEffect(reloadKey) {
        loading = true
        error = null
        runCatching { dependencies.memberOrdersApi.listGlobal() }
            .onSuccess { response -> rows = response.orders.map { it.toEditRow() } }
            .onFailure { error = it.message }
        loading = false
    }

    // Builds one entry per distinct clubId, keeping the first name seen, and sorts by name; a
    // missing club name becomes "". For example clubs (3,"B"), (1,"A"), (3,"B") give [(1,"A"),
    // (3,"B")]. A null clubId can appear as an entry.
    val clubOptions = remember(rows) {
        rows.map { it.order.clubId to (it.order.club?.name ?: "") }
            .distinctBy { it.first }
            .sortedWith(compareBy<Pair<Int?, String>> { it.second })
    }
    // All conditions must hold. They read the saved order, not the drafts, so a row does not
    // vanish while it is being edited.
    val filtered = remember(rows, includeDrafts, nameQuery, statusQuery, clubQuery, completionQuery) {
        // The completion filter and the completed-row switch combine. With the switch off and
        // completionQuery "handed_over", only handed-over rows that are not paidConfirmed remain.
        // Any completion value other than "paid" or "handed_over", including "", keeps every row.
        rows.filter { row ->
            (statusQuery.isBlank() || row.order.status == statusQuery) &&
                (clubQuery.isBlank() || row.order.clubId?.toString() == clubQuery) &&
                (includeDrafts || !(row.order.paidConfirmed && row.order.status == "handed_over")) &&
                when (completionQuery) {
                    "paid" -> row.order.paidConfirmed
                    "handed_over" -> row.order.status == "handed_over"
                    else -> true
                } &&
                (nameQuery.isBlank() || run {
                    // A query of only spaces counts as blank and is skipped by the isBlank check,
                    // so trimming here only affects queries with real text.
                    val query = nameQuery.trim().lowercase()
                    // Fields are joined with spaces, so a query can span them. For example, first
                    // name "Ab" and last name "Cd" give "ab cd", which matches the query "ab cd".
                    // The saved item is searched, so matches do not follow unsaved edits.
                    listOf(row.order.item, row.order.club?.name, row.order.member?.firstName, row.order.member?.lastName)
                        .filterNotNull()
                        .joinToString(" ")
                        .lowercase()
                        .contains(query)
                })
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(HubPad),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { HubBackIcon(language) }
            Column(Modifier.weight(1f)) {
                Text(language.translate("orders.globalTitle", "Bestellungen"), style = MaterialTheme.typography.h6)
                Text(
                    language.translate("orders.globalSubtitle", "Übersicht über Bestellungen in deinen Vereinen."),
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.caption
                )
            }
            // Disabled while loading, so a second press cannot bump the key while a load is still
            // running.
            TextButton(
                enabled = !loading,
                onClick = {
                    reloadKey += 1
                }
            ) {
                HubRefreshButtonText(language)
            }
        }

        Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Changing the switch only recomputes filtered; nothing is fetched again.
            Switch(checked = includeDrafts, onCheckedChange = { includeDrafts = it })
            Text(language.translate("orders.showCompleted", "Erledigte anzeigen"), modifier = Modifier.padding(start = 8.dp))
        }

        OutlinedTextField(
            value = nameQuery,
            onValueChange = { nameQuery = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { nameFieldLabel(language) },
            singleLine = true
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = language.translate("orders.status", "Status"),
                    style = MaterialTheme.typography.caption
                )
                // The Box gives the DropdownMenu its anchor, so the menu opens at the filter
                // button.
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    TextButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { statusMenuOpen = true }
                    ) {
                        statusFilterButtonText(statusQuery, language)
                    }
                    DropdownMenu(
                        expanded = statusMenuOpen,
                        onDismissRequest = { statusMenuOpen = false }
                    ) {
                        // Unlike the club and completion menus, the status menu gets plain
                        // callbacks. onSelect stores the chosen value, which is compared exactly
                        // with order.status in filtered.
                        statusMenuItems(
                            currentValue = statusQuery,
                            onSelect = { value -> statusQuery = value },
                            onDismiss = { statusMenuOpen = false },
                            language = language
                        )
                    }
                }
            }
            Column(Modifier.weight(1f)) {
                Text(language.translate("orders.club", "Verein"), style = MaterialTheme.typography.caption)
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    TextButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { clubMenuOpen = true }
                    ) {
                        // Receives all options, including a possible null-id entry, plus the
                        // current query to build the button text.
                        clubFilterButtonText(clubOptions, clubQuery, language)
                    }
                    DropdownMenu(
                        expanded = clubMenuOpen,
                        onDismissRequest = { clubMenuOpen = false }
                    ) {
                        // Entries with a null club id are dropped here, so only real clubs can be
                        // picked. The helper writes the chosen value into clubQueryState and
                        // closes the menu through clubMenuOpenState.
                        globalOrdersFilterMenuContent(
                            groupedOrders = clubOptions.mapNotNull { (id, name) -> id?.let { it to name } },
                            selectedFilterValue = clubQueryState,
                            filterMenuExpanded = clubMenuOpenState,
                            language = language
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = language.translate("mobile.ordersCompletionFilter", "Abschluss"),
                    style = MaterialTheme.typography.caption
                )
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    TextButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { completionMenuOpen = true }
                    ) {
                        // Reads the completion state holder directly instead of the
                        // completionQuery delegate.
                        completionFilterLabel(completionQueryState, language)
                    }
                    DropdownMenu(
                        expanded = completionMenuOpen,
                        onDismissRequest = { completionMenuOpen = false }
                    ) {
                        completionFilterMenuContent(
                            completionFilter = completionQueryState,
                            completionFilterMenuExpanded = completionMenuOpenState,
                            language = language
                        )
                    }
                }
            }
        }

        // Shown above the spinner or list, so a load error stays visible next to any rows kept
        // from before.
        error?.let { Text(it, modifier = Modifier.padding(top = 8.dp), color = MaterialTheme.colors.error) }

        // The spinner replaces both the empty text and the list while loading is true.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.padding(top = 24.dp))
        } else if (filtered.isEmpty()) {
            Text(
                language.translate("orders.noOrdersGlobal", "Keine Bestellungen."),
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f)
            )
        } else {
            // Filtering uses the saved order, but every input in the card shows and edits the
            // draft fields of row.
            filtered.forEach { row ->
                val order = row.order
                // Rows without a member id or club id are skipped with return@forEach, because
                // both ids are passed to launchOrderEdit as non-null values.
                val memberId = order.memberId ?: return@forEach
                val clubId = order.clubId ?: return@forEach
                Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), elevation = 1.dp) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            // The checkbox appears only when the draft marks the order paid. It is
                            // always drawn checked, and a tap removes this club id from
                            // selectedClubIds.
                            if (row.draftPaidConfirmed) {
                                Checkbox(
                                    checked = true,
                                    onCheckedChange = { selectedClubIds = selectedClubIds - clubId }
                                )
                            }
                            // Fixed-width gap in front of the member name, whether or not the
                            // checkbox is shown.
                            Spacer(modifier = Modifier.width(40.dp))
                            Text(
                                text = memberName(order.member),
                                style = MaterialTheme.typography.subtitle2,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        // When the order has no club object, the translated "Verein" label is
                        // shown in place of a name.
                        Text(
                            text = (order.club?.name ?: language.translate("orders.club", "Verein")),
                            style = MaterialTheme.typography.caption,
                            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)
                        )
                        // memberId is known to be non-null here because of the early skip above.
                        Text("#${order.memberId}", style = MaterialTheme.typography.caption)
                        // Each edit replaces only the row with this order id and sets draftDirty.
                        // rows is rebuilt, so filtered and clubOptions recompute, but they read
                        // the saved order and the card stays in place.
                        OutlinedTextField(
                            value = row.draftItem,
                            onValueChange = { value ->
                                rows = rows.map {
                                    if (it.order.id == order.id) it.copy(draftItem = value, draftDirty = true) else it
                                }
                            },
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                            label = { Text(language.translate("orders.item", "Artikel")) }
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = language.translate("orders.status", "Status"),
                                style = MaterialTheme.typography.body2,
                                modifier = Modifier.width(70.dp)
                            )
                            // Toggles between two states only: "handed_over" becomes "ordered",
                            // and any other draft status, such as "ordered", becomes
                            // "handed_over". Only the draft changes until saved.
                            TextButton(
                                modifier = Modifier.fillMaxWidth(),
                                onClick = {
                                    val newStatus = if (row.draftStatus == "handed_over") "ordered" else "handed_over"
                                    rows = rows.map {
                                        if (it.order.id == order.id) it.copy(draftStatus = newStatus, draftDirty = true) else it
                                    }
                                }
                            ) { Text(orderStatusLabel(language, row.draftStatus), color = Color.Black) }
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(
                                    text = language.translate("orders.amount", "Betrag"),
                                    style = MaterialTheme.typography.caption
                                )
                                // Amount is kept as the raw typed text in draftCost; nothing here
                                // checks whether it is a number.
                                OutlinedTextField(
                                    value = row.draftCost,
                                    onValueChange = { value ->
                                        rows = rows.map {
                                            if (it.order.id == order.id) it.copy(draftCost = value, draftDirty = true) else it
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                            Column(Modifier.weight(1f)) {
                                Text(
                                    text = language.translate("orders.size", "Größe"),
                                    style = MaterialTheme.typography.caption
                                )
                                OutlinedTextField(
                                    value = row.draftSize,
                                    onValueChange = { value ->
                                        rows = rows.map {
                                            if (it.order.id == order.id) it.copy(draftSize = value, draftDirty = true) else it
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                        }
                        OutlinedTextField(
                            value = row.draftText,
                            onValueChange = { value ->
                                rows = rows.map {
                                    if (it.order.id == order.id) it.copy(draftText = value, draftDirty = true) else it
                                }
                            },
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                            label = { Text(language.translate("orders.comment", "Kommentar")) }
                        )
                        // Dates come from the saved order, not the drafts. A missing paidOn shows
                        // the translated "offen" text and a missing handedOverOn shows a dash.
                        Text(
                            text = listOf(
                                "${language.translate("orders.orderedOn", "Bestellt am")}: ${localDateStringForDisplay(row.order.orderDate, language)}",
                                "${language.translate("orders.paidOn", "Bezahlt am")}: ${row.order.paidOn?.let { localDateStringForDisplay(it, language) } ?: language.translate("orders.unpaid", "offen")}",
                                "${language.translate("orders.handedOverOn", "Übergeben am")}: ${row.order.handedOverOn?.let { localDateStringForDisplay(it, language) } ?: "—"}"
                            ).joinToString("\n"),
                            style = MaterialTheme.typography.caption,
                            color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f)
                        )
                        // The save button is enabled only when the order is not already saving and
                        // row.hasChanges() is true. launchOrderEdit receives the state holders
                        // themselves rather than their current values, and row is the snapshot
                        // taken during this composition.
                        Button(
                            onClick = { launchOrderEdit(scope, order, rowsState, dependencies, clubId, memberId, row, savingIds, errorState) },
                            enabled = order.id !in savingIds.value && row.hasChanges()
                        ) { saveLabel(order.id in savingIds.value, language) }
                    }
                }
            }
        }
    }
}
