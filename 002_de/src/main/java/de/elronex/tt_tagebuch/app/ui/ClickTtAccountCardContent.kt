/*
 * Renders the linked click-TT account as a padded column with a bold heading, then label and value
 * rows for the username, whether a password is stored and the optional last-login times, then
 * three full-width buttons. The username and the times come from account, but the password flag
 * comes from the separately held status state, so that row updates as soon as the status changes.
 * Every text goes through translate with the language code and a German fallback. The caller owns
 * every MutableState passed in, and the buttons only hand those holders to their click helpers.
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
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountDto
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountStatusDto
import kotlinx.coroutines.CoroutineScope

/**
 * Minimum height for each of the three buttons, so a button with a short label still has a touch
 * target of at least 48 dp.
 */
private val PersonalHubTouchMin = 48.dp

// Linked-account card of the click-TT account screen: the stored data and the edit, verify and
// delete buttons (their labels and handlers are in PersonalHubScreens.12.kt).
@Composable
internal fun ClickTtAccountCardContent(
    account: ClickTtAccountDto,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    languageCode: String,
    status: MutableState<ClickTtAccountStatusDto?>,
    loginMode: MutableState<Boolean>,
    showEditor: MutableState<Boolean>,
    verifyBusy: MutableState<Boolean>,
    err: MutableState<String?>,
    refresh: MutableIntState,
    infoMsg: MutableState<String?>,
    confirmDelete: MutableState<Boolean>,
) {
    Column(Modifier.padding(16.dp)) {
        Text(translate(languageCode, "mobile.clickTt.linked", "Verknüpfter Account"), fontWeight = FontWeight.SemiBold)
        // A null username shows as a dash, so the row is never empty.
        detailRow(translate(languageCode, "mobile.clickTt.username", "Benutzername"), account.username ?: "–")
        // Shows yes only when the status is loaded and hasPassword is exactly true; a null status
        // and a null flag both show no.
        detailRow(
            translate(languageCode, "mobile.clickTt.passwordSaved", "Passwort gespeichert"),
            if (status.value?.hasPassword == true) translate(languageCode, "myTischtennisAccount.yes", "Ja") else translate(languageCode, "myTischtennisAccount.no", "Nein"),
        )
        // Each login-time row appears only when its timestamp is non-null, so an account that was
        // never tried shows neither row.
        account.lastLoginSuccess?.let { detailRow(translate(languageCode, "mobile.clickTt.lastOk", "Letzter erfolgreicher Login"), formatDateTimeUi(it)) }
        account.lastLoginAttempt?.let { detailRow(translate(languageCode, "mobile.clickTt.lastTry", "Letzter Login-Versuch"), formatDateTimeUi(it)) }
        Spacer(Modifier.height(12.dp))
        // The edit button receives only loginMode and showEditor; it does not touch the error or
        // info state.
        Button(onClick = { openClickTtEditor(loginMode, showEditor) }, modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin)) { editLabel(languageCode) }
        // Disabled while verifyBusy is true, so a second tap cannot start another verification
        // before the first one ends; the label helper also reads verifyBusy.
        OutlinedButton(
            onClick = { onVerifyClick(scope, verifyBusy, err, dependencies, refresh, languageCode, infoMsg, loginMode, showEditor) },
            enabled = !verifyBusy.value,
            modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = 8.dp),
        ) { verifyAgainLabel(verifyBusy, languageCode) }
        // The delete button only gets confirmDelete, so deleting goes through whatever watches
        // that flag, not through a direct call here.
        OutlinedButton(onClick = { requestDelete(confirmDelete) }, modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = 8.dp)) { deleteAccountLabel(languageCode) }
    }
}
