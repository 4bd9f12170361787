/*
 * Renders one billing run as a Compose card showing its recipient, period, hourly rate and status,
 * with a PDF action and, when allowed, a delete action. The caller's shared state ties the pieces
 * together: selectedRunIds marks runs with work in flight, confirmDeleteDto holds the run chosen
 * for deletion, and error and reloadToken are handed to the suspend helpers. Choosing delete on
 * the card only records the run. DeleteBillingButton is the control that launches
 * deleteBillingRun, and clearSelectedBillingRun resets the choice to null.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.BillingRunDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun BillingRunContent(
    dto: BillingRunDto,
    lang: String,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    context: Context,
    showAlwaysDelete: Boolean,
    selectedRunIds: MutableState<Set<Int>>,
    error: MutableState<String?>,
    reloadToken: MutableIntState,
    confirmDeleteDto: MutableState<BillingRunDto?>,
) {
    // A missing recipient, period end or status falls back to a dash, so each line still renders;
    // hourlyRate is printed as is.
    Column(Modifier.padding(12.dp)) {
        Text(dto.selfRecipientName ?: "–", fontWeight = FontWeight.Medium)
        Text(
            "${dto.periodStart ?: "–"} – ${dto.periodEnd ?: "–"}",
            style = MaterialTheme.typography.caption,
        )
        Text(
            "${lang.translate("billing.hourlyRate", "Stundenlohn")}: ${dto.hourlyRate} · ${lang.translate("common.status", "Status")}: ${dto.status ?: "–"}",
            style = MaterialTheme.typography.caption,
        )
        Row(
            Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A run whose id is in the set is currently being processed
            val busy = dto.id in selectedRunIds.value
            // The button is disabled while the run's id is in selectedRunIds, so a second tap
            // cannot launch another generation for the same run while one is in the set.
            Button(
                onClick = {
                    scope.launch {
                        generateRunAndSharePdf(dto, selectedRunIds, error, dependencies, lang, context, reloadToken)
                    }
                },
                enabled = !busy,
            ) {
                Text(
                    if (busy) "…" else lang.translate("billing.generateAndDownloadPdf", "PDF"),
                )
            }
            // Deletion is offered only when the caller enables it and runDeletable accepts the
            // run's status; the tap just stores the dto in confirmDeleteDto instead of deleting
            // anything.
            if (showAlwaysDelete && runDeletable(dto.status)) {
                TextButton(onClick = { confirmDeleteDto.value = dto }) {
                    Text(lang.translate("billing.deleteBilling", "Löschen"), color = MaterialTheme.colors.error)
                }
            }
        }
    }
}

@Composable
private fun DeleteBillingButton(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    dto: BillingRunDto,
    lang: String,
    reloadToken: MutableIntState,
    error: MutableState<String?>,
    confirmVisible: MutableState<String?>,
    confirmDeleteDto: MutableState<BillingRunDto?>,
) {
    // The delete runs in the given scope, so the click handler returns at once; reloadToken,
    // confirmVisible, confirmDeleteDto and error are passed along for deleteBillingRun to update.
    TextButton(onClick = {
        scope.launch { deleteBillingRun(dependencies, dto, reloadToken, confirmDeleteDto, lang, confirmVisible, error) }
    }) {
        Text(lang.translate("billing.deleteBilling", "Löschen"))
    }
}

/**
 * Setting the value to null clears the pending run, so any reader of confirmDeleteDto sees that no
 * run is selected.
 */
private fun clearSelectedBillingRun(confirmDeleteDto: MutableState<BillingRunDto?>) {
    confirmDeleteDto.value = null
}

@Composable
private fun deleteTitleText(lang: String) {
    Text(lang.translate("billing.deleteBilling", "Löschen"))
}

@Composable
private fun deleteConfirmText(lang: String) {
    Text(lang.translate("billing.deleteConfirm", "Abrechnungslauf wirklich löschen?"))
}
