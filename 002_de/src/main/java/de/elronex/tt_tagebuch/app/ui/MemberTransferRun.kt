/*
 * Runs a member transfer for one club and reports the outcome through Compose state. It raises the
 * busy flag and clears the old status first. It then builds a request from the saved transfer
 * config plus any typed login credentials and sends it through the members manager. Finally it
 * turns the JSON reply or any thrown exception into one status line.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferConfigDto
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferRunBody
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun memberTransferRun(
    transferBusy: MutableState<Boolean>,
    statusText: MutableState<String?>,
    dto: MemberTransferConfigDto,
    dependencies: AppDependencies,
    clubId: Int,
    loginUser: MutableState<String>,
    loginPass: MutableState<String>,
    languageCode: String,
) {
    transferBusy.value = true
    statusText.value = null
    // Any exception in the block, including a network failure or a reply field that is not a
    // primitive, is turned into a status message instead of escaping.
    runCatching {
        val username = loginUser.value.trim()
        val password = loginPass.value.trim()
        // Blank fields are left out after trimming; if both are blank, the object stays empty and
        // loginCredentials is sent as null.
        val paramsObj: JsonObject = buildJsonObject {
            if (username.isNotEmpty()) put("username", JsonPrimitive(username))
            if (password.isNotEmpty()) put("password", JsonPrimitive(password))
        }
        // Missing config values fall back to POST and json; blank optional templates and endpoints
        // become null instead of empty strings.
        val body = MemberTransferRunBody(
            transferEndpoint = dto.transferEndpoint.orEmpty(),
            transferMethod = dto.transferMethod ?: "POST",
            transferFormat = dto.transferFormat ?: "json",
            transferTemplate = dto.transferTemplate.orEmpty(),
            useBulkMode = dto.useBulkMode == true,
            bulkWrapperTemplate = dto.bulkWrapperTemplate?.takeIf { it.isNotBlank() },
            loginEndpoint = dto.loginEndpoint?.takeIf { it.isNotBlank() },
            loginFormat = dto.loginFormat?.takeIf { it.isNotBlank() },
            loginCredentials = paramsObj.takeIf { it.isNotEmpty() },
        )
        val out = dependencies.membersManager.transferMembers(clubId, body)
        // A missing success field, or one that does not read as true, goes to the failure branch.
        val ok = out["success"]?.jsonPrimitive?.booleanOrNull == true
        if (ok) {
            val msg = out["message"]?.jsonPrimitive?.contentOrNull
                ?: MobileStrings.get(languageCode, "memberTransferDialog.transferSuccessShort", "Transfer abgeschlossen.")
            // Counts may arrive as numbers or strings; with transferred 12 and total 15 the status
            // reads "message (12 / 15)".
            val t = out["transferred"]?.jsonPrimitive?.let { prim -> prim.intOrNull?.toString() ?: prim.contentOrNull }
            val total = out["total"]?.jsonPrimitive?.let { prim -> prim.intOrNull?.toString() ?: prim.contentOrNull }
            statusText.value = if (t != null && total != null) "$msg ($t / $total)" else msg
        } else {
            // Prefers the server's error text, then its message, then the localized default.
            statusText.value = out["error"]?.jsonPrimitive?.contentOrNull
                ?: out["message"]?.jsonPrimitive?.contentOrNull
                ?: MobileStrings.get(languageCode, "memberTransferDialog.transferFailed", "Transfer fehlgeschlagen.")
        }
    }.onFailure { e ->
        statusText.value = e.message
            ?: MobileStrings.get(languageCode, "memberTransferDialog.transferError", "Netzwerkfehler.")
    }
    // Reached after success and after a caught failure alike, so the busy flag is always cleared.
    transferBusy.value = false
}
