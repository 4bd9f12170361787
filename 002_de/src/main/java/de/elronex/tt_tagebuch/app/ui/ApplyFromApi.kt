package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferConfigEnvelope

/**
 * Fills the member transfer form from the server's configuration; a null envelope or one without
 * config empties the form. The password never comes back from the server, so it is always cleared.
 */
internal fun applyFromApi(
    hasConfig: MutableState<Boolean>,
    server: MutableState<String>,
    transferEndpoint: MutableState<String>,
    transferMethod: MutableState<String>,
    transferTemplate: MutableState<String>,
    useBulk: MutableState<Boolean>,
    bulkWrap: MutableState<String>,
    loginUser: MutableState<String>,
    loginPass: MutableState<String>,
    env: MemberTransferConfigEnvelope?,
) {
    val cfg = env?.config
    hasConfig.value = cfg != null
    server.value = cfg?.server.orEmpty()
    transferEndpoint.value = cfg?.transferEndpoint.orEmpty()
    transferMethod.value = cfg?.transferMethod ?: "POST"
    transferTemplate.value = cfg?.transferTemplate.orEmpty()
    useBulk.value = cfg?.useBulkMode == true
    bulkWrap.value = cfg?.bulkWrapperTemplate.orEmpty()
    loginUser.value = cfg?.loginCredentials?.username.orEmpty()
    loginPass.value = ""
}
