/*
 * Runs the Schedule and FriendlyMatches tabs end to end under Robolectric: each test seeds rows
 * straight into the backend's tables, starts the app with runApp, signs in and opens a tab through
 * openTab, then works the UI by visible text and checks either the stored rows or what is shown.
 * start runs before every test and fills the id fields that the helpers and tests share; `match`,
 * `friendly` and `leagueTeam` must only be called after it. The wait helpers poll for up to 10
 * seconds and fail the test on timeout, because loading and saving finish asynchronously after a
 * click.
 */
package de.elronex.tt_tagebuch.schedule

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import de.elronex.tt_tagebuch.runApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.a
import stubs.backend.b
import stubs.backend.i
import stubs.backend.ints
import stubs.backend.s
import stubs.backend.season
import stubs.backend.seasonName

/** The Schedule and FriendlyMatches tabs' jobs, each done from the start against the backend stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest {
    /**
     * A new backend is started before each test, so no test sees rows written by another.
     */
    private lateinit var backend: RunningBackend
    /**
     * This is a getter, not a stored value, so it always reads the db of the backend started for
     * the current test.
     */
    private val db get() = backend.db
    /**
     * These ids are filled by start and stay 0 until it has run.
     */
    private var clubId = 0
    private var membership = 0
    private var leagueId = 0
    /**
     * `own` is the only league team given the club's id; teamA and teamB belong to no club.
     */
    private var own = 0
    private var teamA = 0
    private var teamB = 0

    @Before
    fun start() {
        backend = Backend.start()
        // The user is stored as active with a known password, so openTab can sign in directly with
        // EMAIL and PASSWORD.
        val user = db.t("users").add(mapOf("email" to EMAIL, "password" to PASSWORD, "active" to true))
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
        // The membership id is kept so that readOnlyRoleSeesTheScheduleWithoutWriteActions can
        // change this row's role before signing in.
        membership = db.t("userClubs").add(mapOf("userId" to user.i("id"), "clubId" to clubId, "role" to "admin", "isOwner" to true, "approved" to true)).i("id")!!
        // The `!!` makes start fail at once if no season matches seasonName().
        val seasonId = db.season(seasonName())!!.i("id")!!
        leagueId = db.t("leagues").add(mapOf("clubId" to clubId, "seasonId" to seasonId, "name" to "Bezirksliga")).i("id")!!
        // This club team is tied to the league, and the Schedule tab names it together with the
        // league as "Herren I (Bezirksliga)".
        db.t("clubTeams").add(mapOf("clubId" to clubId, "seasonId" to seasonId, "name" to "Herren I", "leagueId" to leagueId))
        own = leagueTeam("TTC Test I", clubId)
        teamA = leagueTeam("TTV Alpha")
        teamB = leagueTeam("SV Beta")
    }

    /**
     * With `club` left null, the team is linked to no club.
     */
    private fun leagueTeam(name: String, club: Int? = null) =
        db.t("leagueTeams").add(mapOf("leagueId" to leagueId, "name" to name, "clubId" to club)).i("id")!!

    /**
     * The extra fields are added after the defaults, so a field such as "time" replaces the
     * default 19:30 because the later key wins in the map sum.
     */
    private fun match(home: Int, guest: Int, date: String, vararg fields: Pair<String, Any?>) =
        db.t("matches").add(mapOf("leagueId" to leagueId, "homeTeamId" to home, "guestTeamId" to guest, "date" to date, "time" to "19:30") + fields).i("id")!!

    /**
     * With substring false, the node's text must match exactly, so "9:3" is not found inside a
     * longer label.
     */
    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * This scrolls the first scrollable list to a row with exactly this text and checks once
     * without waiting; runCatching turns a failed scroll (no such row) into false.
     */
    private fun ComposeUiTest.inList(text: String) =
        runCatching { onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText(text)) }.isSuccess

    /** Waits until a row with [text] is (or, with [present] false, is no longer) in the schedule list, scrolling to it. */
    private fun ComposeUiTest.waitInList(text: String, present: Boolean = true) =
        waitUntil(timeoutMillis = 10_000) { inList(text) == present }

    /**
     * Scrolling first brings the row into view, so rows outside the visible part can still be
     * clicked.
     */
    private fun ComposeUiTest.clickInList(text: String) {
        waitInList(text)
        onAllNodesWithText(text)[0].performClick()
    }

    /**
     * Passes once no node with exactly this text is left.
     */
    private fun ComposeUiTest.waitGone(text: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * `index` picks among several nodes with the same text, in the order the semantics tree
     * returns them.
     */
    private fun ComposeUiTest.clickText(text: String, index: Int = 0) {
        waitForText(text)
        onAllNodesWithText(text)[index].performClick()
    }

    /** Signs in, opens the club and the tab [tab]. */
    private fun ComposeUiTest.openTab(tab: String) {
        // The sign-in screen is waited for first, because the fields below cannot be reached until
        // it is shown.
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput(EMAIL)
        onNodeWithText("Passwort").performTextInput(PASSWORD)
        clickText("Anmelden")
        // "Öffnen" opens the club; the tab can only be chosen after that, so the order of these
        // clicks matters.
        clickText("Öffnen")
        clickText(tab)
    }

    /**
     * The given fields are added after the defaults and replace them, so friendly() alone makes
     * "TTC Test : TTV Gast" on 2026-05-02.
     */
    private fun friendly(vararg fields: Pair<String, Any?>) = db.t("friendlyMatches").add(
        mapOf("clubId" to clubId, "date" to "2026-05-02", "time" to "15:00", "homeTeamName" to "TTC Test", "guestTeamName" to "TTV Gast") + fields,
    ).i("id")!!

    @Test
    fun teamScheduleWithItsScopes() = runApp(backend) {
        // Only the first match involves the club's own team, so the default view shows it but not
        // teamA against teamB.
        match(own, teamA, "2026-01-10")
        match(teamA, teamB, "2026-01-17")
        openTab("Spielplan")
        waitForText("Herren I (Bezirksliga)")
        waitInList("TTC Test I : TTV Alpha")
        // inList does not wait, so this checks the list as it stands once the own match has shown
        // up.
        assertFalse(inList("TTV Alpha : SV Beta"))
        // "Alle" widens the list to every match of the league, so the second match appears as
        // well.
        clickInList("Alle")
        waitInList("TTV Alpha : SV Beta")
        // Other team: the first name is picked at once, another one from the menu.
        clickInList("Andere")
        waitInList("TTC Test I : TTV Alpha", present = false)
        waitInList("TTV Alpha : SV Beta")
        // After switching, only the SV Beta match is left, so SV Beta is the team picked. Clicking
        // its name opens the team menu, and the popup ancestor picks the menu entry "TTC Test I"
        // rather than any other text.
        clickInList("SV Beta")
        onNode(hasText("TTC Test I") and hasAnyAncestor(isPopup())).performClick()
        waitInList("TTV Alpha : SV Beta", present = false)
        waitInList("TTC Test I : TTV Alpha")
    }

    @Test
    fun leagueTableFromTheFinishedMatches() = runApp(backend) {
        // One finished match, which the own team wins 9:3 in match points.
        match(own, teamA, "2026-01-10", "isCompleted" to true, "homeMatchPoints" to 9, "guestMatchPoints" to 3)
        openTab("Spielplan")
        waitForText("Tabelle")
        waitForText("9:3")
        // Two points for the win, none for the loss; every team of the league is listed.
        waitForText("2:0")
        // There is exactly one "0:2", TTV Alpha's loss. SV Beta played no match, so it is listed
        // without a win or a loss.
        assertEquals(1, onAllNodesWithText("0:2").fetchSemanticsNodes().size)
        waitForText("SV Beta")
    }

    @Test
    fun matchDetailsCopyCodeAndPinsAndOpenTheReport() = runApp(backend) { activity ->
        match(own, teamA, "2026-01-10", "code" to "RL-4711", "homePin" to "1234", "guestPin" to "5678", "pdfUrl" to "https://example.org/bericht.pdf")
        openTab("Spielplan")
        clickText("TTC Test I : TTV Alpha")
        // The clipboard comes from the activity, so it is the same one the app writes to.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each click on a label copies only the value after the label, as the three checks show.
        clickText("Spiel-Nr.: RL-4711")
        assertEquals("RL-4711", clipboard.primaryClip!!.getItemAt(0).text)
        clickText("Home-PIN: 1234")
        assertEquals("1234", clipboard.primaryClip!!.getItemAt(0).text)
        clickText("Guest-PIN: 5678")
        assertEquals("5678", clipboard.primaryClip!!.getItemAt(0).text)
        clickText("PDF öffnen")
        // Robolectric records the started intent instead of opening it, and nextStartedActivity
        // returns it; if none was started it is null and the next line fails.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/bericht.pdf", opened.dataString)
    }

    @Test
    fun playerAvailabilityIsStoredForTheMatch() = runApp(backend) {
        // Two active members are created. Sorted by last name, Ben (Beispiel) comes first, which
        // sets the order of the checkboxes.
        val anna = db.t("members").add(mapOf("clubId" to clubId, "firstName" to "Anna", "lastName" to "Muster", "active" to true)).i("id")!!
        val ben = db.t("members").add(mapOf("clubId" to clubId, "firstName" to "Ben", "lastName" to "Beispiel", "active" to true)).i("id")!!
        val id = match(own, teamA, "2026-01-10")
        openTab("Spielplan")
        clickText("TTC Test I : TTV Alpha")
        clickText("Aufstellung")
        waitForText("Anna Muster")
        // Per member the boxes are ready, planned, played; members come sorted by last name (Beispiel, Muster).
        val boxes = onAllNodes(isToggleable())
        boxes[3].performClick()
        boxes[4].performClick()
        boxes[2].performClick()
        clickText("Speichern")
        // Saving is asynchronous, so the test waits until the ready list has reached the stored
        // row before reading it.
        waitUntil(timeoutMillis = 10_000) { db.t("matches")[id]!!.ints("playersReady").isNotEmpty() }
        val m = db.t("matches")[id]!!
        assertEquals(listOf(anna), m.ints("playersReady"))
        assertEquals(listOf(anna), m.ints("playersPlanned"))
        assertEquals(listOf(ben), m.ints("playersPlayed"))
    }

    @Test
    fun friendlyMatchCreateEditDelete() = runApp(backend) {
        openTab("Freundschaftsspiele")
        clickText("Testspiel anlegen")
        // Only the guest name is typed; the assertions show that the home name is filled with the
        // club name "TTC Test".
        onNodeWithText("Team Gast").performTextInput("TTV Gast")
        clickText("Speichern")
        waitUntil(timeoutMillis = 10_000) { db.t("friendlyMatches").all().isNotEmpty() }
        // single() also makes the test fail if more than one row was created.
        val created = db.t("friendlyMatches").all().single()
        assertEquals("TTC Test", created.s("homeTeamName"))
        assertEquals("TTV Gast", created.s("guestTeamName"))
        clickText("TTC Test : TTV Gast")
        clickText("Freundschaftsspiel bearbeiten")
        // The whole guest name is replaced, not extended.
        onNodeWithText("Team Gast").performTextReplacement("SV Nachbar")
        clickText("Speichern")
        waitForText("TTC Test : SV Nachbar")
        assertEquals("SV Nachbar", db.t("friendlyMatches").all().single().s("guestTeamName"))
        clickText("TTC Test : SV Nachbar")
        clickText("Freundschaftsspiel bearbeiten")
        // Deleting is reached through the edit dialog; the test then waits for the row and the
        // list entry to go.
        clickText("Löschen")
        waitUntil(timeoutMillis = 10_000) { db.t("friendlyMatches").all().isEmpty() }
        waitGone("TTC Test : SV Nachbar")
    }

    @Test
    fun friendlyResultSetsThenFinish() = runApp(backend) {
        // One manually entered player on each side, which is what the result dialog offers for "1.
        // Doppel".
        val id = friendly(
            "homeParticipants" to listOf(mapOf("type" to "manual", "firstName" to "Max", "lastName" to "Heim")),
            "guestParticipants" to listOf(mapOf("type" to "manual", "firstName" to "Gerd", "lastName" to "Gast")),
        )
        openTab("Freundschaftsspiele")
        clickText("TTC Test : TTV Gast")
        clickText("Freundschaftsspiel-Ergebnis buchen")
        waitForText("1. Doppel")
        // The first four text fields are set scores in short form. As the stored result shows, 7
        // becomes 11:7, -9 becomes 9:11 (a minus means the guest wins), 12 becomes 14:12, and 5
        // becomes 11:5. The fifth set stays empty.
        val sets = onAllNodes(hasSetTextAction())
        sets[0].performTextInput("7")
        sets[1].performTextInput("-9")
        sets[2].performTextInput("12")
        sets[3].performTextInput("5")
        clickText("Satz speichern")
        // Three sets to one give the home side one match point, and that stored value is the sign
        // that saving has finished.
        waitUntil(timeoutMillis = 10_000) { db.t("friendlyMatches")[id]!!.i("homeMatchPoints") == 1 }
        val row = db.t("friendlyMatches")[id]!!.a("resultDetails").first().toString()
        assertTrue(row, row.contains("\"sets\":[\"11:7\",\"9:11\",\"14:12\",\"11:5\",\"\"]") && row.contains("\"completed\":true"))
        // After a set is saved the match is not yet finished; assertNotEquals(true) also passes
        // when isCompleted is missing.
        assertNotEquals(true, db.t("friendlyMatches")[id]!!.b("isCompleted"))
        clickText("Abschließen")
        waitUntil(timeoutMillis = 10_000) { db.t("friendlyMatches")[id]!!.b("isCompleted") == true }
        // Finishing keeps the match points already booked.
        assertEquals(1, db.t("friendlyMatches")[id]!!.i("homeMatchPoints"))
    }

    // ----- rules, branches and error paths the jobs rest on -----

    @Test
    fun overallAndAdultViewsAndBackToTheTeam() = runApp(backend) {
        // The youth league has no season, its own club team and one match without a time.
        val youth = db.t("leagues").add(mapOf("clubId" to clubId, "name" to "Jugend Kreisliga")).i("id")!!
        val youthOwn = db.t("leagueTeams").add(mapOf("leagueId" to youth, "name" to "TTC Test J1", "clubId" to clubId)).i("id")!!
        val youthOther = db.t("leagueTeams").add(mapOf("leagueId" to youth, "name" to "SV Jung")).i("id")!!
        db.t("matches").add(mapOf("leagueId" to youth, "homeTeamId" to youthOwn, "guestTeamId" to youthOther, "date" to "2026-02-01"))
        match(own, teamA, "2026-01-10")
        openTab("Spielplan")
        waitForText("TTC Test I : TTV Alpha")
        // The team view starts on the own adult team, so the youth match must be absent.
        assertTrue(onAllNodesWithText("TTC Test J1 : SV Jung").fetchSemanticsNodes().isEmpty())
        // "Gesamtplan" lists matches of both leagues, and "Erwachsene" then drops the youth
        // league's match again.
        clickText("Gesamtplan")
        waitForText("TTC Test J1 : SV Jung")
        waitForText("TTC Test I : TTV Alpha")
        clickText("Erwachsene")
        waitGone("TTC Test J1 : SV Jung")
        waitForText("TTC Test I : TTV Alpha")
        // At this point two nodes read "Spielplan"; the second leads back to the team view, which
        // shows scope "Eigene" again.
        onAllNodesWithText("Spielplan")[1].performClick()
        waitForText("Eigene")
        waitForText("TTC Test I : TTV Alpha")
    }

    @Test
    fun friendlyFormAndSetInputRejectBadInput() = runApp(backend) {
        // The friendly is stored before the app starts, so the later check can require exactly
        // this one row.
        val id = friendly()
        openTab("Freundschaftsspiele")
        clickText("Testspiel anlegen")
        // Saving an empty form must show the required-fields error and create nothing.
        clickText("Speichern")
        waitForText("Datum, Heimteam und Gastteam sind Pflichtfelder.")
        clickText("Abbrechen")
        clickText("TTC Test : TTV Gast")
        clickText("Freundschaftsspiel-Ergebnis buchen")
        waitForText("1. Doppel")
        // A score of 11:10 must give the error and leave resultDetails empty.
        onAllNodes(hasSetTextAction())[0].performTextInput("11:10")
        clickText("Satz speichern")
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Bitte gültige Sätze eingeben.").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(id), db.t("friendlyMatches").all().map { it.i("id") })
        assertTrue(db.t("friendlyMatches")[id]!!.a("resultDetails").isEmpty())
    }

    @Test
    fun failedPlayerSaveKeepsTheDialogWithTheError() = runApp(backend) {
        db.t("members").add(mapOf("clubId" to clubId, "firstName" to "Anna", "lastName" to "Muster", "active" to true))
        val id = match(own, teamA, "2026-01-10")
        openTab("Spielplan")
        clickText("TTC Test I : TTV Alpha")
        clickText("Aufstellung")
        waitForText("Anna Muster")
        // The row is deleted while the dialog is open, so saving fails on the backend.
        db.t("matches").remove(id)
        onAllNodes(isToggleable())[0].performClick()
        clickText("Speichern")
        // The error is shown and the dialog with its member list stays open.
        waitForText("Spiel nicht gefunden")
        waitForText("Anna Muster")
    }

    @Test
    fun readOnlyRoleSeesTheScheduleWithoutWriteActions() = runApp(backend) {
        // The role is changed before sign-in, so the app loads trainer rights from the start.
        db.t("userClubs").update(membership, mapOf("role" to "trainer", "isOwner" to false))
        match(own, teamA, "2026-01-10")
        friendly()
        openTab("Spielplan")
        clickText("TTC Test I : TTV Alpha")
        // The match dialog opens with only "Schließen", and no Aufstellung action.
        waitForText("Schließen")
        assertTrue(onAllNodesWithText("Aufstellung").fetchSemanticsNodes().isEmpty())
        clickText("Schließen")
        clickText("Freundschaftsspiele")
        clickText("TTC Test : TTV Gast")
        waitForText("Schließen")
        assertTrue(onAllNodesWithText("Freundschaftsspiel bearbeiten").fetchSemanticsNodes().isEmpty())
        // Neither the edit action nor the create button is offered to this role.
        assertTrue(onAllNodesWithText("Testspiel anlegen").fetchSemanticsNodes().isEmpty())
    }

    /**
     * Used both to seed the user in start and to sign in through openTab, so the two always match.
     */
    private companion object {
        const val EMAIL = "spielplan@example.org"
        const val PASSWORD = "geheim123"
    }
}
