/*
 * Provides Compose pieces for a click-TT account editor dialog, plus a builder for backend proxy
 * URLs that serve click-TT pages. The confirm button either checks a password through
 * ClickTtAccountApi or saves the account, depending on loginMode. It reports progress and failures
 * through the shared busy and err states, which the dismiss button also reads. The proxy URL
 * builder adds the session id first, then query parameters chosen by the page kind.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.shared.api.ClickTtAccountApi
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountUpsertBody
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ClickTtPasswordLabel(tr: (String, String) -> String) {
    Text(tr("mobile.clickTt.password", "Passwort"))
}

/**
 * Returns a lambda that writes each new checkbox value straight into the given state, so a caller
 * can pass it as a change handler.
 */
private fun clickTtSavePwChange(savePw: MutableState<Boolean>): (Boolean) -> Unit = { savePw.value = it }

/**
 * Same pattern for the app password text: each edit replaces the state's value.
 */
private fun clickTtUserPwChange(userPw: MutableState<String>): (String) -> Unit = { userPw.value = it }

@Composable
internal fun ClickTtAppPasswordLabel(tr: (String, String) -> String) {
    Text(tr("mobile.clickTt.appPassword", "App-Passwort"))
}

@Composable
internal fun ClickTtEditorConfirmButton(
    loginMode: Boolean,
    scope: CoroutineScope,
    api: ClickTtAccountApi,
    password: MutableState<String>,
    onLoggedIn: () -> Unit,
    userPw: MutableState<String>,
    username: MutableState<String>,
    savePw: MutableState<Boolean>,
    onSaved: () -> Unit,
    busy: MutableState<Boolean>,
    err: MutableState<String?>,
    tr: (String, String) -> String
) {
    // Login mode needs a password; otherwise a user name, and an app password whenever a password is given.
    val enabled = !busy.value && if (loginMode) {
        password.value.isNotBlank()
    } else {
        username.value.isNotBlank() && (password.value.isBlank() || userPw.value.isNotBlank())
    }
    // The click lambda is kept across recompositions and rebuilt only when a listed key changes.
    // It reads each state's value at click time, so it always sends the current input.
    val onClick = remember(scope, loginMode, api, password, onLoggedIn, userPw, username, savePw, onSaved) {
        {
            scope.launch {
                // Setting busy before the call disables both dialog buttons until the finally
                // block clears it, even when the call throws.
                busy.value = true
                err.value = null
                try {
                    if (loginMode) {
                        api.verifyLogin(password.value)
                        onLoggedIn()
                    } else {
                        // Only the user name is trimmed; blank passwords are sent as null (as in clickTtEditorSave).
                        api.upsertAccount(ClickTtAccountUpsertBody(username.value.trim(), password.value.takeIf { it.isNotBlank() }, savePw.value, userPw.value.takeIf { it.isNotBlank() }))
                        onSaved()
                    }
                } catch (e: Exception) {
                    // The exception message is shown as the error; if the message is null, err
                    // stays null.
                    err.value = e.message
                } finally {
                    busy.value = false
                }
            }
            // Ending with Unit makes the lambda a () -> Unit instead of returning the launched
            // Job.
            Unit
        }
    }
    TextButton(onClick = onClick, enabled = enabled) {
        Text(
            if (loginMode) {
                tr("mobile.clickTt.testLogin", "Login testen")
            } else {
                tr("myTischtennisDialog.save", "Speichern")
            }
        )
    }
}

@Composable
internal fun ClickTtEditorDismissButton(
    onDismiss: () -> Unit,
    busy: MutableState<Boolean>,
    tr: (String, String) -> String
) {
    // Cancel is disabled during a request, so the dialog cannot close mid-call.
    TextButton(onClick = onDismiss, enabled = !busy.value) {
        Text(tr("myTischtennisDialog.cancel", "Abbrechen"))
    }
}

/**
 * URLEncoder uses form encoding, so spaces become '+', and reserved characters are
 * percent-escaped: "a b&c" gives "a+b%26c".
 */
private fun encodeQuery(s: String): String =
    URLEncoder.encode(s, StandardCharsets.UTF_8.name())

private val clickTtPresetUrls: Map<ClickTtPageKind, String> = mapOf(
    ClickTtPageKind.PresetHttvHome to "https://httv.click-tt.de/cgi-bin/WebObjects/nuLigaTTHTTV.woa/wa/defaultCC?club=21210",
    ClickTtPageKind.PresetTtdeLogin to "https://www.click-tt.de/cgi-bin/WebObjects/nuLigaTT.woa/wa/mybtt?federation=DTTB&team=&context=null&club=&season=null&wl=null"
)

// Builds the backend proxy URL that serves the requested click-TT page for the given session.
internal fun buildClickTtProxyUrl(
    apiBaseUrl: String,
    sid: String,
    kind: ClickTtPageKind,
    leagueAssociation: String,
    leagueChampionship: String,
    clubIdQuery: String,
    directUrl: String
): String {
    val base = apiBaseUrl.trimEnd('/')
    val b = StringBuilder("$base/api/clicktt/proxy?sid=${encodeQuery(sid)}")
    when (kind) {
        ClickTtPageKind.PresetHttvHome, ClickTtPageKind.PresetTtdeLogin -> {
            // The non-null assertion holds because the preset map has entries for both preset
            // kinds.
            val u = clickTtPresetUrls[kind]!!
            b.append("&url=${encodeQuery(u)}")
        }
        // With sid "s 1", association "HTTV" and championship "A B", this gives
        // "...proxy?sid=s+1&type=leaguePage&association=HTTV&championship=A+B".
        ClickTtPageKind.LeaguePage -> {
            b.append("&type=leaguePage")
            b.append("&association=${encodeQuery(leagueAssociation)}")
            b.append("&championship=${encodeQuery(leagueChampionship)}")
        }
        ClickTtPageKind.RegionMeetings -> {
            b.append("&type=regionMeetings")
            b.append("&association=${encodeQuery(leagueAssociation)}")
            b.append("&championship=${encodeQuery(leagueChampionship)}")
        }
        ClickTtPageKind.ClubInfo -> {
            b.append("&type=clubInfo")
            b.append("&association=${encodeQuery(leagueAssociation)}")
            // The club id is trimmed before encoding, but the association is not.
            b.append("&clubId=${encodeQuery(clubIdQuery.trim())}")
        }
        ClickTtPageKind.DirectUrl -> {
            // The full target URL is encoded as one parameter, so its own '&' and '=' do not split
            // the proxy query.
            b.append("&url=${encodeQuery(directUrl.trim())}")
        }
    }
    return b.toString()
}
