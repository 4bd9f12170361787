/*
 * Drives the sign-in screens, the club choice and the session paths from start to finish against a
 * backend that each test starts fresh in start(). The helpers seed users and clubs straight into
 * the backend's tables, wait for a text to appear and click the first node that carries it. After
 * each flow the test reads the backend's tables, tokens and mailed codes to check what the screens
 * did. Because every test gets its own backend, rows and ids never carry over between tests. Only
 * the club test starts the app twice on the same backend.
 */
package de.elronex.tt_tagebuch

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.b
import stubs.backend.i
import stubs.backend.s

/** The start: sign-in and its pages, the club choice and the session paths, through MainActivity. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private lateinit var backend: RunningBackend
    private val db get() = backend.db

    @Before
    fun start() {
        backend = Backend.start()
    }

    /**
     * Seeds an active user with the shared password and returns the id the backend assigned; the
     * `!!` fails the test at once if the row came back without an id.
     */
    private fun user(email: String = EMAIL) =
        db.t("users").add(mapOf("email" to email, "password" to PASSWORD, "active" to true)).i("id")!!

    /**
     * With a userId, the user is also made the club's approved admin owner, so that user can open
     * it; without one, the club exists but has no members.
     */
    private fun club(name: String, userId: Int? = null) = db.t("clubs").add(mapOf("name" to name)).i("id")!!.also { id ->
        if (userId != null) db.t("userClubs").add(mapOf("userId" to userId, "clubId" to id, "role" to "admin", "isOwner" to true, "approved" to true))
    }

    /**
     * Matches on a substring, so a wait can be met by a longer sentence that contains the text,
     * and it gives up after ten seconds.
     */
    private fun ComposeUiTest.waitText(text: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The wait accepts a substring but the click needs an exact match; when several nodes carry
     * the exact text, the first one in the tree is clicked.
     */
    private fun ComposeUiTest.click(text: String) {
        waitText(text)
        onAllNodesWithText(text)[0].performClick()
    }

    private fun ComposeUiTest.type(label: String, value: String) = onNodeWithText(label).performTextInput(value)

    /**
     * The default password is the one the seeded user has, so signIn() without an argument
     * succeeds.
     */
    private fun ComposeUiTest.signIn(password: String = PASSWORD) {
        waitText("Anmelden")
        type("E-Mail", EMAIL)
        type("Passwort", password)
        click("Anmelden")
    }

    @Test
    fun wrongPasswordShowsTheErrorThenSignInReachesTheClubChoice() = runApp(backend) {
        user()
        signIn("falsch")
        waitText("Ungültige E-Mail-Adresse oder Passwort")
        // The field still holds the wrong password after the failed attempt, so it is cleared
        // before the right one is typed.
        onNodeWithText("Passwort").performTextClearance()
        type("Passwort", PASSWORD)
        click("Anmelden")
        waitText("Verein wählen")
    }

    @Test
    fun registerThenActivateByCodeThenSignIn() = runApp(backend) {
        click("Konto anlegen")
        type("E-Mail", EMAIL)
        type("Passwort", PASSWORD)
        click("Registrieren")
        waitText("Registriert.")
        // Takes the code the backend generated for this registration, as the user would get it by
        // mail.
        val code = backend.activationCode(EMAIL)!!
        click("Konto aktivieren")
        // The spaces around the code check that activation accepts a code pasted with blanks
        // around it.
        type("Aktivierungscode", " $code ")
        click("Aktivieren")
        waitText("Konto aktiviert.")
        // The pages share the typed e-mail and password.
        click("Zur Anmeldung")
        click("Anmelden")
        waitText("Verein wählen")
    }

    @Test
    fun forgotPasswordThenResetWithTheMailedCode() = runApp(backend) {
        user()
        click("Passwort vergessen")
        type("E-Mail", EMAIL)
        click("Code anfordern")
        waitText("ist eine E-Mail mit dem Code unterwegs")
        click("Passwort zurücksetzen")
        type("Code aus der E-Mail", backend.resetToken(EMAIL)!!)
        type("Neues Passwort", "neues-geheim")
        click("Passwort setzen")
        waitText("Passwort geändert.")
        // The seeded users keep their passwords as plain values, so the new password can be
        // compared directly with the stored one.
        assertEquals("neues-geheim", db.userByEmail(EMAIL)!!.s("password"))
        click("Zur Anmeldung")
        click("Anmelden")
        waitText("Verein wählen")
    }

    @Test
    fun createAClubAndComeBackToItOnTheNextStart() {
        // The first run keeps the backend alive so that the second run finds the club created
        // here.
        runApp(backend, stopBackend = false) {
            val userId = user()
            signIn()
            click("Neuen Verein anlegen")
            type("Name des Vereins", "TTC Neu")
            click("Verein anlegen")
            waitText("Einstellungen")
            val created = db.t("clubs").first { it.s("name") == "TTC Neu" }!!
            // The new club must be linked to the signed-in user as owner.
            assertEquals(true, db.t("userClubs").first { it.i("clubId") == created.i("id") }!!.let { it.i("userId") == userId && it.b("isOwner") == true })
        }
        // The second start does not sign in again, yet it is expected to open the last club
        // straight away with its Settings tab.
        runApp(backend) {
            waitText("TTC Neu")
            waitText("Einstellungen")
        }
    }

    @Test
    fun openingAClubWithoutAccessIsRefusedAndAccessCanBeRequested() = runApp(backend) {
        val userId = user()
        val other = club("TTC Fremd")
        club("TTC Eigen", userId)
        signIn()
        waitText("TTC Fremd")
        // The "Öffnen" buttons are picked by the club's position in the clubs table, which assumes
        // the choice lists clubs in table order; TTC Fremd was seeded first, so its index is 0.
        onAllNodesWithText("Öffnen")[db.t("clubs").all().indexOfFirst { it.i("id") == other }].performClick()
        waitText("Keine Berechtigung")
        onAllNodesWithText("Zugriff anfragen")[db.t("clubs").all().indexOfFirst { it.i("id") == other }].performClick()
        waitText("Zugriff angefragt: TTC Fremd")
        // An access request creates the membership, but leaves it unapproved.
        assertEquals(false, db.t("userClubs").first { it.i("clubId") == other && it.i("userId") == userId }!!.b("approved"))
        onAllNodesWithText("Öffnen")[db.t("clubs").all().indexOfFirst { it.s("name") == "TTC Eigen" }].performClick()
        waitText("Einstellungen")
    }

    @Test
    fun menuSwitchesClubChecksTheSessionAndLogsOut() = runApp(backend) { activity ->
        club("TTC Eigen", user())
        signIn()
        click("Öffnen")
        click("Menü")
        click("Session prüfen")
        waitText("Session gültig")
        click("Menü")
        click("Verein wechseln")
        waitText("Verein wählen")
        click("Öffnen")
        click("Menü")
        click("Abmelden")
        waitText("Anmelden")
        // Logging out must remove both the token on the backend and the one the app kept in its
        // shared preferences.
        assertTrue(db.tokens.isEmpty())
        assertNull(activity.getSharedPreferences("tttagebuch_auth", 0).getString("token", null))
    }

    @Test
    fun anExpiredSessionResetsTheAppToSignIn() = runApp(backend) {
        club("TTC Eigen", user())
        signIn()
        click("Öffnen")
        waitText("Einstellungen")
        // Emptying the backend's tokens makes the app's stored session invalid, so the next
        // refresh must send the user back to sign-in.
        db.tokens.clear()
        click("Aktualisieren")
        waitText("Anmelden")
        waitText("E-Mail")
    }

    @Test
    fun deletingTheAccountNeedsTheRightPassword() = runApp(backend) {
        club("TTC Eigen", user())
        signIn()
        click("Öffnen")
        click("Menü")
        click("Konto löschen")
        type("Passwort", "falsch")
        click("Endgültig löschen")
        waitText("Falsches Passwort")
        onNodeWithText("Passwort").performTextClearance()
        type("Passwort", PASSWORD)
        click("Endgültig löschen")
        waitText("Anmelden")
        // The user row is deleted only after the right password has been given.
        assertNull(db.userByEmail(EMAIL))
    }

    private companion object {
        const val EMAIL = "start@example.org"
        const val PASSWORD = "geheim123"
    }
}
