/*
 * Loads, edits, saves and deletes the member transfer configuration of the current club. Each form
 * field is its own MutableState, and the load fills them all through applyFromApi. Save and delete
 * pass the same states to mobileMemberTransferSave and mobileMemberTransferDelete, together with
 * busy, error and hasConfig. The busy flag gates both buttons. Write permission decides whether
 * the fields can be edited and whether the buttons appear at all.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteMembers
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

/** ClubStammdatenSection.MemberTransfer: the chosen club's member transfer configuration (load, save, delete). */
@Composable
internal fun MemberTransferConfigScreen(dependencies: AppDependencies, perms: UserClubPermissions, onBack: () -> Unit) {
    // Registered before the early return below, so the back gesture works even when no club is
    // selected.
    BackHandler(onBack = onBack)
    // Nothing is rendered when there is no current club.
    val clubId = dependencies.clubManager.state.collectAsState().value.currentClubId ?: return
    val canWrite = perms.canWriteMembers()
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    // Starts true so Save and Delete stay disabled until the first load has finished, whether it
    // succeeded or failed.
    val busy = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val hasConfig = remember { mutableStateOf(false) }
    val server = remember { mutableStateOf("") }
    val transferEndpoint = remember { mutableStateOf("") }
    // Shows POST before anything is loaded.
    val transferMethod = remember { mutableStateOf("POST") }
    val transferTemplate = remember { mutableStateOf("") }
    val useBulk = remember { mutableStateOf(false) }
    val bulkWrap = remember { mutableStateOf("") }
    val loginUser = remember { mutableStateOf("") }
    val loginPass = remember { mutableStateOf("") }
    // Reloads when the club changes; on failure only the error is set, and the fields keep
    // whatever values they held.
    LaunchedEffect(clubId) {
        runCatching { dependencies.memberTransferConfigApi.get(clubId) }
            .onSuccess { applyFromApi(hasConfig, server, transferEndpoint, transferMethod, transferTemplate, useBulk, bulkWrap, loginUser, loginPass, it) }
            .onFailure { error.value = it.message }
        busy.value = false
    }
    // The whole form scrolls vertically, so multi-line templates and the button row stay
    // reachable.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(tr("memberTransferDialog.title", "Mitgliedstransfer"), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
            TextButton(onClick = onBack) { Text(tr("mobile.back", "Zurück")) }
        }
        // Tells the user whether a stored configuration exists, based on hasConfig.
        Text(
            if (hasConfig.value) tr("memberTransferDialog.configured", "Konfiguration gespeichert.") else tr("memberTransferDialog.notConfigured", "Noch keine Konfiguration."),
            style = MaterialTheme.typography.caption,
        )
        ConfigField(server, tr("memberTransferDialog.server", "Server"), canWrite)
        ConfigField(transferEndpoint, tr("memberTransferDialog.endpoint", "Endpoint"), canWrite)
        ConfigField(transferMethod, tr("memberTransferDialog.method", "Methode"), canWrite)
        // The template field is multi-line because it holds JSON text.
        ConfigField(transferTemplate, tr("memberTransferDialog.template", "Vorlage (JSON)"), canWrite, singleLine = false)
        CheckboxRow(useBulk.value, tr("memberTransferDialog.bulkImport", "Bulk"), enabled = canWrite) { useBulk.value = it }
        // The bulk template field is shown only while bulk is checked; its value stays in state
        // while the field is hidden.
        if (useBulk.value) ConfigField(bulkWrap, tr("memberTransferDialog.bulkWrapper", "Bulk-Vorlage"), canWrite, singleLine = false)
        ConfigField(loginUser, tr("memberTransferDialog.usernameEmail", "Benutzername / E-Mail"), canWrite)
        // PasswordVisualTransformation masks the field on screen; loginPass still holds the typed
        // text unchanged.
        ConfigField(loginPass, tr("memberTransferDialog.passwordPlaceholder", "Passwort"), canWrite, password = true)
        error.value?.let { Text(it, color = MaterialTheme.colors.error) }
        // Readers see disabled fields and get no Save or Delete buttons.
        if (canWrite) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = {
                    scope.launch {
                        mobileMemberTransferSave(busy, error, loginUser, loginPass, dependencies, clubId, server, transferEndpoint, transferMethod, transferTemplate, useBulk, bulkWrap, hasConfig)
                    }
                }, enabled = !busy.value) { Text(tr("common.save", "Speichern")) }
                // Delete is offered only once hasConfig is true.
                if (hasConfig.value) {
                    TextButton(onClick = {
                        scope.launch {
                            mobileMemberTransferDelete(busy, error, dependencies, clubId, hasConfig, server, transferEndpoint, transferMethod, transferTemplate, useBulk, bulkWrap, loginUser, loginPass)
                        }
                    }, enabled = !busy.value) { Text(tr("common.delete", "Löschen")) }
                }
            }
        }
    }
}

/**
 * Binds a full-width text field directly to a MutableState, so typing updates the screen state in
 * place; disabled fields still show their value.
 */
@Composable
private fun ConfigField(state: MutableState<String>, label: String, enabled: Boolean, singleLine: Boolean = true, password: Boolean = false) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
