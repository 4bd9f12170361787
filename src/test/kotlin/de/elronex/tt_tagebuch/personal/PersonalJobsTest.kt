package de.elronex.tt_tagebuch.personal

import android.content.Context
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.elronex.tt_tagebuch.runApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.i
import stubs.backend.s
import java.net.URL

/** The Settings tab's personal part: language, myTischtennis and click-TT accounts, click-TT browser. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest {
    /**
     * Assigned in setUp before every test and handed to runApp, which stops it after the test
     * because stopBackend keeps its default.
     */
    private lateinit var backend: RunningBackend
    /**
     * A getter, so it always reads the database of the current test's backend.
     */
    private val db get() = backend.db
    /**
     * Kept so that account() matches only rows belonging to this test's user.
     */
    private var userId = 0

    @Before
    fun setUp() {
        backend = Backend.start()
        // openEntry logs in with these credentials, and the click-TT tests accept the same
        // password as the app password.
        userId = db.t("users").add(mapOf("email" to "spieler@example.org", "password" to "geheim1", "active" to true)).i("id")!!
        val clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
        // An approved membership gives the signed-in user a club to open with "Öffnen".
        db.t("userClubs").add(mapOf("userId" to userId, "clubId" to clubId, "role" to "member", "isOwner" to false, "approved" to true))
    }

    /**
     * Only waits and asserts nothing, so a text that never appears fails by timeout; the match is
     * exact unless substring is set.
     */
    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) =
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeUiTest.click(text: String, inDialog: Boolean = false) {
        var m = hasText(text) and hasClickAction()
        // Limits the match to a dialog's button when the screen behind it shows the same label.
        if (inDialog) m = m and hasAnyAncestor(isDialog())
        waitUntil(timeoutMillis = 15_000) { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // Takes the first match; performScrollTo throws for a node outside a scrollable container,
        // so its failure is ignored and the click still happens.
        onAllNodes(m)[0].apply { runCatching { performScrollTo() } }.performClick()
    }

    /**
     * A substring match allows a label prefix such as "Passwort (nicht speichern"; onNode fails
     * when more than one text field matches at the time of the call.
     */
    private fun ComposeUiTest.field(label: String) = onNode(hasText(label, substring = true) and hasSetTextAction())

    /**
     * Polls the backend's state so that the assertions that follow read settled values.
     */
    private fun ComposeUiTest.awaitDb(check: () -> Boolean) = waitUntil(timeoutMillis = 15_000) { check() }

    /** Signs in, opens the club, the Settings tab and its entry [entry]. */
    private fun ComposeUiTest.openEntry(entry: String) {
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput("spieler@example.org")
        onNodeWithText("Passwort").performTextInput("geheim1")
        onNodeWithText("Anmelden").performClick()
        click("Öffnen")
        click("Einstellungen")
        click(entry)
    }

    /**
     * Callers take null as "no linked account" of that kind for this user.
     */
    private fun account(kind: String) = db.t(kind).first { it.i("userId") == userId }

    /** The text the click-TT browser's page placeholder shows (the address its WebView holds). */
    private fun ComposeUiTest.shownProxyUrl(): String {
        val m = hasText("/api/clicktt/proxy?sid=", substring = true)
        waitUntil(timeoutMillis = 15_000) { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // The Text property holds a list of texts, so they are joined into one string.
        return onNode(m).fetchSemanticsNode().config.getOrNull(SemanticsProperties.Text)!!.joinToString("")
    }

    @Test
    fun languageChoiceIsStoredAndApplied() = runApp(backend) { activity ->
        openEntry("Sprache")
        // The check mark marks the active language, which is German before any choice.
        waitForText("✓ Deutsch")
        click("English")
        waitForText("✓ English")
        // The whole app follows: a tab title and the language screen's own title.
        waitForText("Settings")
        waitForText("Personal settings")
        val prefs = activity.getSharedPreferences("tttagebuch_language", Context.MODE_PRIVATE)
        // The choice is stored under languageCode in the tttagebuch_language preferences.
        awaitDb { prefs.getString("languageCode", null) == "en" }
        click("Deutsch")
        waitForText("Einstellungen")
        waitForText("Persönliche Einstellungen")
    }

    @Test
    fun myTischtennisAccountLinkEditVerifyUnlink() = runApp(backend) {
        openEntry("myTischtennis-Konto")
        waitForText("Kein myTischtennis-Account verknüpft.")
        click("Account verknüpfen")
        field("E-Mail / Benutzername").performTextInput("spieler@mytt.de")
        field("Passwort (nicht speichern").performTextInput("mytt-pw")
        // The only toggle in the dialog; once it is switched on, the password is stored, as the
        // asserts below show.
        onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[0].performClick()
        click("Speichern", inDialog = true)
        awaitDb { account("mytischtennis") != null }
        assertEquals("spieler@mytt.de", account("mytischtennis")!!.s("email"))
        assertEquals("mytt-pw", account("mytischtennis")!!.s("password"))
        waitForText("Verknüpfter Account")
        waitForText("spieler@mytt.de")
        // Edit: the e-mail changes, the saved password stays.
        click("Account bearbeiten")
        field("E-Mail / Benutzername").performTextReplacement("neu@mytt.de")
        click("Speichern", inDialog = true)
        waitForText("neu@mytt.de")
        // An edit that leaves the password field empty keeps the stored password.
        assertEquals("mytt-pw", account("mytischtennis")!!.s("password"))
        click("Erneut einloggen")
        // A successful verify sets lastLoginSuccess, which the screen then shows.
        awaitDb { account("mytischtennis")!!.s("lastLoginSuccess") != null }
        waitForText("Letzter erfolgreicher Login")
        click("Account trennen")
        click("Verknüpfung aufheben", inDialog = true)
        awaitDb { account("mytischtennis") == null }
        waitForText("Kein myTischtennis-Account verknüpft.")
        waitForText("Verknüpfung aufgehoben")
    }

    @Test
    fun clickTtAccountLinkVerifyDelete() = runApp(backend) {
        openEntry("click-TT-Konto")
        waitForText("Es ist noch kein HTTV-/click-TT-Account hinterlegt.")
        click("Account verknüpfen")
        field("Benutzername").performTextInput("ttspieler")
        field("Passwort").performTextInput("ctt-pw")
        // Switching the toggle on here is followed by filling the App-Passwort field before
        // saving.
        onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[0].performClick()
        field("App-Passwort").performTextInput("geheim1")
        click("Speichern", inDialog = true)
        awaitDb { account("clicktt-account") != null }
        assertEquals("ttspieler", account("clicktt-account")!!.s("username"))
        assertEquals("ctt-pw", account("clicktt-account")!!.s("password"))
        waitForText("Verknüpfter Account")
        click("Login erneut testen")
        awaitDb { account("clicktt-account")!!.s("lastLoginSuccess") != null }
        waitForText("Login erfolgreich")
        click("Account löschen")
        click("Löschen", inDialog = true)
        awaitDb { account("clicktt-account") == null }
        waitForText("Es ist noch kein HTTV-/click-TT-Account hinterlegt.")
    }

    @Test
    fun clickTtBrowserLoadsThePageThroughTheBackendProxy() = runApp(backend) {
        openEntry("click-TT")
        waitForText("Seite laden …")
        click("Laden")
        val url = shownProxyUrl()
        // trimEnd('/') gives the same prefix whether or not baseUrl ends in a slash.
        assertTrue(url, url.startsWith(backend.baseUrl.trimEnd('/') + "/api/clicktt/proxy?sid="))
        // The query is form-encoded: the space in "HTTV 25/26" becomes '+' and the slash becomes
        // %2F.
        assertTrue(url, url.endsWith("&type=leaguePage&association=HeTTV&championship=HTTV+25%2F26"))
        // Fetches the proxy page directly to check that the backend serves content behind that
        // address.
        assertTrue(URL(url).readText().contains("click-TT"))
        click("Neue Session")
        waitForText("Seite laden …")
    }

    @Test
    fun myTischtennisVerifyWithoutSavedPasswordAsksForItAndLogsIn() = runApp(backend) {
        db.t("mytischtennis").add(mapOf("userId" to userId, "email" to "spieler@mytt.de", "savePassword" to false))
        openEntry("myTischtennis-Konto")
        click("Erneut einloggen")
        // The server answers 400 (no password saved): the editor opens in login mode instead of an error.
        waitForText("Einloggen")
        click("Speichern", inDialog = true)
        waitForText("Passwort erforderlich")
        field("Passwort (nicht speichern").performTextInput("mytt-pw")
        click("Speichern", inDialog = true)
        awaitDb { account("mytischtennis")!!.s("lastLoginSuccess") != null }
        // A login stores no password.
        assertNull(account("mytischtennis")!!.s("password"))
        waitForText("Letzter erfolgreicher Login")
    }

    @Test
    fun clickTtNewPasswordNeedsTheRightAppPassword() = runApp(backend) {
        openEntry("click-TT-Konto")
        click("Account verknüpfen")
        field("Benutzername").performTextInput("ttspieler")
        field("Passwort").performTextInput("ctt-pw")
        val save = hasText("Speichern") and hasClickAction() and hasAnyAncestor(isDialog())
        // Save stays disabled while the App-Passwort field is empty.
        onNode(save).assertIsNotEnabled()
        field("App-Passwort").performTextInput("falsch")
        onNode(save).assertIsEnabled().performClick()
        waitForText("Falsches App-Passwort")
        // A wrong app password saves nothing and reports an error in the dialog.
        assertNull(account("clicktt-account"))
        field("App-Passwort").performTextReplacement("geheim1")
        onNode(save).performClick()
        awaitDb { account("clicktt-account") != null }
        assertNotNull(account("clicktt-account")!!.s("username"))
    }

    @Test
    fun clickTtBrowserDirectUrlOnlyForClickTtAndClubInfoNeedsAClubId() = runApp(backend) {
        openEntry("click-TT")
        val load = hasText("Laden") and hasClickAction()
        click("Spielbetrieb")
        click("Vereinsinfo")
        // The club id field appears only once Vereinsinfo has been chosen.
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasText("Vereins-ID (clubId)")).fetchSemanticsNodes().isNotEmpty() }
        onNode(load).assertIsNotEnabled()
        field("Vereins-ID").performTextInput(" 4711 ")
        // Load is enabled only after a club id has been entered.
        onNode(load).assertIsEnabled().performClick()
        // " 4711 " arrives as clubId=4711, so the surrounding spaces are trimmed before the
        // address is built.
        assertTrue(shownProxyUrl().endsWith("&type=clubInfo&association=HeTTV&clubId=4711"))
        // The selector now shows Vereinsinfo; clicking it opens the menu again to pick "URL
        // direkt".
        click("Vereinsinfo")
        click("URL direkt")
        // Exactly one text field exists at this point, so onNode picks it without a label.
        val direct = onNode(hasSetTextAction())
        direct.performTextInput("https://example.org/x")
        // An address on a host other than click-TT keeps Load disabled.
        onNode(load).assertIsNotEnabled()
        direct.performTextReplacement("https://www.click-tt.de/a?b=1&c=2")
        onNode(load).performClick()
        // The whole address is encoded into url (':' to %3A, '/' to %2F, '?' to %3F, '=' to %3D,
        // '&' to %26); the check is polled because the placeholder updates after the click.
        waitUntil(timeoutMillis = 15_000) { shownProxyUrl().endsWith("&url=https%3A%2F%2Fwww.click-tt.de%2Fa%3Fb%3D1%26c%3D2") }
    }
}
