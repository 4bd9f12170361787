/*
 * Builds a MemberTransferConfigSaveBody from the member transfer form states, saves it for the
 * club and reports progress in busy and error. Credentials are sent only when at least one login
 * field is filled in. On success the password field is cleared and the returned envelope is
 * written back through applyFromApi.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferConfigSaveBody
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal suspend fun mobileMemberTransferSave(
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    loginUser: MutableState<String>,
    loginPass: MutableState<String>,
    dependencies: AppDependencies,
    clubId: Int,
    server: MutableState<String>,
    transferEndpoint: MutableState<String>,
    transferMethod: MutableState<String>,
    transferTemplate: MutableState<String>,
    useBulk: MutableState<Boolean>,
    bulkWrap: MutableState<String>,
    hasConfig: MutableState<Boolean>,
) {
    busy.value = true
    error.value = null
    // The credentials are null when both fields are blank. Otherwise the JSON object holds only
    // the non-blank keys, so user "u1" with a blank password gives {"username":"u1"}.
    val cred =
        if (loginUser.value.isBlank() && loginPass.value.isBlank()) {
            null
        } else {
            buildJsonObject {
                if (loginUser.value.isNotBlank()) put("username", JsonPrimitive(loginUser.value))
                if (loginPass.value.isNotBlank()) put("password", JsonPrimitive(loginPass.value))
            }
        }
    try {
        // Server and endpoint are trimmed, a blank method falls back to "POST", the template is
        // sent as typed, and a blank bulk wrapper becomes null.
        val body =
            MemberTransferConfigSaveBody(
                server.value.trim(),
                null,
                loginCredentials = cred,
                transferEndpoint = transferEndpoint.value.trim(),
                transferMethod = transferMethod.value.trim().ifBlank { "POST" },
                transferTemplate = transferTemplate.value,
                useBulkMode = useBulk.value,
                bulkWrapperTemplate = bulkWrap.value.ifBlank { null },
            )
        val env = dependencies.memberTransferConfigApi.save(clubId, body)
        if (!env.success) {
            // The literal fallback means a failed save always shows some error text.
            error.value = env.error ?: env.message ?: "Fehler"
        } else {
            // The password is cleared before applyFromApi runs, so any value that call writes into
            // loginPass takes precedence.
            loginPass.value = ""
            applyFromApi(hasConfig, server, transferEndpoint, transferMethod, transferTemplate, useBulk, bulkWrap, loginUser, loginPass, env)
        }
    } catch (e: Throwable) {
        error.value = e.message
    }
    busy.value = false
}
