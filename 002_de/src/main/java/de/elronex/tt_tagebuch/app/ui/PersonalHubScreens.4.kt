/*
 * Renders a linked account's details and three full-width actions: edit, verify and unlink. The
 * caller owns every piece of mutable state and passes it in, so this code holds no state of its
 * own. It reads status and verifyBusy to choose what to show, and hands the other holders to the
 * shared click handlers. Every label goes through tr, with a German literal as the fallback
 * argument.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountDto
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisStatusDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.CoroutineScope

// Members used here that are declared elsewhere in the file:
//   internal fun formatDateTimeUi(iso: String?): String
//   fun onEditAccountClick(loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>)
//   @Composable fun EditAccountButtonLabel(languageCode: String, scope: RowScope)
//   @Composable fun VerifyAccountButtonLabel(verifyBusy: MutableState<Boolean>, languageCode: String, scope: RowScope)
//   fun onUnlinkClick(confirmUnlink: MutableState<Boolean>)
//   @Composable fun UnlinkAccountButtonLabel(languageCode: String, scope: RowScope)
//   fun launchVerifyAccount(scope: CoroutineScope, verifyBusy: MutableState<Boolean>, err: MutableState<String?>, dependencies: AppDependencies, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String?>, loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>)
//   @Composable internal fun detailRow(label: String, value: String)
private val PersonalHubTouchMin = 48.dp

/**
 * Forwards languageCode, the lookup key and the German fallback text unchanged to
 * MobileStrings.get.
 */
private fun tr(languageCode: String, key: String, fb: String) = MobileStrings.get(languageCode, key, fb)

// Linked-account section of the My Tischtennis account screen.
@Composable
fun MyTischtennisAccountLinkedSection(
    account: MyTischtennisAccountDto,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    languageCode: String,
    status: MutableState<MyTischtennisStatusDto?>,
    loginMode: MutableState<Boolean>,
    showEditor: MutableState<Boolean>,
    verifyBusy: MutableState<Boolean>,
    err: MutableState<String?>,
    refresh: MutableIntState,
    infoMsg: MutableState<String?>,
    confirmUnlink: MutableState<Boolean>,
) {
    Column(Modifier.padding(16.dp)) {
        Text(tr(languageCode, "myTischtennisAccount.linkedAccount", "Verknüpfter Account"), fontWeight = FontWeight.SemiBold)
        // A null email shows a dash rather than an empty value.
        detailRow(tr(languageCode, "myTischtennisAccount.email", "E-Mail"), account.email ?: "–")
        // The comparison with true means a null status or a null hasPassword both show the "no"
        // text.
        detailRow(
            tr(languageCode, "myTischtennisAccount.passwordSaved", "Passwort gespeichert"),
            if (status.value?.hasPassword == true) tr(languageCode, "myTischtennisAccount.yes", "Ja") else tr(languageCode, "myTischtennisAccount.no", "Nein"),
        )
        // The club row appears only for a non-blank clubId, which is appended as is.
        if (!account.clubId.isNullOrBlank()) {
            // A null clubName becomes an empty string, so only a leading space comes before the
            // parenthesis. For example, name "TTC", id "42" and nickname "X" give "TTC (42 - X)",
            // while a null name with id "42" gives " (42)".
            val clubInfo = buildString {
                append(account.clubName ?: "")
                append(" (")
                append(account.clubId)
                if (!account.fedNickname.isNullOrBlank()) {
                    append(" - ")
                    append(account.fedNickname)
                }
                append(")")
            }
            detailRow(tr(languageCode, "myTischtennisAccount.club", "Verein"), clubInfo)
        }
        // Each timestamp row is added only when its value is non-null, and its text goes through
        // formatDateTimeUi.
        account.lastLoginSuccess?.let { detailRow(tr(languageCode, "myTischtennisAccount.lastSuccessfulLogin", "Letzter erfolgreicher Login"), formatDateTimeUi(it)) }
        account.lastLoginAttempt?.let { detailRow(tr(languageCode, "myTischtennisAccount.lastLoginAttempt", "Letzter Login-Versuch"), formatDateTimeUi(it)) }
        Spacer(Modifier.height(12.dp))
        // Every button keeps at least a 48dp height as a touch target. The label composable
        // receives the button's RowScope through this.
        Button(onClick = { onEditAccountClick(loginMode, showEditor) }, modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin)) { EditAccountButtonLabel(languageCode, this) }
        // Disabled while verifyBusy is true, so this button cannot start another verification
        // until that flag is cleared. Scope and all affected state holders are passed to
        // launchVerifyAccount.
        OutlinedButton(
            onClick = { launchVerifyAccount(scope, verifyBusy, err, dependencies, refresh, languageCode, infoMsg, loginMode, showEditor) },
            enabled = !verifyBusy.value,
            modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = 8.dp),
        ) { VerifyAccountButtonLabel(verifyBusy, languageCode, this) }
        // The click only hands confirmUnlink to onUnlinkClick, and nothing here unlinks the
        // account directly.
        OutlinedButton(onClick = { onUnlinkClick(confirmUnlink) }, modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = 8.dp)) { UnlinkAccountButtonLabel(languageCode, this) }
    }
}
