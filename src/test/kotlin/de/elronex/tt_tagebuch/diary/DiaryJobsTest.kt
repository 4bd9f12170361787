/*
 * Exercises the training diary through the full app: sign in, open the club, the Diary tab and a
 * training day, then do a job on the screen and check both the backend's tables and the screen
 * text. seed starts a fresh backend with an owner admin; the member, date and participant helpers
 * add rows directly, and each returns the backend's id for use in test tags and checks. The
 * waitFor helper polls with failures counted as false, and clickOn needs exactly one match, which
 * is why many clicks are narrowed to a member or plan row through the inside test tag. The last
 * group of tests checks the rules behind the jobs: quick creation, duplicate dates, attendance
 * filters, read-only access and plan start times.
 */
package de.elronex.tt_tagebuch.diary

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import de.elronex.tt_tagebuch.MainActivity
import de.elronex.tt_tagebuch.runApp
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.b
import stubs.backend.i
import stubs.backend.s
import stubs.robolectric.ShadowPdfDocument
import java.io.File
import java.time.LocalDate
import java.time.LocalTime

/**
 * The training diary's jobs through the app's start: sign in, open the club,
 * the Diary tab and a training day, do the job, check what the backend stand-in stores and what the
 * screen shows. Then the rules those jobs rest on.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class DiaryJobsTest {
    private lateinit var backend: RunningBackend
    private var clubId = 0
    private val db get() = backend.db
    /**
     * The default training day for date() and openDay().
     */
    private val day = "2026-03-02"

    @Before
    fun seed() {
        backend = Backend.start()
        // The first user is expected to get id 1, so user() gives it no membership; seed adds the
        // owner membership for id 1 directly after the club exists.
        user("t@x.de", "admin", null)
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
        db.t("userClubs").add(mapOf("userId" to 1, "clubId" to clubId, "role" to "admin", "isOwner" to true, "approved" to true))
    }

    private fun user(email: String, role: String, permissions: Map<String, Any?>?) {
        val id = db.t("users").add(mapOf("email" to email, "password" to "geheim1", "active" to true)).i("id")!!
        // Only users after the first one join the club, with the given role and optional
        // permission map.
        if (id > 1) db.t("userClubs").add(mapOf("userId" to id, "clubId" to clubId, "role" to role, "isOwner" to false, "approved" to true, "permissions" to permissions))
    }

    /**
     * A test member is a trial member, and the attendance filter "Probetraining" picks out exactly
     * these.
     */
    private fun member(first: String, last: String, test: Boolean = false) =
        db.t("members").add(mapOf("clubId" to clubId, "firstName" to first, "lastName" to last, "active" to true, "testMembership" to test)).i("id")!!

    /**
     * Seeds a training date with times of 18:00 to 20:00 by default; either time may be null.
     */
    private fun date(date: String = day, start: String? = "18:00", end: String? = "20:00") =
        db.t("diaryDates").add(mapOf("clubId" to clubId, "date" to date, "trainingStart" to start, "trainingEnd" to end)).i("id")!!

    /**
     * A participant row is what places a member on a day; without one the member is listed but
     * counts as not there.
     */
    private fun participant(dateId: Int, memberId: Int, status: String = "present") =
        db.t("participants").add(mapOf("diaryDateId" to dateId, "memberId" to memberId, "attendanceStatus" to status)).i("id")!!

    private fun rows(table: String): List<JsonObject> = db.t(table).all()

    // ----- driving the screens -----

    private fun ComposeUiTest.waitFor(check: () -> Boolean) = waitUntil(timeoutMillis = 10_000) { runCatching(check).getOrDefault(false) }

    private fun ComposeUiTest.waitText(text: String, substring: Boolean = false) =
        waitFor { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolling is tried but its failure is ignored, because nodes outside a scrollable container
     * cannot be scrolled to.
     */
    private fun SemanticsNodeInteraction.shown() = apply { runCatching { performScrollTo() } }

    private fun ComposeUiTest.click(text: String, inside: String? = null) =
        clickOn(hasText(text) and hasClickAction() and (if (inside == null) SemanticsMatcher("anywhere") { true } else hasAnyAncestor(hasTestTag(inside))))

    private fun ComposeUiTest.clickOn(m: SemanticsMatcher) {
        waitFor { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // onNode needs exactly one match when it acts, so the matcher must be narrow enough to
        // single out one node.
        onNode(m).shown().performClick()
    }

    private fun ComposeUiTest.type(label: String, text: String) {
        val m = hasText(label) and hasSetTextAction()
        waitFor { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // Replacing rather than appending means prefilled fields, such as times or a default name,
        // are overwritten.
        onNode(m).shown().performTextReplacement(text)
    }

    private fun role(r: Role) = SemanticsMatcher.expectValue(SemanticsProperties.Role, r)

    /**
     * Requires the Tab role, so a tab title that is also used as a button or heading elsewhere
     * does not match.
     */
    private fun ComposeUiTest.tab(title: String) = clickOn(hasText(title) and role(Role.Tab))

    private fun ComposeUiTest.openDiary(email: String = "t@x.de") {
        waitText("Anmelden")
        type("E-Mail", email)
        type("Passwort", "geheim1")
        click("Anmelden")
        click("Öffnen")
        tab("Tagebuch")
    }

    private fun ComposeUiTest.openDay(date: String = day) {
        openDiary()
        // The training day list shows the date itself as a clickable entry.
        click(date)
        waitText("Trainingstag $date")
    }

    // ----- the jobs -----

    @Test
    fun socketEventReloadsTheOpenDay() {
        val d = date()
        val m = member("Max", "Muster")
        runApp(backend) {
            openDay()
            tab("Teilnehmer")
            waitText("Max Muster")
            // The participant is added behind the app's back; the screen only learns of it through
            // the emitted event.
            participant(d, m)
            db.emit(clubId, "participant:added", mapOf("dateId" to d))
            // The open day must reload on the event and now show the member as present.
            waitText("Max Muster · anwesend")
        }
    }

    @Test
    fun listsTheClubsTrainingDays() {
        date("2026-02-23", "17:00", "19:00")
        date("2026-03-02")
        runApp(backend) {
            openDiary()
            waitText("2026-03-02")
            waitText("2026-02-23")
            waitText("17:00 – 19:00")
        }
    }

    @Test
    fun opensADayWithItsThreeTabs() {
        date()
        runApp(backend) {
            openDay()
            waitText("Zeiten: 18:00 – 20:00")
            tab("Plan"); tab("Teilnehmer"); tab("Aktivitäten")
            waitText("Weitere Aktivitäten")
        }
    }

    @Test
    fun createsADayByHandAndOpensIt() = runApp(backend) {
        openDiary()
        click("Neuer Trainingstag")
        type("Datum (JJJJ-MM-TT)", "2026-03-09")
        // Times are typed in short forms: "1830" must be stored as 18:30 and "20" as 20:00.
        type("Beginn", "1830")
        type("Ende", "20")
        click("Anlegen")
        waitText("Trainingstag 2026-03-09")
        val d = rows("diaryDates").single()
        assertEquals(listOf("2026-03-09", "18:30", "20:00"), listOf(d.s("date"), d.s("trainingStart"), d.s("trainingEnd")))
    }

    @Test
    fun changesTheTrainingTimes() {
        date()
        runApp(backend) {
            openDay()
            click("Zeiten ändern")
            // "17.30" with a dot must become 17:30, and "19" must become 19:00.
            type("Beginn", "17.30")
            type("Ende", "19")
            click("Zeiten speichern")
            waitText("Zeiten: 17:30 – 19:00")
            assertEquals("17:30", rows("diaryDates").single().s("trainingStart"))
        }
    }

    @Test
    fun deletesADay() {
        date()
        runApp(backend) {
            openDay()
            click("Trainingstag löschen")
            click("Endgültig löschen")
            waitText("Neuer Trainingstag")
            assertTrue(rows("diaryDates").isEmpty())
        }
    }

    @Test
    fun addsAndRemovesDayNotes() {
        date()
        runApp(backend) {
            openDay()
            tab("Aktivitäten")
            type("Notiz zum Tag", "Halle kalt")
            click("Notiz hinzufügen")
            waitText("Halle kalt")
            assertEquals("Halle kalt", rows("diaryNotes").single().s("content"))
            click("Notiz entfernen")
            waitFor { rows("diaryNotes").isEmpty() }
        }
    }

    @Test
    fun tagsADayAndTakesTheTagOff() {
        date()
        runApp(backend) {
            openDay()
            tab("Aktivitäten")
            type("Tag", "Ferien")
            click("Tag hinzufügen")
            // The chip "Ferien ×" takes the tag off the day.
            click("Ferien ×")
            waitFor { rows("diaryDateTags").isEmpty() }
            // The club tag itself remains and is offered again as "+ Ferien".
            waitText("+ Ferien")
            assertEquals("Ferien", rows("tags").single().s("name"))
        }
    }

    @Test
    fun recordsAttendanceAndItsStatus() {
        val d = date()
        val m = member("Max", "Muster")
        runApp(backend) {
            openDay()
            tab("Teilnehmer")
            // The checkbox inside this member's row enters the member as present.
            clickOn(role(Role.Checkbox) and hasAnyAncestor(hasTestTag("member-$m")))
            waitText("Max Muster · anwesend")
            click("Entschuldigt", inside = "member-$m")
            waitText("Max Muster · entschuldigt")
            // The status button changes the existing participant row instead of adding another
            // one.
            assertEquals("excused", rows("participants").single { it.i("diaryDateId") == d }.s("attendanceStatus"))
        }
    }

    @Test
    fun quickAddsATrialMemberAndEntersHim() {
        val d = date()
        runApp(backend) {
            openDay()
            tab("Teilnehmer")
            click("Neues Mitglied schnell erfassen")
            type("Vorname", "Neu")
            type("Nachname", "Ling")
            click("Anlegen und eintragen")
            waitText("Neu Ling · anwesend")
            val m = rows("members").single()
            // A member added this way is created as a trial member.
            assertEquals(true, m.b("testMembership"))
            assertEquals(m.i("id"), rows("participants").single { it.i("diaryDateId") == d }.i("memberId"))
        }
    }

    @Test
    fun createsDayGroupsRenamesOneAndAssignsAParticipant() {
        val d = date()
        val m = member("Max", "Muster")
        participant(d, m)
        runApp(backend) {
            openDay()
            click("Trainingsgruppen anlegen")
            type("Name", "Gruppe")
            type("Anzahl", "2")
            click("Gruppen anlegen")
            waitText("Gruppe 2")
            // A name and a count of 2 give the numbered groups "Gruppe 1" and "Gruppe 2".
            assertEquals(listOf("Gruppe 1", "Gruppe 2"), rows("diaryGroups").map { it.s("name") })
            // Picks the first group's edit button, which renames "Gruppe 1".
            onAllNodes(hasText("Gruppe ändern"))[0].shown().performClick()
            type("Name", "Anfänger")
            click("Gruppe sichern")
            waitText("Anfänger")
            tab("Teilnehmer")
            click("Gruppe wählen", inside = "member-$m")
            click("Anfänger")
            waitText("Max Muster · anwesend · Anfänger")
            // The first group row is the renamed one, so its id must be on the participant.
            assertEquals(rows("diaryGroups").first().i("id"), rows("participants").single().i("groupId"))
        }
    }

    @Test
    fun keepsNotesAndTagsOfAMemberOnThatDay() {
        val d = date()
        val m = member("Max", "Muster")
        runApp(backend) {
            openDay()
            tab("Teilnehmer")
            click("Notizen", inside = "member-$m")
            type("Notiz zum Mitglied", "Rückhand üben")
            click("Notiz speichern")
            waitText("Rückhand üben")
            type("Neuer Tag", "Talent")
            click("Tag anlegen")
            waitText("Talent ×")
            // The note is stored for this member on this day only.
            assertEquals(listOf(d, m, "Rückhand üben"), rows("memberNotes").single().let { listOf(it.i("diaryDateId"), it.i("memberId"), it.s("content")) })
            assertEquals(m, rows("memberTags").single().i("memberId"))
            click("Talent ×")
            waitFor { rows("memberTags").isEmpty() }
        }
    }

    @Test
    fun plansActivitiesAndReordersEditsAndDeletesThem() {
        date()
        runApp(backend) {
            openDay()
            for ((n, name) in listOf("Einspielen", "Aufschlag").withIndex()) {
                click("Aktivität hinzufügen")
                type("Aktivität", name)
                type("Minuten", if (n == 0) "15" else "10")
                click("Aktivität speichern")
                // Each save is awaited before the next activity is added, so the two items keep
                // their order.
                waitFor { rows("planItems").size == n + 1 }
            }
            // Times follow from the training start: Einspielen takes 18:00 to 18:15, so Aufschlag
            // starts at 18:15.
            waitText("18:15  Aufschlag")
            val (first, second) = rows("planItems").map { it.i("id")!! }
            // Moving Aufschlag up puts it first, so it now starts at 18:00.
            click("▲", inside = "plan-$second")
            waitText("18:00  Aufschlag")
            click("Bearbeiten", inside = "plan-$first")
            type("Minuten", "20")
            click("Änderungen speichern")
            // The edit changes Einspielen's duration to 20 minutes.
            waitText("20 min")
            assertEquals(20, db.t("planItems")[first]!!.i("duration"))
            click("Löschen", inside = "plan-$second")
            waitFor { rows("planItems").size == 1 }
            // After Aufschlag is deleted, Einspielen is first again and starts at 18:00.
            waitText("18:00  Einspielen")
        }
    }

    @Test
    fun addsAndRemovesActivitiesOfATrainingGroup() {
        val d = date()
        db.t("diaryGroups").add(mapOf("clubId" to clubId, "diaryDateId" to d, "name" to "Jugend"))
        runApp(backend) {
            openDay()
            click("Gruppenaktivität hinzufügen")
            // The "Jugend" entry selects the group the activity is added to.
            click("Jugend")
            type("Aktivität", "Balleimer")
            type("Minuten", "12")
            click("Gruppenaktivität speichern")
            waitText("– Balleimer (Jugend) · 12 min")
            val ga = rows("groupActivities").single()
            assertEquals(12, ga.i("duration"))
            click("Dauer")
            type("Minuten", "25")
            click("Dauer speichern")
            waitText("– Balleimer (Jugend) · 25 min")
            click("Entfernen")
            waitFor { rows("groupActivities").isEmpty() }
        }
    }

    @Test
    fun picksAPredefinedActivityFromTheSearch() {
        date()
        val p = db.t("predefinedActivities").add(mapOf("name" to "Vorhand-Topspin", "code" to "VT")).i("id")
        runApp(backend) {
            openDay()
            click("Aktivität hinzufügen")
            type("Vorlage suchen", "Vorh")
            // The search for "Vorh" lists the template as its code and name.
            click("VT · Vorhand-Topspin")
            waitText("Vorlage: Vorhand-Topspin")
            click("Aktivität speichern")
            // The plan item must point to the chosen template.
            waitFor { rows("planItems").singleOrNull()?.i("predefinedActivityId") == p }
        }
    }

    @Test
    fun assignsParticipantsToAPlanActivity() {
        val d = date()
        val m = member("Max", "Muster")
        val pid = participant(d, m)
        // Seeds a plan item without duration, so the checks do not rest on start times.
        val item = db.t("planItems").add(mapOf("diaryDateId" to d, "clubId" to clubId, "orderId" to 1, "activity" to "Ballonball")).i("id")!!
        runApp(backend) {
            openDay()
            click("Teilnehmer", inside = "plan-$item")
            waitText("Teilnehmer von Eintrag $item", substring = true)
            // The participant list has one member, so exactly one checkbox matches.
            clickOn(role(Role.Checkbox))
            click("Zuordnung speichern")
            // Saving the choice links the participant to the plan item.
            waitFor { rows("memberActivityLinks").singleOrNull()?.let { it.i("diaryDateActivityId") == item && it.i("participantId") == pid } == true }
        }
    }

    @Test
    fun addsFreeFormActivities() {
        val d = date()
        runApp(backend) {
            openDay()
            tab("Aktivitäten")
            type("Beschreibung", "Aufbau Tische")
            click("Weitere Aktivität hinzufügen")
            waitText("• Aufbau Tische")
            assertEquals(d, rows("freeformActivities").single().i("diaryDateId"))
        }
    }

    @Test
    fun createsAndEditsPredefinedActivities() {
        date()
        runApp(backend) {
            openDay()
            click("Vorlagen")
            click("Neue Vorlage")
            type("Bezeichnung", "Netzspiel")
            type("Kürzel", "NS")
            type("Minuten", "10")
            click("Vorlage speichern")
            waitText("NS · Netzspiel")
            // The duration entered is saved with the template.
            assertEquals(10, rows("predefinedActivities").single().i("duration"))
            click("Vorlage bearbeiten")
            type("Bezeichnung", "Netzspiel kurz")
            click("Vorlage speichern")
            waitText("NS · Netzspiel kurz")
            assertEquals("Netzspiel kurz", rows("predefinedActivities").single().s("name"))
        }
    }

    @Test
    fun drawsAnExerciseIntoThePlanAndShowsIt() {
        date()
        runApp(backend) {
            openDay()
            click("Übung zeichnen")
            type("Bezeichnung", "Diagonal")
            // Clicks the first clickable "US" and the first clickable "5" in the drawing dialog.
            onAllNodes(hasText("US") and hasClickAction())[0].performClick()
            onAllNodes(hasText("5") and hasClickAction())[0].performClick()
            click("Speichern")
            waitFor { rows("planItems").size == 1 }
            val predef = rows("predefinedActivities").single()
            // The drawing is stored as text on a new template, which the new plan item points to.
            assertTrue(predef.s("drawingData")!!.contains("\"targetPosition\":\"5\""))
            assertEquals(predef.i("id"), rows("planItems").single().i("predefinedActivityId"))
            click("Zeichnung")
            waitText("AS2 VH US -> 5")
            click("Schliessen")
        }
    }

    @Test
    fun theBellRingsAtTrainingStart() {
        // The training starts in the current minute, so the bell is due as soon as it is switched
        // on.
        val now = LocalTime.now().withSecond(0).withNano(0)
        date(start = now.toString(), end = now.plusMinutes(1).toString())
        val players = java.util.Collections.synchronizedList(mutableListOf<MediaPlayer>())
        // Robolectric's MediaPlayer needs media info for any source it plays; a 1000 ms duration
        // lets the bell start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Every MediaPlayer created is collected, so the test can see whether one of them is
        // playing.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        runApp(backend) {
            openDay()
            // The only switch on the day turns the bell on; the second click turns it off again.
            clickOn(role(Role.Switch))
            waitFor { players.any { it.isPlaying } }
            clickOn(role(Role.Switch))
        }
    }

    @Test
    fun reportsAnAccidentOfAParticipant() {
        val d = date()
        val m = member("Max", "Muster")
        participant(d, m)
        runApp(backend) {
            openDay()
            tab("Aktivitäten")
            // The participant is listed for the accident form.
            waitText("[Max Muster]")
            type("Was ist passiert?", "Knöchel umgeknickt")
            click("Unfall melden")
            waitText("• Max Muster: Knöchel umgeknickt")
            assertEquals(listOf(d, m), rows("accidents").single().let { listOf(it.i("diaryDateId"), it.i("memberId")) })
        }
    }

    @Test
    fun uploadsAndDeletesAGroupPhoto() {
        date()
        val image = File.createTempFile("gruppe", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        runApp(backend) { activity ->
            openDay()
            tab("Aktivitäten")
            type("Titel", "Sommer 2026")
            click("Foto hochladen")
            // Answers the picker request started by "Foto hochladen" with the four-byte image.
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            waitText("Sommer 2026")
            // The four bytes must reach the backend's blob store unchanged.
            assertEquals(4, db.blobs.values.single().size)
            click("Foto löschen")
            waitFor { rows("groupPhotos").isEmpty() }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShadowPdfDocument::class])
    fun sharesTheTrainingDaySummaryAsPdf() {
        val d = date()
        participant(d, member("Max", "Muster"))
        runApp(backend) { activity ->
            openDay()
            click("PDF Trainingstag")
            assertPdfShared(activity, "trainingstag-$d.pdf")
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShadowPdfDocument::class])
    fun sharesTheTrainingPlanAsPdf() {
        val d = date()
        // A plan item with a duration gives the plan PDF an entry to print.
        db.t("planItems").add(mapOf("diaryDateId" to d, "clubId" to clubId, "orderId" to 1, "duration" to 15))
        runApp(backend) { activity ->
            openDay()
            // Waits until the plan item is shown before the PDF is requested.
            waitText("Eintrag", substring = true)
            click("PDF Trainingsplan")
            assertPdfShared(activity, "trainingsplan-$d.pdf")
        }
    }

    private fun ComposeUiTest.assertPdfShared(activity: MainActivity, name: String) {
        var chooser: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so the first one found is
        // kept in chooser rather than fetched again.
        waitFor { (chooser ?: shadowOf(activity).nextStartedActivity.also { chooser = it }) != null }
        @Suppress("DEPRECATION")
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val file = File(uri.path!!)
        assertEquals(name, file.name)
        val pdf = file.readBytes().decodeToString()
        // The file must look like a complete one-page PDF: the header, a page count of 1 and the
        // end marker.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("/Count 1") && pdf.trimEnd().endsWith("%%EOF"))
    }

    // ----- the rules the jobs rest on -----

    @Test
    fun quickCreateTakesTheNextFreeTrainingTimeAndSaysWhenThereIsNone() {
        val today = LocalDate.now()
        val g = db.t("trainingGroups").add(mapOf("clubId" to clubId, "name" to "Jugend", "sortOrder" to 0)).i("id")
        // DayOfWeek runs from 1 for Monday to 7 for Sunday; % 7 turns Sunday into 0 and leaves the
        // other days unchanged, which is the weekday numbering the training times use.
        db.t("trainingTimes").add(mapOf("trainingGroupId" to g, "weekday" to today.dayOfWeek.value % 7, "startTime" to "18:00:00", "endTime" to "19:30:00"))
        val excluded = db.t("trainingGroups").add(mapOf("clubId" to clubId, "name" to "Ruhe", "excludeFromQuickDiaryCreate" to true)).i("id")
        // Tomorrow's time belongs to a group excluded from quick creation, so it must not be
        // chosen even though it comes sooner.
        db.t("trainingTimes").add(mapOf("trainingGroupId" to excluded, "weekday" to today.plusDays(1).dayOfWeek.value % 7, "startTime" to "10:00", "endTime" to "11:00"))
        // Today is already taken, so the next free time is the same weekday one week on.
        date(today.toString())
        runApp(backend) {
            openDiary()
            click("Nächster Trainingstermin")
            val next = today.plusWeeks(1).toString()
            waitText("Trainingstag $next")
            assertEquals(listOf(next, "18:00", "19:30"), rows("diaryDates").last().let { listOf(it.s("date"), it.s("trainingStart"), it.s("trainingEnd")) })
            // With no training times left, quick creation has nothing to offer.
            db.t("trainingTimes").removeWhere { true }
            click("Zurück")
            click("Nächster Trainingstermin")
            // The refusal is reported as a Toast instead of a screen text.
            waitFor { ShadowToast.getTextOfLatestToast() == "Kein freier Trainingstermin gefunden." }
        }
    }

    @Test
    fun aSecondDayOnTheSameDateIsRefusedAndTheFormStaysOpen() {
        date()
        runApp(backend) {
            openDiary()
            click("Neuer Trainingstag")
            type("Datum (JJJJ-MM-TT)", day)
            click("Anlegen")
            waitText("Für dieses Datum gibt es bereits einen Eintrag", substring = true)
            // The form stays open after the refusal, and no second row is written.
            onNode(hasText("Datum (JJJJ-MM-TT)") and hasSetTextAction()).assertExists()
            assertEquals(1, rows("diaryDates").size)
        }
    }

    @Test
    fun attendanceFilterAndStatusButtonsFollowTheParticipantRows() {
        val d = date()
        val present = member("Anna", "Anwesend")
        val excused = member("Emil", "Entschuldigt")
        val away = member("Nora", "Nichtda")
        val trial = member("Paul", "Probe", test = true)
        participant(d, present)
        participant(d, excused, "excused")
        runApp(backend) {
            openDay()
            tab("Teilnehmer")
            // Four members, but only Anna counts as present; Emil is excused.
            waitText("1 anwesend von 4 Mitgliedern")
            fun shows(filter: String, vararg names: String) {
                click(filter)
                waitFor { names.all { n -> onAllNodes(hasText(n, substring = true)).fetchSemanticsNodes().isNotEmpty() } }
                // Counts the member rows shown, so the filter must show exactly the named members
                // and no others.
                assertEquals(names.size, onAllNodes(hasTestTag("member-$present") or hasTestTag("member-$excused") or hasTestTag("member-$away") or hasTestTag("member-$trial")).fetchSemanticsNodes().size)
            }
            shows("Nur anwesend", "Anna Anwesend")
            shows("Nur entschuldigt", "Emil Entschuldigt")
            // "Nicht da" lists the members without a participant row, here Nora and Paul; Emil has
            // a row, so he is not listed.
            shows("Nicht da", "Nora Nichtda", "Paul Probe")
            shows("Probetraining", "Paul Probe")
            // No row yet: a status button enters the member with that status.
            click("Alle")
            click("Abgesagt", inside = "member-$away")
            waitText("Nora Nichtda · abgesagt")
            assertEquals("cancelled", rows("participants").single { it.i("memberId") == away }.s("attendanceStatus"))
        }
    }

    @Test
    fun readOnlyDiaryUsersSeeButCannotChangeTheDiary() {
        user("leser@x.de", "member", mapOf("diary" to mapOf("read" to true, "write" to false), "members" to mapOf("read" to true)))
        val d = date()
        val m = member("Max", "Muster")
        participant(d, m)
        runApp(backend) {
            openDiary("leser@x.de")
            click(day)
            waitText("Trainingstag $day")
            // Neither the time editor nor the add button may appear for a read-only user.
            assertTrue(onAllNodes(hasText("Zeiten ändern") or hasText("Aktivität hinzufügen")).fetchSemanticsNodes().isEmpty())
            tab("Teilnehmer")
            waitText("Max Muster · anwesend")
            // The status buttons are missing from the member's row, so attendance cannot be
            // changed.
            assertTrue(onAllNodes(hasText("Abgesagt") and hasAnyAncestor(hasTestTag("member-$m"))).fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun planStartTimesFollowTheDurationsFromTrainingStart() {
        val d = date(start = "17:45")
        db.t("planItems").add(mapOf("diaryDateId" to d, "clubId" to clubId, "orderId" to 1, "duration" to 20))
        db.t("planItems").add(mapOf("diaryDateId" to d, "clubId" to clubId, "orderId" to 2, "duration" to 25))
        db.t("planItems").add(mapOf("diaryDateId" to d, "clubId" to clubId, "orderId" to 3))
        runApp(backend) {
            openDay()
            // Start times add up from the training start: 17:45 + 20 min = 18:05, and 18:05 + 25
            // min = 18:30.
            waitText("17:45  Eintrag 1")
            waitText("18:05  Eintrag 2")
            // The third item has no duration but still gets the start time that follows from the
            // items before it.
            waitText("18:30  Eintrag 3")
        }
    }
}
