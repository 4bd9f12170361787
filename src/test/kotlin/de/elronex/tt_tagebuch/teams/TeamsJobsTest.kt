/*
 * Runs the team jobs under Einstellungen → Mannschaften against the backend started in @Before,
 * which also creates the user, the club and the current season's row. Each test seeds teams,
 * members, leagues, lineups or interest rows straight into the backend's tables, then signs in
 * with a role through openSettings. It then works the screens and checks both what is shown and
 * the rows the backend stored. The waiting helpers absorb asynchronous loading, menuItem targets
 * popup entries, and scrollTo brings items of the scrolling planning list into view. EDITOR_HALF
 * and PLANNING_HALF follow the current month, so the lineupHalf assertions hold all year.
 */
package de.elronex.tt_tagebuch.teams

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import de.elronex.tt_tagebuch.app.ui.TeamPlanningLogic
import de.elronex.tt_tagebuch.runApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.i
import stubs.backend.obj
import stubs.backend.s
import stubs.backend.season
import stubs.backend.seasonName
import java.io.File
import java.util.Calendar

/** The team jobs (Einstellungen → Mannschaften), each done from the start against the backend stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class TeamsJobsTest {
    private lateinit var backend: RunningBackend
    private val db get() = backend.db
    private var userId = 0
    private var clubId = 0
    private var seasonId = 0

    @Before
    fun start() {
        backend = Backend.start().applySystemProperties()
        userId = db.t("users").add(mapOf("email" to EMAIL, "password" to PASSWORD, "active" to true)).i("id")!!
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
        // Teams and leagues seeded below go into the season named by seasonName(), the one the
        // team list opens on.
        seasonId = db.season(seasonName())!!.i("id")!!
    }

    /**
     * Gender defaults to male and QTTR to none. The lineup-rule tests give both players a QTTR.
     */
    private fun member(first: String, last: String, birth: String, gender: String = "male", qttr: Int? = null) =
        db.t("members").add(mapOf("clubId" to clubId, "firstName" to first, "lastName" to last, "birthDate" to birth, "gender" to gender, "qttr" to qttr, "active" to true)).i("id")!!

    private fun league(name: String) = db.t("leagues").add(mapOf("clubId" to clubId, "seasonId" to seasonId, "name" to name)).i("id")!!

    /**
     * Extra fields are merged after the defaults, so they can add columns or override them.
     */
    private fun team(name: String, vararg fields: Pair<String, Any?>) =
        db.t("clubTeams").add(mapOf("clubId" to clubId, "seasonId" to seasonId, "name" to name) + fields).i("id")!!

    /**
     * Returns one team's rows in position order, the order the lineup assertions compare.
     */
    private fun lineupOf(teamId: Int) = db.t("lineups").where { it.i("clubTeamId") == teamId }.sortedBy { it.i("position") }

    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeUiTest.clickText(text: String, index: Int = 0) {
        waitForText(text)
        val node = onAllNodesWithText(text)[index]
        // Off-screen nodes (a tab far right, a button low in a scrolling tab) are scrolled to first.
        runCatching { node.performScrollTo() }
        // Clicks only once the node is enabled.
        until { runCatching { node.assertIsEnabled() }.isSuccess }
        node.performClick()
    }

    /** The entry [text] of the open dropdown menu. */
    private fun ComposeUiTest.menuItem(text: String): SemanticsNodeInteraction {
        // Limiting the search to nodes under a popup skips the same text elsewhere on screen, such
        // as a team card or the value shown in the field.
        until { onAllNodes(hasText(text) and hasAnyAncestor(isPopup())).fetchSemanticsNodes().isNotEmpty() }
        return onNode(hasText(text) and hasAnyAncestor(isPopup()))
    }

    /** Scrolls the planning list until its item with [text] is shown (waiting for it to load). */
    private fun ComposeUiTest.scrollTo(text: String, substring: Boolean = false) =
        until { runCatching { onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring)) }.isSuccess }

    private fun ComposeUiTest.until(condition: () -> Boolean) = waitUntil(timeoutMillis = 10_000, condition = condition)

    /** Signs in as [role] of the club, opens it and its Einstellungen tab. */
    private fun ComposeUiTest.openSettings(role: String) {
        // The role is granted here, so each test opens the settings only once. Only the admin role
        // is marked as owner.
        db.t("userClubs").add(mapOf("userId" to userId, "clubId" to clubId, "role" to role, "isOwner" to (role == "admin"), "approved" to true))
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput(EMAIL)
        onNodeWithText("Passwort").performTextInput(PASSWORD)
        clickText("Anmelden")
        clickText("Öffnen")
        clickText("Einstellungen")
        // This text shows that the settings tab has loaded.
        waitForText("Angemeldet als", substring = true)
    }

    /** Einstellungen → Mannschaften. */
    private fun ComposeUiTest.openTeams(role: String = "admin") {
        openSettings(role)
        clickText("Mannschaften")
        waitForText("Team-Verwaltung")
    }

    /** Opens the editor of the team [name] (the only one listed) on the tab [tab]. */
    private fun ComposeUiTest.openEditor(name: String, tab: String) {
        openTeams()
        waitForText(name)
        clickText("Bearbeiten")
        clickText(tab)
    }

    private fun ComposeUiTest.dismissInfo(message: String) {
        waitForText(message)
        clickText("OK")
    }

    @Test
    fun teamListPerSeasonSearchAndDelete() = runApp(backend) {
        team("Herren I")
        val youth = team("Jugend 1")
        // A third team in an older season must stay out of the current list.
        db.t("clubTeams").add(mapOf("clubId" to clubId, "seasonId" to db.season("2020/2021")!!.i("id"), "name" to "Altherren"))
        openTeams()
        waitForText("Herren I")
        assertEquals(0, onAllNodesWithText("Altherren").fetchSemanticsNodes().size)
        onNodeWithText("Suche").performTextInput("jug")
        // The search "jug" keeps only the youth team, matching regardless of case.
        until { onAllNodesWithText("Herren I").fetchSemanticsNodes().isEmpty() }
        clickText("Löschen")
        // The first "Löschen" is on the one remaining card. Index 1 is the confirm button of the
        // dialog that opens.
        clickText("Löschen", 1)
        until { db.t("clubTeams")[youth] == null }
        // Only the searched team is deleted, and the other season's team is untouched.
        assertEquals(listOf("Herren I", "Altherren"), db.t("clubTeams").all().map { it.s("name") })
        // Another season lists its own teams.
        onNodeWithText("Suche").performTextReplacement("")
        // With the search cleared, the season selector is opened by its current value.
        clickText(seasonName())
        menuItem("2020/2021").performClick()
        waitForText("Altherren")
        assertEquals(0, onAllNodesWithText("Herren I").fetchSemanticsNodes().size)
    }

    @Test
    fun editorCreatesTeamWithLeagueGenderAgeAndUpdatesItOnTheNextSave() = runApp(backend) {
        val leagueId = league("Bezirksliga Damen")
        openTeams()
        clickText("Neue Mannschaft")
        onNodeWithText("Name").performTextInput("Damen")
        clickText("Keine Liga (optional)")
        clickText("Bezirksliga Damen")
        // Each choice field shows its current value, Offen for gender and Erwachsene for age, and
        // opens when clicked.
        clickText("Offen")
        clickText("Weiblich")
        clickText("Erwachsene")
        clickText("Jugend")
        clickText("Speichern")
        dismissInfo("Gespeichert")
        val created = db.t("clubTeams").all().single()
        // The choices Weiblich and Jugend are stored as female and youth.
        assertEquals(listOf("Damen", "female", "youth"), listOf(created.s("name"), created.s("teamGender"), created.s("teamAgeGroup")))
        assertEquals(listOf(leagueId, seasonId, clubId), listOf(created.i("leagueId"), created.i("seasonId"), created.i("clubId")))
        // The saved team stays loaded: the next save renames it instead of creating a second one.
        waitForText("Aufstellung")
        // The name field is found as the editable node holding the saved name.
        onNode(hasSetTextAction() and hasText("Damen")).performTextReplacement("Damen I")
        clickText("Speichern")
        dismissInfo("Gespeichert")
        assertEquals(listOf("Damen I"), db.t("clubTeams").all().map { it.s("name") })
    }

    @Test
    fun lineupOfTheHalfSeasonOffersOnlyEligibleMembers() = runApp(backend) {
        val teamId = team("Herren I", "teamAgeGroup" to "adult", "teamGender" to "open")
        val anna = member("Anna", "Alt", "1990-03-01", gender = "female", qttr = 1500)
        member("Kim", "Klein", "2016-05-01", qttr = 900)
        openEditor("Herren I", "Aufstellung")
        waitForText("Anna Alt")
        // The member born 2016 is not offered to this adult team. The female member is offered
        // because the team is open.
        assertEquals(0, onAllNodesWithText("Kim Klein").fetchSemanticsNodes().size)
        clickText("Hinzufügen")
        until { lineupOf(teamId).isNotEmpty() }
        val row = lineupOf(teamId).single()
        // The member is added at position 1 in the half the editor starts with.
        assertEquals(listOf(anna, 1, EDITOR_HALF), listOf(row.i("memberId"), row.i("position"), row.s("lineupHalf")))
        waitForText("1. Anna Alt", substring = true)
    }

    @Test
    fun lineupRefusesAMoveThatPutsAPlayerMoreThanThirtyAboveTheOneBefore() = runApp(backend) {
        val teamId = team("Herren I", "teamAgeGroup" to "adult", "teamGender" to "open")
        val high = member("Hans", "Hoch", "1990-01-01", qttr = 1600)
        val low = member("Lea", "Leicht", "1990-01-01", qttr = 1510)
        // Seeded in QTTR order, with 1600 at position 1 and 1510 at position 2, in the editor's
        // half.
        listOf(high, low).forEachIndexed { i, id -> db.t("lineups").add(mapOf("clubTeamId" to teamId, "memberId" to id, "lineupHalf" to EDITOR_HALF, "position" to i + 1)) }
        openEditor("Herren I", "Aufstellung")
        waitForText("2. Lea Leicht", substring = true)
        // The first down arrow belongs to the top row. Moving 1600 below 1510 would put a player
        // 90 points above the one before, more than 30, so the move is refused with a toast and
        // the stored order stays.
        clickText("\u2193")
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("QTTR-Abstand >30: Hans Hoch über Lea Leicht", ShadowToast.getTextOfLatestToast())
        waitForText("1. Hans Hoch", substring = true)
        assertEquals(listOf(high, low), lineupOf(teamId).map { it.i("memberId") })
    }

    @Test
    fun playerStatsOfTheTeamsLeague() = runApp(backend) {
        val leagueId = league("Bezirksliga")
        team("Herren I", "leagueId" to leagueId)
        val ben = member("Ben", "Bauer", "1988-01-01")
        // Three played matches: two in September and October, and one in February of the following
        // year.
        listOf("2026-09-10", "2026-10-01", "2027-02-01").forEach { date ->
            db.t("matches").add(mapOf("leagueId" to leagueId, "date" to date, "playersPlayed" to listOf(ben)))
        }
        openEditor("Herren I", "Spieler")
        waitForText("Ben Bauer")
        waitForText("Saison: 3")
        // All three count for the season. The half counts two in the first half (September,
        // October) or one in the second (February).
        waitForText(if (EDITOR_HALF == "first_half") "Halbserie: 2" else "Halbserie: 1")
    }

    @Test
    fun documentIsUploadedParsedAndShared() = runApp(backend) { activity ->
        val leagueId = league("Bezirksliga")
        team("Herren I", "leagueId" to leagueId)
        val content = "05.10.2026 19:30 Herren I - TSV Gast ABC12345 1234 5678\n"
        val file = File(activity.cacheDir, "meldeliste.txt").apply { writeText(content) }
        openEditor("Herren I", "Dokumente")
        clickText("Hochladen")
        // Hochladen starts an open-document request for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // The same start is also taken off the plain started-activity queue, so the later wait for
        // the share chooser does not see it.
        shadowOf(activity).nextStartedActivity
        // The picked file is handed back as the request's result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        dismissInfo("Dokument hochgeladen")
        val doc = db.t("teamDocuments").all().single()
        // The upload is stored with type code_list and the picked file's name.
        assertEquals(listOf("code_list", "meldeliste.txt"), listOf(doc.s("documentType"), doc.s("originalFileName")))
        // The list shows the stored creation time.
        waitForText(doc.s("createdAt")!!)
        // Parsing reads the match lines of the upload into the team's league.
        clickText("Parsen")
        dismissInfo("Dokument ausgewertet")
        val match = db.t("matches").all().single()
        // The match line's date is stored in ISO form and its code as given, in the team's league.
        assertEquals(listOf(leagueId, "2026-10-05", "ABC12345"), listOf(match.i("leagueId"), match.s("date"), match.s("code")))
        // Opening downloads the file and hands it to the share sheet.
        clickText("Öffnen")
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file holds exactly the uploaded text.
        assertEquals(content, File(shared.path!!).readText())
    }

    @Test
    fun myTischtennisLinkForTeamAndLeagueThenFetchJob() = runApp(backend) {
        val teamId = team("Herren I")
        openEditor("Herren I", "MyTT")
        waitForText("Nicht konfiguriert")
        onNodeWithText("Mannschafts-URL (My-TT)").performTextInput(TEAM_URL)
        clickText("Mannschaft konfigurieren")
        dismissInfo("Konfiguriert")
        val linked = db.t("clubTeams")[teamId]!!
        assertEquals("67890", linked.s("myTischtennisTeamId"))
        // The team id is saved on the team and the group id on the league the team is now linked
        // to, both read from the team URL's path.
        assertEquals("12345", db.t("leagues")[linked.i("leagueId")]!!.s("myTischtennisGroupId"))
        // The reloaded team is fully configured, so its data can be fetched now. (Its new league adds
        // the Spieler tab, which shifts the selected tab index, so MyTT is picked again.)
        clickText("MyTT")
        waitForText("Vollständig")
        clickText("Daten aktualisieren")
        dismissInfo("Daten abgerufen.")
        // One fetch job is recorded for the team, already completed.
        assertEquals(listOf(teamId to "completed"), db.t("fetchJobs").all().map { it.i("clubTeamId") to it.s("status") })
        // The second editable field is the league URL field.
        onAllNodes(hasSetTextAction())[1].performTextInput(LEAGUE_URL)
        clickText("Liga konfigurieren")
        dismissInfo("Konfiguriert")
        // The group id from the league URL lands on a league row.
        assertNotNull(db.t("leagues").first { it.s("myTischtennisGroupId") == "555" })
    }

    @Test
    fun schedulerLastRunOfTheTeam() = runApp(backend) {
        val teamId = team("Herren I")
        // The club-level run succeeded, but the team's own detail failed and ran later. The tab
        // shows the detail's time and status.
        db.t("schedulerRuns").add(mapOf("clubId" to clubId, "job" to "match_results", "lastRun" to "2026-12-01T06:00:00", "success" to true,
            "teamDetails" to listOf(obj("clubTeamId" to teamId, "teamName" to "Herren I", "success" to false, "lastRun" to "2026-12-01T06:00:05"))))
        openEditor("Herren I", "Jobs")
        waitForText("Zuletzt: 2026-12-01T06:00:05")
        waitForText("Status: Fehler")
    }

    @Test
    fun planningMarksInterestAndAssignsThePoolToTeams() = runApp(backend) {
        val herren = team("Herren I", "teamAgeGroup" to "adult", "teamGender" to "open")
        team("Damen", "teamAgeGroup" to "adult", "teamGender" to "female")
        val max = member("Max", "Muster", "1985-06-01", qttr = 1600)
        val eva = member("Eva", "Ernst", "1992-06-01", gender = "female", qttr = 1400)
        // One member is already marked as interested for the planning half, so the pool starts at
        // 1.
        db.t("playInterest").add(mapOf("clubId" to clubId, "memberId" to max, "seasonId" to seasonId, "lineupHalf" to PLANNING_HALF, "interested" to true))
        openTeams()
        clickText("Planung")
        waitForText("Noch keiner Mannschaft zugeordnet: 1")
        // Eva wants to play too.
        clickText("Mitglied wählen")
        menuItem("Eva Ernst").performClick()
        clickText("Als interessiert markieren", 1)
        until { db.t("playInterest").all().any { it.i("memberId") == eva } }
        waitForText("Noch keiner Mannschaft zugeordnet: 2")
        // Max (second in the pool, by last name) goes into Herren I; the women's team is not open to him.
        clickText("Zuordnen", 1)
        menuItem("Damen").assertIsNotEnabled()
        menuItem("Herren I").performClick()
        until { lineupOf(herren).isNotEmpty() }
        // Assigning stores a lineup row in the planning half.
        assertEquals(listOf(max to PLANNING_HALF), lineupOf(herren).map { it.i("memberId") to it.s("lineupHalf") })
        waitForText("Noch keiner Mannschaft zugeordnet: 1")
    }

    @Test
    fun planningRefusesALineupWithARatingGapAboveThirty() = runApp(backend) {
        val herren = team("Herren I", "teamAgeGroup" to "adult", "teamGender" to "open")
        val low = member("Lea", "Leicht", "1990-01-01", qttr = 1500)
        val high = member("Hans", "Hoch", "1990-01-01", qttr = 1600)
        // The 1500 player already holds position 1, and the 1600 player is only in the pool.
        db.t("lineups").add(mapOf("clubTeamId" to herren, "memberId" to low, "lineupHalf" to PLANNING_HALF, "position" to 1))
        db.t("playInterest").add(mapOf("clubId" to clubId, "memberId" to high, "seasonId" to seasonId, "lineupHalf" to PLANNING_HALF, "interested" to true))
        openTeams()
        clickText("Planung")
        scrollTo("1. Lea Leicht", substring = true)
        // Both items are scrolled into view first, which also waits for the planning data to load.
        scrollTo("Hans Hoch")
        clickText("Zuordnen")
        menuItem("Herren I").performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("QTTR-Abstand >30: Hans Hoch über Lea Leicht", ShadowToast.getTextOfLatestToast())
        // Adding 1600 after 1500 makes a 100-point gap, above 30, so the assignment is refused and
        // the lineup keeps only the first player.
        assertEquals(listOf(low), lineupOf(herren).map { it.i("memberId") })
    }

    @Test
    fun deleteWithoutDeleteRightKeepsTheTeamAndShowsTheServersReason() = runApp(backend) {
        val teamId = team("Herren I")
        openTeams(role = "team_manager")
        clickText("Löschen")
        clickText("Löschen", 1)
        // The team manager sees the delete button, but the server refuses, and its reason naming
        // the missing right is shown.
        waitForText("Keine Berechtigung (teams/delete)")
        assertNotNull(db.t("clubTeams")[teamId])
    }

    @Test
    fun membersWithoutTeamRightsHaveNoTeamsEntry() = runApp(backend) {
        openSettings(role = "member")
        // Without team rights, the settings show no Mannschaften entry at all.
        assertEquals(0, onAllNodesWithText("Mannschaften").fetchSemanticsNodes().size)
    }

    private companion object {
        /** The half the editor starts with (January to May is the second half) and the planning's (January to June). */
        val EDITOR_HALF = if (Calendar.getInstance().get(Calendar.MONTH) + 1 in 1..5) "second_half" else "first_half"
        /**
         * Read from TeamPlanningLogic itself rather than recomputed here.
         */
        val PLANNING_HALF = TeamPlanningLogic.defaultLineupHalf()
        const val EMAIL = "kapitaen@example.org"
        const val PASSWORD = "geheim123"
        /**
         * The path carries the group and team ids that the link test expects on the league and the
         * team.
         */
        const val TEAM_URL = "https://www.mytischtennis.de/click-tt/WTTV/26--27/ligen/Bezirksliga-1/gruppe/12345/mannschaft/67890/TTC-Test-I/spielerbilanzen"
        /**
         * The path carries the group id that the test expects on a league row.
         */
        const val LEAGUE_URL = "https://www.mytischtennis.de/click-tt/WTTV/26--27/ligen/Kreisliga-2/gruppe/555/tabelle/gesamt"
    }
}
