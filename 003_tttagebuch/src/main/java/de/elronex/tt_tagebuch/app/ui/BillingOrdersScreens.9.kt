/*
 * Compose helpers for a billing screen: rows that list billing templates with an optional delete
 * button, labels for the month-range fields and the template dropdown, and small setters over
 * MutableState. None of these helpers hold state of their own. Each one reads or writes a
 * MutableState passed in by its caller. A row's delete button hands its template to
 * setSelectedTemplate, and picking a dropdown item stores that template's id and closes the menu.
 * Label texts go through tr, with German fallback strings.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.BillingTemplateDto

@Composable
private fun BillingTemplateRow(
    canDelete: Boolean,
    dto: BillingTemplateDto,
    selected: MutableState<BillingTemplateDto?>,
    lang: String,
) {
    Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${dto.name} (v${dto.version})", fontWeight = FontWeight.Medium)
            // The caption appears only when the description is non-null and not blank, so an empty
            // or whitespace-only description adds no second line.
            dto.description?.takeIf { it.isNotBlank() }?.let { d ->
                Text(d, style = MaterialTheme.typography.caption)
            }
        }
        // When canDelete is false, no button is drawn at all. A click deletes nothing here; it
        // only passes this template and the caller's selection state to setSelectedTemplate.
        if (canDelete) {
            TextButton(onClick = { selectTemplate(dto, selected) }) { deleteButtonLabel(lang) }
        }
    }
}

private fun selectTemplate(
    dto: BillingTemplateDto,
    selected: MutableState<BillingTemplateDto?>,
) { setSelectedTemplate(selected, dto) }

@Composable
private fun deleteButtonLabel(lang: String) {
    Text(tr(lang, "billing.deleteTemplate", "Löschen"), color = MaterialTheme.colors.error)
}

private fun monthFromChanged(monthFrom: MutableState<String>, value: String) {
    setMonthFrom(monthFrom, value)
}

@Composable
private fun monthFromLabel(lang: String) {
    Text(tr(lang, "billing.monthFrom", "Monat von (YYYY-MM)"))
}

private fun monthToChanged(monthTo: MutableState<String>, value: String) {
    setMonthTo(monthTo, value)
}

@Composable
private fun monthToLabel(lang: String) {
    Text(tr(lang, "billing.monthTo", "Monat bis (YYYY-MM)"))
}

private fun readFlag(flag: MutableState<Boolean>): Boolean {
    return flag.value
}

private fun writeFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

private fun setFlagIfTrue(show: Boolean, flag: MutableState<Boolean>) {
    // This helper can only raise the flag. A false argument leaves the flag as it was, so a flag
    // that is already true stays true.
    if (show) writeFlag(flag, true)
}

@Composable
private fun selectedTemplateLabel(
    selectedId: MutableState<Int?>,
    templates: MutableState<List<BillingTemplateDto>>,
    lang: String,
) {
    val id = selectedTemplateIdOf(selectedId)
    // If the stored id is null or matches no template in the current list, t is null and the
    // "choose" prompt is shown instead of a name and version.
    val t = templatesOf(templates).find { it.id == id }
    Text(
        if (t == null) tr(lang, "common.choose", "Wählen")
        else "${t.name} (v${t.version})",
    )
}

private fun clearFlag(flag: MutableState<Boolean>) {
    writeFlag(flag, false)
}

@Composable
private fun templateMenuItems(
    templates: MutableState<List<BillingTemplateDto>>,
    selectedId: MutableState<Int?>,
    expanded: MutableState<Boolean>,
) {
    // The menu gets one item per template, in list order, so an empty list gives an empty menu.
    templatesOf(templates).forEach { dto ->
        DropdownMenuItem(onClick = { onTemplatePicked(dto, selectedId, expanded) }) {
            templateMenuItemLabel(dto)
        }
    }
}

private fun onTemplatePicked(
    dto: BillingTemplateDto,
    selectedId: MutableState<Int?>,
    expanded: MutableState<Boolean>,
) {
    // Clearing expanded right after storing the id means every pick also closes the dropdown.
    setSelectedTemplateId(selectedId, dto.id)
    writeFlag(expanded, false)
}
