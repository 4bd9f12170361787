/*
 * Builds the dropdown contents and the current-selection label for two order filters, one by club
 * and one by completion state. Both filters are plain strings held in MutableState that the caller
 * owns, and an empty string means no filter. The club filter stores a club id as text, and the
 * completion filter stores "paid" or "handed_over". Each menu item writes its value into that
 * state and then sets the matching expanded flag to false, which closes the menu.
 * completionFilterLabel reads the same state, so it shows whatever the menu last picked.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Dropdown menus and item labels used by the global orders screen filters.
@Composable
internal fun ColumnScope.globalOrdersFilterMenuContent(
    groupedOrders: List<Pair<Int, String>>,
    selectedFilterValue: MutableState<String>,
    filterMenuExpanded: MutableState<Boolean>,
    language: String
) {
    // Remembered without keys, so the same lambda is reused across recompositions; writing an
    // empty string clears the club filter.
    val onAllClubsClick = remember {
        {
            selectedFilterValue.value = ""
            filterMenuExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onAllClubsClick) {
        Text(
            text = ordersTr(
                language,
                "orders.filterAllClubs",
                "Alle Vereine"
            )
        )
    }
    // One item per pair, in the given order; for example, club 7 stores "7", and duplicate ids
    // give duplicate items that set the same value.
    groupedOrders.forEach { (clubId, clubName) ->
        val onClubClick = remember(clubId) {
            {
                selectedFilterValue.value = clubId.toString()
                filterMenuExpanded.value = false
            }
        }
        DropdownMenuItem(onClick = onClubClick) {
            // Fall back to the club id when no name is known
            Text(clubName.ifBlank { clubId.toString() })
        }
    }
}

/**
 * Any value other than the two known codes, including "" or an unknown string, falls through to
 * the "all" label.
 */
@Composable
internal fun RowScope.completionFilterLabel(
    completionFilter: MutableState<String>,
    language: String
) {
    Text(
        text = when (completionFilter.value) {
            "paid" -> ordersTr(
                language,
                "orders.filterPaid",
                "Bezahlt"
            )
            "handed_over" -> ordersTr(
                language,
                "orders.filterHandedOver",
                "Übergeben"
            )
            else -> ordersTr(
                language,
                "orders.filterAllCompletionStates",
                "Alle"
            )
        }
    )
}

@Composable
internal fun ColumnScope.completionFilterMenuContent(
    completionFilter: MutableState<String>,
    completionFilterMenuExpanded: MutableState<Boolean>,
    language: String
) {
    val onAllClick = remember {
        {
            completionFilter.value = ""
            completionFilterMenuExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onAllClick) {
        Text(
            text = ordersTr(
                language,
                "orders.filterAllCompletionStates",
                "Alle"
            )
        )
    }
    // These stored codes must match the strings completionFilterLabel checks, or the label falls
    // back to "all".
    val onPaidClick = remember {
        {
            completionFilter.value = "paid"
            completionFilterMenuExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onPaidClick) {
        Text(
            text = ordersTr(
                language,
                "orders.filterPaid",
                "Bezahlt"
            )
        )
    }
    val onHandedOverClick = remember {
        {
            completionFilter.value = "handed_over"
            completionFilterMenuExpanded.value = false
        }
    }
    DropdownMenuItem(onClick = onHandedOverClick) {
        Text(
            text = ordersTr(
                language,
                "orders.filterHandedOver",
                "Übergeben"
            )
        )
    }
}
