/*
 * Composables for unlinking a myTischtennis account: the text helpers pass a lookup key plus a
 * German default to translate, and the unlink button calls deleteAccount and writes the outcome
 * into caller-owned state holders. Both buttons close the confirmation by resetting confirmUnlink.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountDto
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisStatusDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Unlink-account dialog texts and buttons of the myTischtennis account screen,
// plus a small label row used in the account details.
//
// Declared elsewhere in this file:
// internal fun translate(languageCode: String, key: String, fb: String): String

@Composable
private fun unlinkAccountTitle(lc: String) {
    // Each text helper hands translate the language code lc, a key and a German default text.
    Text(translate(lc, "myTischtennisAccount.unlinkAccountTitle", "Account trennen"))
}

@Composable
private fun unlinkAccountConfirm(lc: String) {
    Text(translate(lc, "myTischtennisAccount.unlinkAccountConfirm", "Wirklich trennen?"))
}

@Composable
private fun unlinkAccountButton(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    lc: String,
    account: MutableState<MyTischtennisAccountDto?>,
    status: MutableState<MyTischtennisStatusDto?>,
    confirmUnlink: MutableState<Boolean>,
    reloadTick: MutableIntState,
    infoMsg: MutableState<String?>,
    err: MutableState<String?>
) {
    // The handler is remembered per scope, dependencies and lc, so recomposition reuses one
    // lambda; the state holders it writes are the caller's.
    val onClick: () -> Unit = remember(scope, dependencies, lc) {
        {
            scope.launch {
                // Old messages are cleared first so a stale info or error does not remain after
                // this attempt.
                infoMsg.value = null
                err.value = null
                try {
                    // Local state is cleared only after deleteAccount returns; if it throws,
                    // account and status keep their values.
                    dependencies.myTischtennisApi.deleteAccount()
                    account.value = null
                    status.value = null
                    // Bumping the counter, e.g. from 3 to 4, signals a change to code that
                    // observes reloadTick.
                    reloadTick.intValue++
                } catch (ex: Exception) {
                    // If the exception has no message, err stays null after the reset above.
                    err.value = ex.message
                } finally {
                    // Runs on success and failure alike, so the confirmation always closes.
                    confirmUnlink.value = false
                }
            }
        }
    }
    TextButton(onClick = onClick) {
        Text(translate(lc, "myTischtennisAccount.unlinkAccount", "Trennen"))
    }
}

@Composable
private fun cancelButton(confirmUnlink: MutableState<Boolean>, lc: String) {
    // Cancel only resets the flag and sends no request.
    TextButton(onClick = remember { { confirmUnlink.value = false } }) {
        Text(translate(lc, "myTischtennisDialog.cancel", "Abbrechen"))
    }
}

@Composable
internal fun detailRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The weights split the row width 45/55, e.g. 180dp and 220dp on a 400dp row.
        Text(label, modifier = Modifier.weight(0.45f), fontWeight = FontWeight.Medium)
        Text(value, modifier = Modifier.weight(0.55f))
    }
}
