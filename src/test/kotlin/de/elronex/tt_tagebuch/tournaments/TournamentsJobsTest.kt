/*
 * Drives the app's tournament screens end to end under Robolectric against an in-process stub
 * backend. Each test seeds rows straight into the backend's tables, starts the app through runApp,
 * signs in and opens a tab, then clicks and types by visible German text as a user would. Outcomes
 * are checked by polling the backend's tables, because saves reach the server asynchronously.
 * setUp must run first: it starts the backend and creates the one admin user, the club and four
 * members that every helper relies on. Helpers locate nodes by scrolling each scrollable container
 * until a match appears.
 */
package de.elronex.tt_tagebuch.tournaments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import de.elronex.tt_tagebuch.runApp
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.b
import stubs.backend.i
import stubs.backend.s
import java.io.ByteArrayInputStream
import java.time.LocalDate

/** The Tournaments tab (club tournaments, editor, statistics, official tournaments) and the OfficialParticipations tab. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class TournamentsJobsTest {
    /**
     * Started anew in setUp before each test, so no seeded rows carry over from one test to
     * another; runApp receives it to run the app against.
     */
    private lateinit var backend: RunningBackend
    /**
     * Set in setUp; every tournament and official tournament the helpers seed belongs to this
     * club.
     */
    private var clubId = 0
    /**
     * A getter, so it always reads the db of the backend that setUp last assigned.
     */
    private val db get() = backend.db
    /**
     * Member ids in insertion order: index 0 Anna Arm, 1 Bea Bock, 2 Cora Chu, 3 Dana Dorn. JUnit
     * builds a new instance per test, so this never holds more than four ids.
     */
    private val members = mutableListOf<Int>()

    @Before
    fun setUp() {
        backend = Backend.start().applySystemProperties()
        // These credentials must match what openTab types at sign-in.
        val user = db.t("users").add(mapOf("email" to "trainer@example.org", "password" to "geheim1", "active" to true))
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
        // Owner and admin membership for the club; readOnlyMemberSeesNoWorkspaceActions later
        // rewrites this row to a plain member.
        db.t("userClubs").add(mapOf("userId" to user.i("id"), "clubId" to clubId, "role" to "admin", "isOwner" to true, "approved" to true))
        // Tests click these members by their full names, for example "Bea Bock" for members[1].
        listOf("Anna" to "Arm", "Bea" to "Bock", "Cora" to "Chu", "Dana" to "Dorn").forEach { (f, l) ->
            members += db.t("members").add(mapOf("clubId" to clubId, "firstName" to f, "lastName" to l, "active" to true, "birthDate" to "1990-01-01", "gender" to "female")).i("id")!!
        }
    }

    // ----- seeding and driving -----

    private fun tournament(name: String, vararg fields: Pair<String, Any?>): Int =
        db.t("tournaments").add(mapOf("clubId" to clubId, "name" to name, "type" to "groups", "winningSets" to 3, "date" to LocalDate.now().toString()) + fields).i("id")!!

    /**
     * Enrols the first n members and returns participant ids, not member ids, in member order.
     * participants(id, 2) enrols Anna and Bea, and callers destructure the result as (p1, p2);
     * take caps any n above 4 at the four members.
     */
    private fun participants(tournamentId: Int, n: Int, classId: Int? = null) = members.take(n).map {
        db.t("tournamentParticipants").add(mapOf("tournamentId" to tournamentId, "clubMemberId" to it, "classId" to classId)).i("id")!!
    }

    /**
     * Seeds an official tournament dated 20 days ahead with a single competition, id 1 "Damen". If
     * a participation map is given, it also adds one entry for members[memberIndex] in competition
     * 1. Returns the tournament id.
     */
    private fun official(title: String, participation: Map<String, Any?>? = null, memberIndex: Int = 0): Int {
        val comps = listOf(mapOf("id" to 1, "altersklasseWettbewerb" to "Damen", "ageClassCompetition" to "Damen"))
        val id = db.t("officialTournaments").add(mapOf("clubId" to clubId, "title" to title, "eventDate" to LocalDate.now().plusDays(20).toString(),
            "parsedData" to mapOf("title" to title, "competitions" to comps))).i("id")!!
        // The caller's fields are merged in last, so flags such as wants or registered are added
        // to the base row.
        participation?.let { db.t("officialParticipation").add(mapOf("tournamentId" to id, "competitionId" to 1, "memberId" to members[memberIndex]) + it) }
        return id
    }

    /**
     * Checks once and does not wait; matching is exact unless substring is set.
     */
    private fun ComposeUiTest.has(text: String, substring: Boolean = false) =
        onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 30 seconds and fails the test on timeout. An exception in the predicate,
     * such as a !! on a row that does not exist yet, counts as false, so polling simply continues.
     */
    private fun ComposeUiTest.waitFor(what: () -> Boolean) = waitUntil(timeoutMillis = 30_000) { runCatching(what).getOrDefault(false) }

    /** Waits until a node matching [matcher] exists, scrolling the lists (lazy ones too) to it. */
    private fun ComposeUiTest.find(matcher: SemanticsMatcher) = waitFor {
        // Scrollable nodes are fetched again by index on every pass. A container that lacks the
        // target throws on the scroll; runCatching swallows that, so every container still gets
        // its turn.
        onAllNodes(hasScrollAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching { onAllNodes(hasScrollAction())[i].performScrollToNode(matcher) }
        }
        // The wait ends only once at least one node matches.
        onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) = find(hasText(text, substring = substring))

    /** Clicks the node showing [text] ([index] -1: the last one, e.g. a dialog's button). */
    private fun ComposeUiTest.click(text: String, substring: Boolean = false, index: Int = 0) {
        // Waiting first ensures the node list below is never empty when it is indexed.
        waitForText(text, substring)
        val nodes = onAllNodes(hasText(text, substring = substring))
        // An index of -1 selects the last match. With three nodes showing "Speichern", size - 1
        // gives 2, which is the dialog's button drawn over the editor.
        nodes[if (index < 0) nodes.fetchSemanticsNodes().size - 1 else index].performClick()
        // Lets recomposition and pending work settle, so the next lookup sees the result of the
        // click.
        waitForIdle()
    }

    /** Types into the text field labelled (or filled) with [label]. */
    private fun ComposeUiTest.type(label: String, value: String, clear: Boolean = false) {
        // hasText also matches a field's current content. That is why type("Sommerturnier", …)
        // finds the title field that already holds the old name.
        val field: SemanticsMatcher = hasText(label) and hasSetTextAction()
        find(field)
        // Only the first matching field is used. With clear, its text is replaced; without it, the
        // value is added to whatever the field already holds.
        onAllNodes(field)[0].apply { if (clear) performTextReplacement(value) else performTextInput(value) }
        waitForIdle()
    }

    /** The program's start: sign in, open the club, open the main tab [tab]. */
    private fun ComposeUiTest.openTab(tab: String) {
        type("E-Mail", "trainer@example.org")
        type("Passwort", "geheim1")
        click("Anmelden")
        // The seeded club is the only one, so the first "Öffnen" opens it.
        click("Öffnen")
        click(tab)
    }

    /**
     * An optional filter is clicked (by substring) before the name, for tournaments that the
     * default list hides. "Konfiguration" appearing is taken as proof that the editor is open.
     */
    private fun ComposeUiTest.openEditor(name: String, filter: String? = null) {
        openTab("Turniere")
        filter?.let { click(it, substring = true) }
        click(name)
        waitForText("Konfiguration")
    }

    /**
     * Reads the backend table directly, bypassing the UI.
     */
    private fun rows(table: String, pred: (JsonObject) -> Boolean) = db.t(table).where(pred)

    // ----- one test per job -----

    @Test
    fun browseAndFilterClubTournaments() = runApp(backend) {
        tournament("Vereinsmeisterschaft", "allowsExternal" to false)
        // A mini championship that also allows externals; the default list must hide it.
        tournament("Mini Ort", "miniChampionshipYear" to 2025, "allowsExternal" to true)
        openTab("Turniere")
        waitForText("Vereinsmeisterschaft")
        // The list has already rendered (the line above waited), so an immediate absence check is
        // meaningful.
        assertTrue(!has("Mini Ort"))
        click("Minimeisterschaften", substring = true)
        waitForText("Mini Ort")
        assertTrue(!has("Vereinsmeisterschaft"))
    }

    @Test
    fun createStandardTournament() = runApp(backend) {
        openTab("Turniere")
        click("Neues Turnier")
        type("Turniername", "Herbstturnier")
        type("Datum", "2025-10-04")
        click("Erstellen")
        waitForText("Konfiguration")
        // single() fails on zero or on duplicate rows, so exactly one tournament must have been
        // created.
        val t = rows("tournaments") { it.s("name") == "Herbstturnier" }.single()
        assertEquals("2025-10-04", t.s("date"))
        // Created through this dialog, a tournament does not allow external players.
        assertEquals(false, t.b("allowsExternal"))
    }

    @Test
    fun createMiniChampionship() = runApp(backend) {
        openTab("Turniere")
        click("Minimeisterschaften", substring = true)
        click("Minimeisterschaft +")
        type("Ort", "Musterstadt")
        type("Datum", "2025-06-01")
        // Replacing rather than appending makes the field's text exactly "2025".
        type("Jahr", "2025", clear = true)
        click("Speichern")
        waitForText("Konfiguration")
        // The row is looked up by year because no name is typed in this dialog.
        val t = rows("tournaments") { it.i("miniChampionshipYear") == 2025 }.single()
        assertEquals("Musterstadt", t.s("ort"))
    }

    @Test
    fun editorSavesMetaAndMode() = runApp(backend) {
        val id = tournament("Sommerturnier", "type" to "knockout")
        openEditor("Sommerturnier")
        type("Sommerturnier", "Sommercup", clear = true)
        click("Speichern")
        // Polls because the save reaches the backend asynchronously.
        waitFor { db.t("tournaments")[id]!!.s("name") == "Sommercup" }
        click("Gruppen")
        type("Anzahl der Gruppen", "4", clear = true)
        click("Turniermodus speichern")
        // The expected state keeps the type "knockout" while the number of groups becomes 4.
        waitFor { db.t("tournaments")[id]!!.s("type") == "knockout" && db.t("tournaments")[id]!!.i("numberOfGroups") == 4 }
    }

    @Test
    fun addClass() = runApp(backend) {
        val id = tournament("Klassenturnier")
        openEditor("Klassenturnier")
        click("Ausklappen")
        click("+ Klasse hinzufügen")
        type("Klassenname", "Damen")
        // This is an exact match, so it hits the dialog's button and not "+ Klasse hinzufügen".
        click("Klasse hinzufügen")
        waitFor { rows("tournamentClasses") { it.i("tournamentId") == id && it.s("name") == "Damen" }.size == 1 }
    }

    @Test
    fun addInternalAndExternalParticipants() = runApp(backend) {
        val id = tournament("Offenes Turnier", "allowsExternal" to true)
        // Tournaments that allow externals are listed only under the "Offene Turniere" filter.
        openEditor("Offenes Turnier", filter = "Offene Turniere")
        click("Teilnehmer")
        click("+ Mitglied hinzufügen")
        click("Bea Bock")
        // members[1] is Bea Bock, the member picked just above.
        waitFor { rows("tournamentParticipants") { it.i("tournamentId") == id && it.i("clubMemberId") == members[1] }.size == 1 }
        click("+ Externen Teilnehmer hinzufügen")
        type("Vorname", "Erik")
        type("Nachname", "Extern")
        click("Externen Teilnehmer hinzufügen")
        waitFor { rows("tournamentParticipants") { it.i("tournamentId") == id && it.s("lastName") == "Extern" }.size == 1 }
    }

    @Test
    fun createAndFillGroups() = runApp(backend) {
        val id = tournament("Gruppenturnier")
        participants(id, 4)
        openEditor("Gruppenturnier")
        click("Ergebnisse")
        // Two empty groups are created, then "Aufteilen" must give every one of the four
        // participants a groupId.
        type("Anzahl Gruppen", "2", clear = true)
        click("Leere Gruppen")
        waitFor { rows("tournamentGroups") { it.i("tournamentId") == id }.size == 2 }
        click("Aufteilen")
        waitFor { rows("tournamentParticipants") { it.i("tournamentId") == id && it.i("groupId") != null }.size == 4 }
    }

    @Test
    fun groupMatchesResultsAndFinish() = runApp(backend) {
        // One group with two players yields exactly one group match.
        val id = tournament("Spieltag", "numberOfGroups" to 1)
        participants(id, 2)
        openEditor("Spieltag")
        click("Ergebnisse")
        click("Aufteilen")
        click("Gruppenspiele erstellen")
        waitFor { rows("tournamentMatches") { it.i("tournamentId") == id }.size == 1 }
        // Enters sets 11:3, 11:4 and 11:5; "11:7" is the empty field's placeholder.
        repeat(3) { n ->
            type("11:7", "11:${n + 3}")
            click("Satz eintragen")
            // The field is empty again (placeholder back) and the new set stands in the match row.
            waitFor { has("11:7") && has("11:${n + 3}") }
        }
        click("Abschließen")
        waitFor { rows("tournamentMatches") { it.i("tournamentId") == id }.single().b("isFinished") == true }
        // Three won sets give the stored result "3:0".
        assertEquals("3:0", rows("tournamentMatches") { it.i("tournamentId") == id }.single().s("result"))
    }

    @Test
    fun startKnockout() = runApp(backend) {
        val id = tournament("Pokal", "type" to "knockout")
        participants(id, 4)
        openEditor("Pokal")
        click("Ergebnisse")
        click("K.-o.-Runde starten")
        // Four players in a knockout yield two semifinals and one final, so three matches carry a
        // koRound.
        waitFor { rows("tournamentMatches") { it.i("tournamentId") == id && it.i("koRound") != null }.size == 3 }
        waitForText("Halbfinale", substring = true)
    }

    @Test
    fun createDoublesPairing() = runApp(backend) {
        val id = tournament("Doppelturnier", "isDoublesTournament" to true)
        // The pairing needs a doubles class; both participants are enrolled into it.
        val classId = db.t("tournamentClasses").add(mapOf("tournamentId" to id, "name" to "Doppel offen", "isDoubles" to true)).i("id")!!
        participants(id, 2, classId)
        openEditor("Doppelturnier")
        click("Doppel-Paarungen")
        // The first "Spieler" picker. The second click further down also uses index 0 and relies
        // on the first picker now showing "Anna Arm" instead of "Spieler".
        click("Spieler", index = 0)
        click("Anna Arm")
        click("Spieler")
        click("Bea Bock")
        click("Paarung anlegen")
        waitFor { rows("tournamentPairings") { it.i("tournamentId") == id && it.i("classId") == classId }.size == 1 }
        waitForText("Anna Arm / Bea Bock")
    }

    @Test
    fun internalStatistics() = runApp(backend) {
        val id = tournament("Clubmeisterschaft", "allowsExternal" to false)
        val (p1, p2) = participants(id, 2)
        // A finished match with three 11:5 sets is seeded directly, so the statistics have data
        // without playing through the UI.
        db.t("tournamentMatches").add(mapOf("tournamentId" to id, "player1Id" to p1, "player2Id" to p2, "isFinished" to true,
            "results" to (1..3).map { mapOf("set" to it, "pointsPlayer1" to 11, "pointsPlayer2" to 5) }))
        openTab("Turniere")
        click("Turnierstatistik (Einzel)", substring = true)
        waitForText("Interne Turnier-Statistik (Einzel)")
        waitForText("Anna", substring = true)
    }

    @Test
    fun officialTournamentsAndParticipationsListed() = runApp(backend) {
        // The placement is stored as the string "2" and is expected to appear as "Pl. 2".
        official("Bezirksrangliste", mapOf("wants" to true, "registered" to true, "participated" to true, "placement" to "2"))
        openTab("Turniere")
        waitForText("Bezirksrangliste")
        // The same participation line is expected on the Turniere tab and again on the
        // Turnierteilnahmen tab.
        waitForText("Anna Arm · Bezirksrangliste")
        click("Turnierteilnahmen")
        waitForText("Anna Arm · Bezirksrangliste")
        waitForText("Pl. 2", substring = true)
    }

    @Test
    fun uploadTournamentPdf() = runApp(backend) { activity ->
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        click("PDF auswählen")
        val uri = Uri.parse("content://test/ausschreibung.pdf")
        // Minimal PDF bytes from which the upload is expected to produce the title
        // "Kreismeisterschaft".
        val pdf = "%PDF-1.4\n1 0 obj << /Title (Kreismeisterschaft) >> endobj\nBT (Damen Einzel) Tj ET\n%%EOF".toByteArray()
        // The app reading the chosen uri through the content resolver receives these bytes.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(pdf))
        // The picker intent that "PDF auswählen" started; the next line answers it with RESULT_OK
        // and the uri, as if a file had been chosen.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        click("Hochladen")
        waitFor { rows("officialTournaments") { it.s("title") == "Kreismeisterschaft" }.size == 1 }
        waitForText("Übersicht")
    }

    @Test
    fun workspaceShowsDeadlineAndTasks() = runApp(backend) {
        // Only "wants" is set and parsedData has no deadlines, hence "Meldeschluss unbekannt" and
        // one entry ready for registration.
        official("Landesmeisterschaft", mapOf("wants" to true))
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        click("Landesmeisterschaft")
        waitForText("Meldeschluss unbekannt")
        waitForText("1 zur Anmeldung bereit", substring = true)
        click("Wettbewerbe")
        waitForText("Anna Arm: Möchte teilnehmen")
    }

    @Test
    fun workspaceShowsDeadlineEntryFeeAndHidesPastTournaments() = runApp(backend) {
        // Deadline 10 days ahead as two-digit day and month, four-digit year and a fixed 18:00,
        // the same text the workspace is expected to show.
        val deadline = LocalDate.now().plusDays(10).let { "%02d.%02d.%d 18:00".format(it.dayOfMonth, it.monthValue, it.year) }
        // The stored fee carries a "Startgeld " prefix, but only "8,00 €" is expected after the
        // start time.
        val comps = listOf(mapOf("id" to 1, "altersklasseWettbewerb" to "Damen Einzel", "startzeit" to "11.01.2027 10:00", "startgeld" to "Startgeld 8,00 €"))
        db.t("officialTournaments").add(mapOf("clubId" to clubId, "title" to "Bezirksmeisterschaft", "eventDate" to LocalDate.now().plusDays(20).toString(),
            "parsedData" to mapOf("title" to "Bezirksmeisterschaft", "meldeschluesse" to listOf(deadline), "competitions" to comps)))
        // Sixty days in the past, so it stays hidden until the first toggle is switched on.
        db.t("officialTournaments").add(mapOf("clubId" to clubId, "title" to "Vorjahresturnier", "eventDate" to LocalDate.now().minusDays(60).toString()))
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        waitForText("Bezirksmeisterschaft")
        assertFalse(has("Vorjahresturnier"))
        // The first toggleable node reveals past tournaments, which are marked "Vergangen".
        onAllNodes(isToggleable())[0].performClick()
        waitForText("Vergangen", substring = true)
        click("Bezirksmeisterschaft")
        waitForText("Meldeschluss offen: $deadline")
        click("Wettbewerbe")
        waitForText("11.01.2027 10:00 · 8,00 €", substring = true)
    }

    @Test
    fun registerMemberSetStatusAndPlacement() = runApp(backend) {
        val id = official("Kreisrangliste")
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        click("Kreisrangliste")
        click("Wettbewerbe")
        click("+ Mitglied eintragen")
        click("Bea Bock")
        // Queried again on each poll; singleOrNull returns null until the row exists, so the waits
        // below keep polling.
        val part = { rows("officialParticipation") { it.i("tournamentId") == id && it.i("memberId") == members[1] }.singleOrNull() }
        waitFor { part()?.b("wants") == true }
        click("Gespielt")
        waitFor { part()?.b("participated") == true }
        click("Ergebnisse")
        type("Platz", "3")
        click("Speichern")
        waitFor { part()?.s("placement") == "3" }
    }

    @Test
    fun renameAndDeleteOfficialTournament() = runApp(backend) {
        val id = official("Altname")
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        // The pencil button opens the rename dialog, whose field is prefilled with the current
        // title.
        click("✏️")
        type("Altname", "Neuname", clear = true)
        click("OK")
        waitFor { db.t("officialTournaments")[id]?.s("title") == "Neuname" }
        click("🗑️")
        click("Löschen")
        // A lookup by id returns null once the row is deleted.
        waitFor { db.t("officialTournaments")[id] == null }
    }

    // ----- rules, branches and error paths -----

    @Test
    fun standardTournamentNeedsDateAndSearchFiltersList() = runApp(backend) {
        tournament("Frühjahrsturnier", "allowsExternal" to false)
        tournament("Herbstturnier", "allowsExternal" to false)
        openTab("Turniere")
        // The lowercase "herbst" must still find "Herbstturnier"; "1 von 2" counts the shown
        // entries against all of them.
        type("Turniername", "herbst")
        waitFor { !has("Frühjahrsturnier") }
        waitForText("1 von 2")
        click("Neues Turnier")
        type("Turniername", "Ohne Datum")
        click("Erstellen")
        // Without a date the dialog shows its message, and no row may be created.
        waitForText("Bitte Datum eingeben")
        assertTrue(rows("tournaments") { it.s("name") == "Ohne Datum" }.isEmpty())
    }

    @Test
    fun miniChampionshipRejectsYearOutOfRange() = runApp(backend) {
        openTab("Turniere")
        click("Minimeisterschaften", substring = true)
        click("Minimeisterschaft +")
        type("Ort", "Musterstadt")
        type("Datum", "2025-06-01")
        // 1999 is rejected with "Jahr ungültig" and nothing is saved.
        type("Jahr", "1999", clear = true)
        click("Speichern")
        waitForText("Jahr ungültig")
        assertTrue(rows("tournaments") { it.s("ort") == "Musterstadt" }.isEmpty())
    }

    @Test
    fun undecidedMatchCannotBeFinishedAndSetEditRewritesLaterSets() = runApp(backend) {
        val id = tournament("Einzelspiel", "numberOfGroups" to 1)
        val (p1, p2) = participants(id, 2)
        // Sets 11:4 and 9:11 leave the match at 1:1, so it is undecided.
        val m = db.t("tournamentMatches").add(mapOf("tournamentId" to id, "player1Id" to p1, "player2Id" to p2, "isFinished" to false, "groupRound" to 1,
            "results" to listOf(mapOf("set" to 1, "pointsPlayer1" to 11, "pointsPlayer2" to 4), mapOf("set" to 2, "pointsPlayer1" to 9, "pointsPlayer2" to 11)))).i("id")!!
        openEditor("Einzelspiel")
        click("Ergebnisse")
        click("Abschließen")
        // The server refuses (its message shows until the reload that follows clears it); the match stays open.
        waitFor { rows("apiLogs") { it.s("path") == "/api/tournament/match/finish" }.singleOrNull()?.i("statusCode") == 400 }
        assertEquals(false, db.t("tournamentMatches")[m]!!.b("isFinished"))
        // Editing set 1 rewrites it and keeps set 2 as it was.
        click("11:4")
        type("11:4", "5:11", clear = true)
        // The last "Speichern" belongs to the set dialog.
        click("Speichern", index = -1)
        waitFor { db.t("tournamentMatches")[m]!!.toString().contains("\"pointsPlayer1\":5") }
        val sets = db.t("tournamentMatches")[m]!!["results"].toString()
        // Set 1 must now read 5:11 and set 2 must keep 9:11; the stored results are passed as the
        // failure message.
        assertTrue(sets, sets.contains("{\"set\":1,\"pointsPlayer1\":5,\"pointsPlayer2\":11}") && sets.contains("{\"set\":2,\"pointsPlayer1\":9,\"pointsPlayer2\":11}"))
    }

    @Test
    fun readOnlyMemberSeesNoWorkspaceActions() = runApp(backend) {
        // Every membership of the club becomes a plain member with read-only tournament rights,
        // before sign-in.
        db.t("userClubs").where { it.i("clubId") == clubId }.forEach {
            db.t("userClubs").update(it.i("id")!!, mapOf("isOwner" to false, "role" to "member", "permissions" to mapOf("tournaments" to mapOf("read" to true, "write" to false))))
        }
        official("Nur lesen")
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        waitForText("Nur lesen")
        // Rename, delete and PDF upload must all be absent.
        assertTrue(!has("✏️") && !has("🗑️") && !has("PDF auswählen"))
    }

    @Test
    fun batchStatusUpdatesEveryListedParticipation() = runApp(backend) {
        val id = official("Verbandsrangliste", mapOf("wants" to true))
        // A second interested member, so "Alle anmelden" has two entries to update.
        db.t("officialParticipation").add(mapOf("tournamentId" to id, "competitionId" to 1, "memberId" to members[1], "wants" to true))
        openTab("Turniere")
        click("Offizielle Turniere & Teilnahmen …")
        click("Verbandsrangliste")
        click("Alle anmelden")
        waitForText("2 Einträge aktualisiert.")
        // Every participation of the tournament must now be registered.
        assertTrue(rows("officialParticipation") { it.i("tournamentId") == id }.all { it.b("registered") == true })
    }
}
