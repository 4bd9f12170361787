/*
 * Builds the top bar and the filter controls for an orders list in Compose, with every visible
 * label looked up through MobileStrings using German fallback text. All state is hoisted: callers
 * pass MutableState holders, and the composables read and write them through property delegates,
 * so the caller decides what the values mean. The top bar only increments a refresh counter. The
 * filter block writes the search text, a raw status value and a club id as a string, where blank
 * means no restriction.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/**
 * Raw status value as stored on an order, paired with the translation key for its label; this list
 * order is also the order of the status menu entries.
 */
private val orderStatuses = listOf(
    "requested" to "orders.statusRequested",
    "ordered" to "orders.statusOrdered",
    "arrived" to "orders.statusArrived",
    "handed_over" to "orders.statusHandedOver"
)

/**
 * Passes language, key and fallback unchanged to MobileStrings.get; every string in this file is
 * fetched through it.
 */
internal fun ordersTr(language: String, key: String, fallback: String): String =
    MobileStrings.get(language, key, fallback)

// Unknown status values fall back to the "requested" label key, with the raw value as text fallback.
internal fun orderStatusLabel(language: String, value: String): String {
    // Example: "handed_over" resolves to "orders.statusHandedOver", while "cancelled" gets key
    // "orders.statusRequested" with "cancelled" as the fallback text.
    val key = orderStatuses.firstOrNull { it.first == value }?.second ?: "orders.statusRequested"
    return ordersTr(language, key, value)
}

@Composable
fun GlobalOrdersTopBar(
    language: String,
    refreshState: MutableIntState,
    onBack: () -> Unit
) {
    // Delegating to the caller's holder makes the increment below write straight into the caller's
    // counter.
    var refreshToken by refreshState
    TopAppBar {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, ordersTr(language, "common.back", "Zurück"))
        }
        Text(ordersTr(language, "orders.title", "Bestellungen"), modifier = Modifier.weight(1f))
        // Each tap only bumps the counter by one, so readers of the counter see a new value; the
        // number itself carries no other meaning here.
        TextButton(
            onClick = { refreshToken += 1 },
            modifier = Modifier.padding(end = 12.dp)
        ) {
            Text(ordersTr(language, "common.refresh", "Aktualisieren"))
        }
    }
}

@Composable
fun GlobalOrdersFilters(
    orders: List<MemberOrderDto>,
    language: String,
    showFiltersState: MutableState<Boolean>,
    searchTextState: MutableState<String>,
    statusFilterState: MutableState<String>,
    clubFilterState: MutableState<String>,
    showStatusMenuState: MutableState<Boolean>,
    showClubMenuState: MutableState<Boolean>
) {
    // The delegates write through to the caller's holders, including the two menu-open flags.
    var showFilters by showFiltersState
    var searchText by searchTextState
    var statusFilter by statusFilterState // "" = Alle
    var clubFilter by clubFilterState // clubId oder ""
    var showStatusMenu by showStatusMenuState
    var showClubMenu by showClubMenuState
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The switch only controls whether the status and club selectors are composed; the search
        // field stays visible either way.
        Switch(checked = showFilters, onCheckedChange = { showFilters = it })
        OutlinedTextField(
            value = searchText,
            onValueChange = { searchText = it },
            label = { Text(ordersTr(language, "orders.searchPlaceholder", "Suche")) },
            singleLine = true,
            modifier = Modifier.weight(1f)
        )
    }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        // When hidden, the selectors leave the stored status and club filters unchanged.
        if (showFilters) {
            Text(ordersTr(language, "orders.filters", "Filter"), style = MaterialTheme.typography.subtitle1)
            Box(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
                TextButton(onClick = { showStatusMenu = true }, modifier = Modifier.fillMaxWidth()) {
                    // Blank shows the all-statuses label; any other value goes through
                    // orderStatusLabel, so an unknown value shows with the requested label key.
                    Text(
                        if (statusFilter.isBlank()) ordersTr(language, "orders.filterAllStatuses", "Alle Status")
                        else orderStatusLabel(language, statusFilter)
                    )
                }
                DropdownMenu(expanded = showStatusMenu, onDismissRequest = { showStatusMenu = false }) {
                    // This first entry clears the filter to blank; every entry also closes the
                    // menu.
                    DropdownMenuItem(
                        onClick = {
                            statusFilter = ""
                            showStatusMenu = false
                        },
                        content = { Text(ordersTr(language, "orders.filterAllStatuses", "Alle Status")) }
                    )
                    // Choosing an entry stores the raw value, e.g. "arrived", not its translation
                    // key.
                    orderStatuses.forEach { (value, key) ->
                        DropdownMenuItem(
                            onClick = {
                                statusFilter = value
                                showStatusMenu = false
                            },
                            content = { Text(ordersTr(language, key, value)) }
                        )
                    }
                }
            }
                Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    // Clubs come only from the given orders and are recomputed when orders
                    // changes. distinctBy keeps the first name seen per clubId, and sortedBy puts
                    // null names first. Example: clubs (5,"B"), (3,"A"), (5,"B") become [(3,"A"),
                    // (5,"B")].
                    val clubs = remember(orders) { orders.map { it.clubId to it.club?.name }.distinctBy { it.first }.sortedBy { it.second } }
                    TextButton(onClick = { showClubMenu = true }, modifier = Modifier.fillMaxWidth()) {
                        // The filter holds the id as text, so the match compares id.toString(); if
                        // no current order has that club, the raw id string is shown.
                        Text(
                            if (clubFilter.isBlank()) ordersTr(language, "orders.filterAllClubs", "Alle Vereine")
                            else (clubs.firstOrNull { it.first.toString() == clubFilter }?.second ?: clubFilter)
                        )
                    }
                    DropdownMenu(expanded = showClubMenu, onDismissRequest = { showClubMenu = false }) {
                    DropdownMenuItem(
                        onClick = {
                            clubFilter = ""
                            showClubMenu = false
                        },
                        content = { Text(ordersTr(language, "orders.filterAllClubs", "Alle Vereine")) }
                    )
                    // Selecting a club stores its id as text, e.g. clubId 7 as "7"; clubs without
                    // a name are listed by their id.
                    clubs.forEach { (id, name) ->
                        DropdownMenuItem(
                            onClick = {
                                clubFilter = id.toString()
                                showClubMenu = false
                            },
                            content = { Text(name ?: id.toString()) }
                        )
                    }
                    }
                }
        }
    }
}
