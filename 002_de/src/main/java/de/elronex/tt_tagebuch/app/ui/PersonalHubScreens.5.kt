/*
 * Supplies the text labels and state-changing handlers for a myTischtennis account screen, plus a
 * static "About" section. The caller owns the shared state and passes it in. showEditor and
 * loginMode control the editor, confirmUnlink controls the unlink confirmation, refresh is a
 * counter bumped after success, and infoMsg holds the user message. Editing and linking both open
 * the editor with loginMode off, and closing, saving and a successful login each close it and
 * reset loginMode. Verification runs verifyMyTischtennisLogin in a coroutine, and verifyBusy
 * switches its button label.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click handlers, button labels and the "About myTischtennis" section
// of the myTischtennis account screen.
@Composable
fun EditAccountButtonLabel(languageCode: String, scope: RowScope) {
    Text(
        text = translate(languageCode, "myTischtennisAccount.editAccount", "Account bearbeiten")
    )
}

/**
 * Clears loginMode before showing the editor, so the editor opens with loginMode off; this matches
 * onLinkAccountClick step for step.
 */
fun onEditAccountClick(loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) {
    loginMode.value = false
    showEditor.value = true
}

@Composable
fun VerifyAccountButtonLabel(verifyBusy: MutableState<Boolean>, languageCode: String, scope: RowScope) {
    // Reading verifyBusy during composition makes the label recompose when the flag flips, showing
    // a lone ellipsis while busy.
    Text(
        text = if (verifyBusy.value) "\u2026"
        else translate(languageCode, "myTischtennisAccount.loginAgain", "Erneut einloggen")
    )
}

/**
 * The coroutine body runs verifyMyTischtennisLogin and is launched in the given scope, so it runs
 * only while that scope is active.
 */
fun launchVerifyAccount(scope: CoroutineScope, verifyBusy: MutableState<Boolean>, err: MutableState<String?>, dependencies: AppDependencies, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String?>, loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) {
    // The returned Job is discarded, so this verification cannot be cancelled or awaited here, and
    // each call starts a separate coroutine.
    scope.launch(
        block = { verifyMyTischtennisLogin(
            verifyBusy,
            err,
            dependencies,
            refresh,
            languageCode,
            infoMsg,
            loginMode,
            showEditor
        ) }
    )
}

@Composable
fun UnlinkAccountButtonLabel(languageCode: String, scope: RowScope) {
    Text(
        text = translate(languageCode, "myTischtennisAccount.unlinkAccount", "Account trennen")
    )
}

fun onUnlinkClick(confirmUnlink: MutableState<Boolean>) {
    // Only raises the confirmation flag; nothing is unlinked here, and onUnlinkDismiss lowers the
    // flag again.
    confirmUnlink.value = true
}

@Composable
fun LinkAccountButtonLabel(languageCode: String, scope: RowScope) {
    Text(
        text = translate(languageCode, "myTischtennisAccount.linkAccount", "Account verknüpfen")
    )
}

fun onLinkAccountClick(loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) {
    loginMode.value = false
    showEditor.value = true
}

@Composable
fun AboutSection(languageCode: String) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = translate(
                languageCode,
                "myTischtennisAccount.aboutMyTischtennis",
                "Über myTischtennis"
            ),
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = translate(languageCode, "myTischtennisAccount.aboutDescription", ""),
            modifier = Modifier.padding(top = 6.dp)
        )
        // Each feature line gets a bullet and a space as prefix; the first bullet sits 4dp below
        // the description, the next two only 2dp apart.
        Text(
            text = "\u2022 " + translate(
                languageCode,
                "myTischtennisAccount.aboutFeature1",
                ""
            ),
            modifier = Modifier.padding(top = 4.dp)
        )
        Text(
            text = "\u2022 " + translate(
                languageCode,
                "myTischtennisAccount.aboutFeature2",
                ""
            ),
            modifier = Modifier.padding(top = 2.dp)
        )
        Text(
            text = "\u2022 " + translate(
                languageCode,
                "myTischtennisAccount.aboutFeature3",
                ""
            ),
            modifier = Modifier.padding(top = 2.dp)
        )
        // Joins two translations with ": ", for example the fallback "Hinweis" followed by the
        // hint text, rendered in the smaller caption style.
        Text(
            text = translate(languageCode, "messages.info", "Hinweis") + ": " +
                    translate(languageCode, "myTischtennisAccount.aboutHint", ""),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.caption
        )
    }
}

fun onCloseEditor(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>) {
    // Resets both flags so the next opening starts from a known state, whatever mode was active.
    showEditor.value = false
    loginMode.value = false
}

fun onSaveSuccess(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String>) {
    showEditor.value = false
    loginMode.value = false
    // Incrementing changes the value, for example 3 to 4, so code observing refresh can react; Int
    // addition wraps to negative past Int.MAX_VALUE.
    refresh.intValue = refresh.intValue + 1
    infoMsg.value = translate(languageCode, "myTischtennisAccount.accountSaved", "Gespeichert")
}

/**
 * Same steps as onSaveSuccess; only the message key and its fallback text differ.
 */
fun onLoginSuccess(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String>) {
    showEditor.value = false
    loginMode.value = false
    refresh.intValue = refresh.intValue + 1
    infoMsg.value = translate(languageCode, "myTischtennisAccount.loginSuccessful", "Login erfolgreich")
}

fun onUnlinkDismiss(confirmUnlink: MutableState<Boolean>) {
    // Closes the confirmation without acting, undoing onUnlinkClick.
    confirmUnlink.value = false
}
