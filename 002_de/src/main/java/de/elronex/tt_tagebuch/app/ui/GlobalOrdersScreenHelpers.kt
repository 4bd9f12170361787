package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import de.elronex.tt_tagebuch.shared.api.models.OrderMemberSnippetDto
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Labels, menus and formatters that GlobalOrdersScreen (BillingOrdersScreens.2.kt) calls by these names.

@Composable
internal fun HubBackIcon(language: String) {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = language.translate("common.back", "Zurück"))
}

@Composable
internal fun HubRefreshButtonText(language: String) {
    Text(language.translate("common.refresh", "Aktualisieren"))
}

@Composable
internal fun nameFieldLabel(language: String) {
    Text(language.translate("orders.searchPlaceholder", "Suche"))
}

@Composable
internal fun statusFilterButtonText(statusQuery: String, language: String) {
    Text(if (statusQuery.isBlank()) language.translate("orders.filterAllStatuses", "Alle Status") else orderStatusLabel(language, statusQuery))
}

/** "All" (the empty value) first, then the four statuses in the order of the status buttons. */
@Composable
internal fun ColumnScope.statusMenuItems(currentValue: String, onSelect: (String) -> Unit, onDismiss: () -> Unit, language: String) {
    (listOf("") + listOf("requested", "ordered", "arrived", "handed_over")).forEach { value ->
        DropdownMenuItem(onClick = {
            onSelect(value)
            onDismiss()
        }) { Text((if (value == currentValue) "✓ " else "") + if (value.isEmpty()) language.translate("orders.filterAllStatuses", "Alle Status") else orderStatusLabel(language, value)) }
    }
}

@Composable
internal fun clubFilterButtonText(options: List<Pair<Int?, String>>, clubQuery: String, language: String) {
    Text(
        if (clubQuery.isBlank()) language.translate("orders.filterAllClubs", "Alle Vereine")
        else options.firstOrNull { it.first?.toString() == clubQuery }?.second?.ifBlank { null } ?: clubQuery,
    )
}

internal fun memberName(member: OrderMemberSnippetDto?): String =
    listOfNotNull(member?.firstName, member?.lastName).joinToString(" ").ifBlank { "—" }

/** An ISO date (or date-time) as dd.MM.yyyy; text that is not such a date is shown as it is, null as a dash. */
internal fun localDateStringForDisplay(value: String?, language: String): String =
    value?.let { runCatching { LocalDate.parse(it.take(10)).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) }.getOrDefault(it) } ?: "—"
