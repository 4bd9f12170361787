/*
 * Works the statistics, calendar and start page through MainActivity with Compose UI tests under
 * Robolectric, against a backend started in @Before. Each test gives the @Before user a role in
 * the @Before club with join, seeds members, training days, groups and other rows straight into
 * the backend's tables, then signs in and opens a tab. Loading is asynchronous, so every check
 * waits for visible text instead of asserting at once. The calendar tests page to October of the
 * current year, and the statistics test also reads back the CSV handed to the share chooser.
 */
package de.elronex.tt_tagebuch.stats

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import de.elronex.tt_tagebuch.runApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.i
import java.io.File
import java.time.LocalDate
import java.time.YearMonth

/** Statistics, calendar and start page, each through MainActivity against the backend stand-in (runApp stops it). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StatsJobsTest {
    private lateinit var backend: RunningBackend
    private val db get() = backend.db
    private var clubId = 0
    private var userId = 0
    private val year = LocalDate.now().year

    @Before
    fun start() {
        backend = Backend.start().applySystemProperties()
        userId = db.t("users").add(mapOf("email" to EMAIL, "password" to PASSWORD, "active" to true)).i("id")!!
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
    }

    /**
     * Only the admin role is marked as owner, and the membership is always approved.
     */
    private fun join(role: String) =
        db.t("userClubs").add(mapOf("userId" to userId, "clubId" to clubId, "role" to role, "isOwner" to (role == "admin"), "approved" to true))

    private fun member(first: String, last: String, birthDate: String?) =
        db.t("members").add(mapOf("clubId" to clubId, "firstName" to first, "lastName" to last, "birthDate" to birthDate, "active" to true)).i("id")!!

    /**
     * Each training day runs 18:00 to 20:00, and every given member is added with attendance
     * present. Called without ids, it makes a day with no participants.
     */
    private fun trainingDay(date: LocalDate, vararg memberIds: Int) {
        val d = db.t("diaryDates").add(mapOf("clubId" to clubId, "date" to date.toString(), "trainingStart" to "18:00", "trainingEnd" to "20:00")).i("id")
        memberIds.forEach { db.t("participants").add(mapOf("diaryDateId" to d, "memberId" to it, "attendanceStatus" to "present")) }
    }

    /** Training group "Jugend" with a weekly slot on the weekday of [day], 18:00–20:00. */
    private fun weeklyGroup(day: LocalDate, vararg memberIds: Int) {
        val g = db.t("trainingGroups").add(mapOf("clubId" to clubId, "name" to "Jugend", "sortOrder" to 0)).i("id")
        // Java counts Monday as 1 through Sunday as 7. Taking % 7 turns Sunday into 0 and leaves
        // the other days alone, so Tuesday stays 2 and the weekdays run from 0 for Sunday to 6 for
        // Saturday.
        db.t("trainingTimes").add(mapOf("trainingGroupId" to g, "weekday" to day.dayOfWeek.value % 7, "startTime" to "18:00:00", "endTime" to "20:00:00"))
        memberIds.forEach { db.t("trainingGroupMembers").add(mapOf("groupId" to g, "memberId" to it)) }
    }

    /**
     * On timeout the semantics tree is printed before the error is rethrown, so the failure shows
     * what was on screen.
     */
    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) = try {
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) { println(onRoot().printToString()); throw e }

    private fun ComposeUiTest.clickText(text: String) {
        waitForText(text)
        // Scrolling fails for nodes outside a scrolling container, and that failure is ignored.
        // The first matching node is the one clicked.
        onAllNodesWithText(text)[0].apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun ComposeUiTest.count(text: String) = onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    private fun ComposeUiTest.signInAndOpen(tab: String) {
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput(EMAIL)
        onNodeWithText("Passwort").performTextInput(PASSWORD)
        clickText("Anmelden")
        clickText("Öffnen")
        clickText(tab)
    }

    /** Shows October of the current year in the calendar tab. */
    private fun ComposeUiTest.showOctober() {
        // The calendar opens on the current month, shown as the two-digit month, a dot and the
        // year.
        waitForText("%02d.%d".format(YearMonth.now().monthValue, year))
        // A positive step count pages forward with ">", a negative one back with "<". In March
        // that is seven clicks forward, in December two clicks back, and in October none.
        val steps = 10 - YearMonth.now().monthValue
        repeat(kotlin.math.abs(steps)) { onNodeWithText(if (steps > 0) ">" else "<").performClick() }
        waitForText("10.$year")
        // Waits until no loading text is left, so every source has answered before entries are
        // checked.
        waitUntil(timeoutMillis = 10_000) { count("Laden…") == 0 }
    }

    /**
     * Matches only a node that has the tab's text and is also selected, so the wait ends once that
     * tab is the active one.
     */
    private fun ComposeUiTest.assertTabSelected(tab: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodes(hasText(tab) and isSelected()).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun trainingStatisticsFilteredAndSharedAsCsv() = runApp(backend) { activity ->
        join("admin")
        val today = LocalDate.now()
        // This member was born exactly ten years ago, which puts them in U11.
        val anna = member("Anna", "Alt", today.minusYears(10).toString())
        val ben = member("Ben", "Berg", "1980-02-01")
        member("Carla", "Clever", null)
        weeklyGroup(today, anna)
        // The three days have 2, 1 and 2 participants, giving the 3 trainings and 5 participations
        // checked below. The first member attended all three days, the second two, and the third
        // none.
        trainingDay(today.minusDays(1), anna, ben)
        trainingDay(today.minusDays(2), anna)
        trainingDay(today.minusDays(8), anna, ben)
        signInAndOpen("Statistik")
        waitForText("Trainings: 3 · Teilnahmen: 5")
        // The backend's 12-month rate is a share (1.0, 0.67, 0), as the buckets of the app read it.
        waitForText("Sehr aktiv: 1 · Regelmäßig: 1 · Gelegentlich: 0 · Inaktiv: 1")
        waitForText("U11: 1", substring = true)
        waitForText("Jugend: 1", substring = true)

        clickText("Wochentag: Alle")
        // The list starts at Sunday to line up with dayOfWeek % 7. Yesterday and eight days ago
        // share a weekday, so this filter keeps those two days, with 2 + 2 participations.
        clickText(listOf("Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag")[today.minusDays(1).dayOfWeek.value % 7])
        waitForText("Trainings: 2 · Teilnahmen: 4")

        clickText("CSV teilen")
        waitUntil(timeoutMillis = 10_000) { shadowOf(activity).peekNextStartedActivity() != null }
        // Sharing starts a chooser whose EXTRA_INTENT is the send intent carrying the CSV as its
        // stream.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/csv", send.type)
        // The stream Uri's path is read as a local file.
        val csv = File(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.path!!).readText().lines()
        assertEquals("Vorname;Nachname;TTR;QTTR;Geburtsdatum;Teilnahmen 12M;Teilnahmen 3M;Teilnahmen gesamt;Quote 12M;Letztes Training;Trainingsgruppen", csv[0])
        assertEquals(4, csv.size)
        // The first member's row has empty TTR and QTTR fields. Its 12-month, 3-month and total
        // counts are 3 although the filter shows two trainings. The rate is 1,0000 with a decimal
        // comma, the last training is yesterday in dd.MM.yyyy, and the group name comes last.
        assertTrue(csv[1], csv[1].startsWith("Anna;Alt;;;") && csv[1].endsWith(";3;3;3;1,0000;${"%02d.%02d.%d".format(today.minusDays(1).dayOfMonth, today.minusDays(1).monthValue, today.minusDays(1).year)};Jugend"))
    }

    @Test
    fun clubCalendarShowsAllSourcesAndActionsOpenTheirTab() = runApp(backend) {
        join("admin")
        val oct7 = LocalDate.of(year, 10, 7)
        // The diary training and the weekly slot both fall on the 7th. The cancellation below is a
        // one-day range on the 21st.
        trainingDay(oct7)
        weeklyGroup(oct7)
        db.t("trainingCancellations").add(mapOf("clubId" to clubId, "startDate" to "$year-10-21", "endDate" to "$year-10-21", "date" to "$year-10-21", "reason" to "Halle gesperrt"))
        db.t("tournaments").add(mapOf("clubId" to clubId, "name" to "Vereinsmeisterschaft", "date" to "$year-10-25"))
        val league = db.t("leagues").add(mapOf("clubId" to clubId, "name" to "Bezirksliga")).i("id")
        val home = db.t("leagueTeams").add(mapOf("clubId" to clubId, "name" to "TTC Test I")).i("id")
        val guest = db.t("leagueTeams").add(mapOf("name" to "SV Gast")).i("id")
        db.t("matches").add(mapOf("leagueId" to league, "homeTeamId" to home, "guestTeamId" to guest, "date" to "$year-10-18", "time" to "19:30"))
        val official = db.t("officialTournaments").add(mapOf("clubId" to clubId, "title" to "Bezirksrangliste", "eventDate" to "$year-10-11")).i("id")
        db.t("officialParticipation").add(mapOf("tournamentId" to official, "memberId" to member("Anna", "Alt", null), "registered" to true))
        signInAndOpen("Kalender")
        showOctober()
        waitForText("03.10.  Tag der Deutschen Einheit")
        // Diary training and weekly slot of the 7th are one entry; the cancelled 21st has no training.
        waitForText("07.10.  18:00 – 20:00  Jugend")
        // Weekly slots on that weekday fall on the 7th, 14th, 21st and 28th. The 21st is cancelled
        // and the 7th is merged with the diary training, which leaves three entries.
        assertEquals(3, count("18:00 – 20:00  Jugend"))
        waitForText("21.10.  Halle gesperrt")
        waitForText("18.10.  19:30  TTC Test I – SV Gast")
        waitForText("11.10.  Bezirksrangliste")
        waitForText("1 Teilnehmer")
        clickText("25.10.  Vereinsmeisterschaft")
        // Clicking a tournament entry switches the selected tab to Turniere.
        assertTabSelected("Turniere")
    }

    @Test
    fun startPageLeadsToTheOtherTabs() = runApp(backend) {
        join("admin")
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput(EMAIL)
        onNodeWithText("Passwort").performTextInput(PASSWORD)
        clickText("Anmelden")
        clickText("Öffnen")
        assertTabSelected("Start")
        // The tab row and the start page both name each tab; the page's entry is the second.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Kalender").fetchSemanticsNodes().size == 2 }
        onAllNodesWithText("Kalender")[1].performClick()
        assertTabSelected("Kalender")
        waitForText("%02d.%d".format(YearMonth.now().monthValue, year))
    }

    @Test
    fun calendarSourcesTheUserMayNotReadStaySilentAndTheirTabStaysClosed() = runApp(backend) {
        join("member")
        val oct7 = LocalDate.of(year, 10, 7)
        trainingDay(oct7)
        weeklyGroup(oct7)
        db.t("tournaments").add(mapOf("clubId" to clubId, "name" to "Vereinsmeisterschaft", "date" to "$year-10-25"))
        signInAndOpen("Kalender")
        showOctober()
        // The weekly slot still shows for a plain member, so training groups can be read with this
        // role.
        waitForText("14.10.  18:00 – 20:00  Jugend")
        waitForText("03.10.  Tag der Deutschen Einheit")
        // Diary and tournaments answer 403 for a plain member: no entries, no warning.
        assertEquals(0, count("Vereinsmeisterschaft") + count("Tagebuch:") + count("Turniere:") + count("Kalender konnte nicht"))
        // A weekly slot opens the diary tab, which a member does not have.
        onNodeWithText("14.10.  18:00 – 20:00  Jugend").performClick()
        // The selection stays on Kalender.
        assertTabSelected("Kalender")
    }

    @Test
    fun aBrokenSourceIsNamedAndAnUnreachableBackendFailsTheWholeCalendar() = runApp(backend) {
        join("admin")
        // A text id in place of a number breaks the tournament source. The calendar names that
        // source after "Turniere: " while the other sources still load.
        db.t("tournaments").add(mapOf("clubId" to clubId, "id" to "kaputt", "name" to "Vereinsmeisterschaft", "date" to "$year-10-25"))
        weeklyGroup(LocalDate.of(year, 10, 7))
        signInAndOpen("Kalender")
        showOctober()
        waitForText("Turniere: ", substring = true)
        waitForText("14.10.  18:00 – 20:00  Jugend")
        assertEquals(0, count("Kalender konnte nicht"))

        // The test leaves for Start and opens Kalender again after the backend has stopped. The
        // calendar then loads with no server answering and shows one overall error.
        clickText("Start")
        backend.stop()
        clickText("Kalender")
        waitForText("Kalender konnte nicht geladen werden")
    }

    private companion object {
        const val EMAIL = "statistik@example.org"
        const val PASSWORD = "geheim123"
    }
}
