/*
 * Deletes the club's member transfer configuration through the API and reports progress in the
 * busy and error states. If the call succeeds, the form states go to applyFromApi with a null
 * envelope. If it fails, the server's error or message is shown.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun mobileMemberTransferDelete(
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    dependencies: AppDependencies,
    clubId: Int,
    hasConfig: MutableState<Boolean>,
    server: MutableState<String>,
    transferEndpoint: MutableState<String>,
    transferMethod: MutableState<String>,
    transferTemplate: MutableState<String>,
    useBulk: MutableState<Boolean>,
    bulkWrap: MutableState<String>,
    loginUser: MutableState<String>,
    loginPass: MutableState<String>,
) {
    busy.value = true
    error.value = null
    try {
        val env = dependencies.memberTransferConfigApi.delete(clubId)
        if (env.success) {
            applyFromApi(hasConfig, server, transferEndpoint, transferMethod, transferTemplate, useBulk, bulkWrap, loginUser, loginPass, null)
        } else {
            // The server error is used before its message. If both are null, error stays null even
            // though the call failed.
            error.value = env.error ?: env.message
        }
    } catch (e: Throwable) {
        error.value = e.message
    }
    // Every Throwable is caught above, so this line runs on every path and busy never stays true.
    busy.value = false
}
