/*
 * Fetches the user's click-TT account and its status from the account API, then shows a spinner,
 * an account card, or an empty state with a link button. All screen state lives in remembered
 * holders that are passed as holders to helper composables and callbacks. Those helpers change
 * messages, toggle the editor and delete dialogs, or bump the refresh counter to start a reload.
 * The dialogs are declared after the column, so they draw over the screen content.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountDto
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountStatusDto
import kotlin.coroutines.cancellation.CancellationException

private val PersonalHubPad = 20.dp
/**
 * Minimum height for the link button, so its touch target stays at least 48dp tall.
 */
private val PersonalHubTouchMin = 48.dp

// Loads the click-TT account and its status, shows them, and hosts the editor and delete dialogs.
@Composable
internal fun ClickTtAccountScreen(
    dependencies: AppDependencies,
    onBack: () -> Unit,
) {
    val languageCode = LocalLanguageCode.current
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val account = remember { mutableStateOf<ClickTtAccountDto?>(null) }
    val status = remember { mutableStateOf<ClickTtAccountStatusDto?>(null) }
    val err = remember { mutableStateOf<String?>(null) }
    // Helpers that change this counter restart the LaunchedEffect keyed on it, which cancels any
    // load still running and fetches again.
    val refresh = remember { mutableIntStateOf(0) }
    val showEditor = remember { mutableStateOf(false) }
    // Passed to the editor dialog together with showEditor; the open, close, save and verify
    // helpers each receive both holders.
    val loginMode = remember { mutableStateOf(false) }
    val verifyBusy = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    val infoMsg = remember { mutableStateOf<String?>(null) }

    // Reloads whenever the refresh counter changes.
    LaunchedEffect(refresh.value) {
        // Set before every fetch, so on a reload the spinner replaces the old card and any earlier
        // error text is removed.
        loading.value = true
        err.value = null
        try {
            // The two calls run one after the other; if getAccount throws, getStatus is never
            // called and the account and status from the last load stay as they were.
            val env = dependencies.clickTtAccountApi.getAccount()
            val st = dependencies.clickTtAccountApi.getStatus()
            account.value = env.account
            status.value = st
        } catch (e: Throwable) {
            // Rethrowing cancellation lets a restarted load stop quietly instead of recording an
            // error and clearing the loading flag.
            if (e is CancellationException) throw e
            // A null message leaves err at null, so a failure without a message shows no error
            // text.
            err.value = e.message
        }
        // Reached after success or after an ordinary failure, but not after cancellation.
        loading.value = false
    }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(PersonalHubPad),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PersonalHubTopBar(
            translate(languageCode, "navigation.clickTtAccount", "HTTV / click-TT-Account"),
            onBack,
        )
        infoMsg.value?.let {
            Text(it, color = MaterialTheme.colors.primary, modifier = Modifier.padding(bottom = 8.dp))
        }
        err.value?.let {
            Text(it, color = MaterialTheme.colors.error, modifier = Modifier.padding(bottom = 8.dp))
        }
        when {
            // Loading is checked first, so an account that is already loaded stays hidden during a
            // reload. A failed load with no account falls through to the else branch and shows
            // both the error text and the link button.
            loading.value ->
                CircularProgressIndicator(modifier = Modifier.padding(top = 24.dp))
            account.value != null -> {
                val dto = account.value!!
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    elevation = 1.dp,
                ) {
                    // The state holders are passed rather than their values, so the card content
                    // can set messages, open dialogs and trigger a refresh.
                    ClickTtAccountCardContent(dto, scope, dependencies, languageCode, status, loginMode, showEditor, verifyBusy, err, refresh, infoMsg, confirmDelete)
                }
            }
            else -> {
                Text(
                    translate(languageCode, "mobile.clickTt.none", "Es ist noch kein HTTV-/click-TT-Account hinterlegt."),
                )
                Button(
                    onClick = { openClickTtEditor(loginMode, showEditor) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .heightIn(min = PersonalHubTouchMin),
                ) {
                    linkLabel(languageCode)
                }
            }
        }
    }
    if (showEditor.value) {
        // The current account is passed even though it may be null, as it is when the editor is
        // opened from the link button.
        ClickTtEditorDialog(
            account.value,
            loginMode.value,
            { key: String, fallback: String -> translate(languageCode, key, fallback) },
            { closeEditor(showEditor, loginMode) },
            { onSaved(showEditor, loginMode, refresh, languageCode, infoMsg) },
            { onVerified(showEditor, loginMode, refresh, languageCode, infoMsg) },
            scope,
            dependencies.clickTtAccountApi,
        )
    }
    if (confirmDelete.value) {
        // Dismissing the dialog goes through closeDeleteConfirm. The confirm button receives the
        // account, status, refresh and message holders, so it can update the screen after a
        // delete.
        AlertDialog(
            onDismissRequest = { closeDeleteConfirm(confirmDelete) },
            confirmButton = {
                deleteButton(scope, dependencies, languageCode, account, status, confirmDelete, refresh, infoMsg, err)
            },
            dismissButton = {
                ClickTtDeleteDismissButton(confirmDelete, languageCode)
            },
            title = {
                deleteTitle(languageCode)
            },
            text = {
                deleteMessage(languageCode)
            },
        )
    }
}
