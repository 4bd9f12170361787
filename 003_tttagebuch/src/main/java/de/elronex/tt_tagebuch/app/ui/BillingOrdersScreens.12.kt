package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.BillingRunDto
import de.elronex.tt_tagebuch.shared.api.models.BillingTemplateDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Delete confirmations of BillingClubScreen.
// tr(key, fallback) is the screen's translation lookup for the current language.

/** Confirm button of the billing run delete dialog; [deleteRun] is started in [scope]. */
@Composable
internal fun DeleteBillingRunConfirmButton(
    scope: CoroutineScope,
    tr: (key: String, fallback: String) -> String,
    deleteRun: suspend CoroutineScope.() -> Unit,
) {
    // onClick cannot suspend, so the deletion runs as a coroutine in scope. The button does not
    // clear the pending run, so each tap launches another deleteRun.
    TextButton(onClick = { scope.launch(block = deleteRun) }) {
        Text(tr("common.delete", "Löschen"))
    }
}

/** Cancel button of the billing run delete dialog: clears the run pending deletion. */
@Composable
internal fun CancelBillingRunDeleteButton(
    pendingRun: MutableState<BillingRunDto?>,
    tr: (key: String, fallback: String) -> String,
) {
    // Remembered without keys, so the lambda keeps the first pendingRun state it was given.
    val onCancel: () -> Unit = remember { { pendingRun.value = null } }
    TextButton(onClick = onCancel) {
        Text(tr("common.cancel", "Abbrechen"))
    }
}

/** Dialog asking whether [template] should be deleted; [deleteTemplate] is started in [scope]. */
@Composable
internal fun DeleteBillingTemplateDialog(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    template: BillingTemplateDto,
    language: String,
    pendingTemplate: MutableState<BillingTemplateDto?>,
    tr: (key: String, fallback: String) -> String,
    deleteTemplate: suspend CoroutineScope.() -> Unit,
) {
    // Dismissing from outside the buttons and Cancel both only clear pendingTemplate. Neither
    // starts a deletion.
    val onDismiss: () -> Unit = remember { { pendingTemplate.value = null } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val onDelete: () -> Unit = remember(scope, dependencies, template, language) {
                { scope.launch(block = deleteTemplate) }
            }
            TextButton(onClick = onDelete) {
                Text(tr("common.delete", "Löschen"))
            }
        },
        dismissButton = {
            val onCancel: () -> Unit = remember { { pendingTemplate.value = null } }
            TextButton(onClick = onCancel) {
                Text(tr("common.cancel", "Abbrechen"))
            }
        },
        title = { Text(tr("billing.deleteTemplate", "Vorlage löschen")) },
        text = { Text(tr("billing.deleteTemplateConfirm", "Vorlage wirklich löschen?")) },
    )
}
