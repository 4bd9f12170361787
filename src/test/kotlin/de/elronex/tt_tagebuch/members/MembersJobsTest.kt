package de.elronex.tt_tagebuch.members

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.printToString
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import de.elronex.tt_tagebuch.MainActivity
import de.elronex.tt_tagebuch.app.ui.getExclusiveJugendClass
import de.elronex.tt_tagebuch.app.ui.memberMatchesTtAgeClass
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.runApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.b
import stubs.backend.d
import stubs.backend.i
import stubs.backend.s
import stubs.robolectric.ShadowPdfDocument
import java.awt.image.BufferedImage
import java.io.File
import java.time.LocalDate
import javax.imageio.ImageIO

/** The Members tab and the club's training setup, each job through MainActivity against the backend stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MembersJobsTest {
    /**
     * Started anew in start() and stopped in stop(), so no rows carry over from one test to the
     * next.
     */
    private lateinit var backend: RunningBackend
    /**
     * A getter rather than a stored value, so it always reads the db of the backend started for
     * the current test.
     */
    private val db get() = backend.db
    /**
     * Ids of the seeded club and user, filled in start() and used by join(), member() and group().
     */
    private var clubId = 0
    private var userId = 0

    @Before
    fun start() {
        // Started before any seeding, because every row below is written through this backend's
        // db.
        backend = Backend.start().applySystemProperties()
        // The user is active and has the same EMAIL and PASSWORD that signIn() types. The !! fails
        // setup at once if the insert returns no id.
        userId = db.t("users").add(mapOf("email" to EMAIL, "password" to PASSWORD, "active" to true)).i("id")!!
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
    }

    @After
    fun stop() {
        // Wrapped in runCatching so that an error while stopping cannot hide the test's own
        // failure.
        runCatching { backend.stop() }
    }

    /**
     * Links the seeded user to the club and marks the link approved. Only the default role "admin"
     * is flagged as owner, so join("team_manager") gives a plain, non-owner membership.
     */
    private fun join(role: String = "admin") =
        db.t("userClubs").add(mapOf("userId" to userId, "clubId" to clubId, "role" to role, "isOwner" to (role == "admin"), "approved" to true))

    /**
     * The extra fields are added after the defaults with +, so a later key replaces a default. For
     * example, "active" to false produces an inactive member.
     */
    private fun member(first: String, last: String, vararg fields: Pair<String, Any?>) =
        db.t("members").add(mapOf("clubId" to clubId, "firstName" to first, "lastName" to last, "active" to true) + fields).i("id")!!

    /**
     * Every group gets sortOrder 0, and the tests never rely on the order of groups.
     */
    private fun group(name: String) = db.t("trainingGroups").add(mapOf("clubId" to clubId, "name" to name, "sortOrder" to 0)).i("id")!!

    /**
     * With substring = true a partial label matches, which suits headers whose count changes. On
     * timeout the semantics tree is printed before rethrowing, so the failure log shows what was
     * on screen.
     */
    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) = try {
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        println(onRoot().printToString())
        throw e
    }

    /**
     * Waits for the label first, and index picks among equal labels. Scrolling is attempted inside
     * runCatching because performScrollTo throws for nodes outside a scrollable container.
     */
    private fun ComposeUiTest.clickText(text: String, index: Int = 0) {
        waitForText(text)
        onAllNodesWithText(text)[index].apply { runCatching { performScrollTo() } }.performClick()
    }

    /**
     * Finds the editable node that shows the label and replaces its whole text. Typing a field
     * twice, as with Beginn and Ende, therefore overwrites the earlier value. It does not wait, so
     * the field must already be on screen.
     */
    private fun ComposeUiTest.type(label: String, text: String) =
        onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }.performTextReplacement(text)

    /**
     * Waits up to 10 seconds until no node shows the text, for example after a delete or a filter
     * change.
     */
    private fun ComposeUiTest.gone(text: String) =
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun ComposeUiTest.eventually(check: () -> Boolean) = waitUntil(timeoutMillis = 10_000, condition = check)

    /**
     * Signs in with the seeded credentials, then clicks the first "Öffnen". Every UI test passes
     * through this before it reaches a tab.
     */
    private fun ComposeUiTest.signIn() {
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput(EMAIL)
        onNodeWithText("Passwort").performTextInput(PASSWORD)
        clickText("Anmelden")
        clickText("Öffnen")
    }

    /**
     * Waits for the list header by its prefix only, because the count in brackets depends on the
     * seeded members and the filters.
     */
    private fun ComposeUiTest.openMembers() {
        signIn()
        clickText("Mitglieder")
        waitForText("Mitglieder (", substring = true)
    }

    private fun ComposeUiTest.openSetting(title: String) {
        signIn()
        clickText("Einstellungen")
        clickText(title)
    }

    /** Answers the newest startActivityForResult of [activity] with [data]. */
    private fun ComposeUiTest.answer(activity: MainActivity, data: Intent, resultCode: Int = Activity.RESULT_OK): Intent {
        eventually { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, resultCode, data)
        return request
    }

    /**
     * Writes a black 40×30 PNG to a temp file and returns its file Uri, used as the picked
     * picture.
     */
    private fun picture(): Uri {
        val file = File.createTempFile("picked", ".png")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    @Test
    fun memberListFiltersByActivitySearchAndAgeClass() = runApp(backend) {
        join()
        member("Anna", "Alt", "birthDate" to LocalDate.now().minusYears(9).toString(), "gender" to "female")
        member("Ben", "Berg", "birthDate" to "1980-02-01")
        member("Carla", "Clever", "active" to false)
        openMembers()
        waitForText("Mitglieder (2)")
        waitForText("Alt, Anna")
        clickText("Alle Altersklassen")
        clickText("adult")
        waitForText("Mitglieder (1)")
        gone("Alt, Anna")
        // The dropdown now shows "adult", so that label opens it again and "Alle Altersklassen"
        // removes the age filter before all three are counted.
        clickText("adult")
        clickText("Alle Altersklassen")
        clickText("Nur aktive")
        waitForText("Mitglieder (3)")
        type("Suche", "cle")
        waitForText("Mitglieder (1)")
        waitForText("Clever, Carla")
    }

    @Test
    fun memberCreatedWithContactsAndFlagsThenEdited() = runApp(backend) {
        join()
        openMembers()
        clickText("Neues Mitglied")
        type("Vorname", "Dora")
        type("Nachname", "Dach")
        type("Geburtsdatum (JJJJ-MM-TT)", "2012-05-17")
        clickText("+ Telefon")
        type("Telefon", "0123 456")
        clickText("Eltern")
        type("Name Elternteil", "Eva Dach")
        clickText("Probemitglied")
        clickText("Speichern")
        waitForText("Dora Dach")
        // single() also checks that exactly one member row was written.
        val stored = db.t("members").all().single()
        assertEquals("2012-05-17", stored.s("birthDate"))
        assertEquals(true, stored.b("testMembership"))
        val contact = db.t("memberContacts").all().single()
        // The parent name entered after "Eltern" is stored on the same contact row as the phone
        // number.
        assertEquals(listOf("phone", "0123 456", "Eva Dach"), listOf(contact.s("type"), contact.s("value"), contact.s("parentName")))
        // The single phone goes out as the member's phone too.
        assertEquals("0123 456", stored.s("phone"))

        clickText("Bearbeiten")
        type("Ort", "Lindau")
        clickText("Speichern")
        // Checked in the db, because the saved city need not appear on the detail screen.
        eventually { db.t("members").all().single().s("city") == "Lindau" }
        waitForText("Dora Dach")
    }

    @Test
    fun trainingGroupsCreatedRenamedFilledAndDeleted() = runApp(backend) {
        join()
        val ben = member("Ben", "Berg")
        openSetting("Trainingsgruppen, -zeiten und -ausfälle")
        type("Neue Gruppe", "U13")
        clickText("Gruppe anlegen")
        waitForText("U13")
        val id = db.t("trainingGroups").all().single().i("id")!!
        clickText("Bearbeiten")
        type("Name", "U15")
        clickText("Speichern")
        waitForText("U15")
        assertEquals("U15", db.t("trainingGroups")[id]!!.s("name"))
        clickText("Mitglied hinzufügen")
        clickText("Berg, Ben")
        waitForText("Ben Berg")
        // The assignment row must point at Ben's id and be the only one.
        assertEquals(listOf(ben), db.t("trainingGroupMembers").all().map { it.i("memberId") })
        clickText("Löschen")
        // The second "Löschen" node only exists after the first click, so index 1 confirms the
        // deletion.
        clickText("Löschen", 1)
        gone("U15")
        assertEquals(emptyList<Any>(), db.t("trainingGroups").all())
    }

    @Test
    fun memberDetailShowsActivityStatsLastParticipationsAndGroupTimes() = runApp(backend) {
        join()
        val anna = member("Anna", "Alt")
        val day = LocalDate.now().minusDays(3).toString()
        val date = db.t("diaryDates").add(mapOf("clubId" to clubId, "date" to day)).i("id")
        val participant = db.t("participants").add(mapOf("diaryDateId" to date, "memberId" to anna, "attendanceStatus" to "present")).i("id")
        val serve = db.t("predefinedActivities").add(mapOf("clubId" to clubId, "name" to "Aufschlagtraining", "code" to "AUF")).i("id")
        val item = db.t("planItems").add(mapOf("diaryDateId" to date, "predefinedActivityId" to serve)).i("id")
        db.t("memberActivityLinks").add(mapOf("participantId" to participant, "diaryDateActivityId" to item))
        val youth = group("Jugend")
        db.t("trainingTimes").add(mapOf("trainingGroupId" to youth, "weekday" to 1, "startTime" to "18:00:00", "endTime" to "20:00:00"))
        db.t("trainingGroupMembers").add(mapOf("groupId" to youth, "memberId" to anna))
        openMembers()
        clickText("Alt, Anna")
        waitForText("Aufschlagtraining: 1")
        waitForText("$day · Aufschlagtraining")
        // Weekday 1 is shown as "Montag", while choosing "Mittwoch" in the training-times test
        // stores 3.
        waitForText("Montag 18:00–20:00")
        // The "(1)" reflects the single seeded participation.
        waitForText("Zuletzt im Training: $day (1)")
        clickText("Gesamtstatistik laden")
        waitForText("Aufschlagtraining 1×")
    }

    @Test
    fun memberAddedToAndRemovedFromATrainingGroup() = runApp(backend) {
        join()
        val anna = member("Anna", "Alt")
        group("Jugend")
        val adults = group("Erwachsene")
        openMembers()
        clickText("Alt, Anna")
        waitForText("In keiner Trainingsgruppe.")
        clickText("Zu Trainingsgruppe hinzufügen")
        clickText("Erwachsene")
        // Exactly one link may exist, and it must pair the group "Erwachsene" with Anna.
        eventually { db.t("trainingGroupMembers").all().map { it.i("groupId") to it.i("memberId") } == listOf(adults to anna) }
        clickText("Entfernen")
        waitForText("In keiner Trainingsgruppe.")
        assertEquals(emptyList<Any>(), db.t("trainingGroupMembers").all())
    }

    @Test
    fun portraitUploadedDirectlyAndThroughTheCrop() = runApp(backend) { activity ->
        join()
        val anna = member("Anna", "Alt")
        openMembers()
        clickText("Alt, Anna")
        clickText("Profilbild hochladen")
        answer(activity, Intent().setData(picture()))
        eventually { db.t("memberImages").all().size == 1 }
        // The new image id must be the one now stored as primaryImageId on Anna.
        assertEquals(db.t("memberImages").all().single().i("id"), db.t("members")[anna]!!.i("primaryImageId"))

        clickText("Profilbild zuschneiden")
        answer(activity, Intent().setData(picture()))
        // The picked picture goes to uCrop's activity; its answer comes back through the launcher.
        eventually { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val cropRequest = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UCropActivity::class.java.name, cropRequest.component!!.className)
        // create() runs the crop activity on the request. Its result code must be RESULT_OK, and
        // if it is not, the failure message is uCrop's error extra.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).create().get()
        // getSerializableExtra(String) is deprecated, which this suppresses.
        @Suppress("DEPRECATION")
        assertEquals(shadowOf(crop).resultIntent.getSerializableExtra(UCrop.EXTRA_ERROR)?.toString(), Activity.RESULT_OK, shadowOf(crop).resultCode)
        // Passes the crop activity's result back to MainActivity, which then uploads the cropped
        // image.
        shadowOf(activity).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        eventually { db.t("memberImages").all().size == 2 }
    }

    @Test
    fun groupPhotoUploadedAndDeleted() = runApp(backend) { activity ->
        join()
        openMembers()
        clickText("Gruppenfoto")
        type("Titel", "Saisonstart")
        clickText("Foto wählen")
        answer(activity, Intent().setData(picture()))
        waitForText("Saisonstart")
        assertEquals("Saisonstart", db.t("groupPhotos").all().single().s("title"))
        clickText("Löschen")
        waitForText("Keine Gruppenfotos.")
        assertEquals(emptyList<Any>(), db.t("groupPhotos").all())
    }

    @Test
    fun portraitCutFromAGroupPictureSavedForAMember() = runApp(backend) { activity ->
        join()
        val anna = member("Anna", "Alt")
        openMembers()
        clickText("Portrait aus Bild zuschneiden")
        clickText("Bild aus Galerie wählen")
        answer(activity, Intent().setData(picture()))
        waitForText("Noch keine Auswahl.")
        // The picture is fitted into the frame below the pick button, centred: drag a square inside it.
        val pick = onNodeWithText("Bild aus Galerie wählen").fetchSemanticsNode().boundsInRoot
        val centre = onRoot().fetchSemanticsNode().boundsInRoot.width / 2
        // The drag runs 250 px right and 250 px down over 400 ms, starting 150 px left of the
        // centre and 60 px below the pick button.
        onRoot().performTouchInput { swipe(Offset(centre - 150f, pick.bottom + 60f), Offset(centre + 100f, pick.bottom + 310f), 400) }
        gone("Noch keine Auswahl.")
        clickText("Mitglied wählen")
        clickText("Alt, Anna")
        clickText("Als Mitgliedsfoto speichern")
        waitForText("Foto gespeichert: Anna Alt")
        assertEquals(anna, db.t("memberImages").all().single().i("memberId"))
    }

    @Test
    fun bulkFlagsChangeOnlyTheShownMembers() = runApp(backend) {
        join()
        val anna = member("Anna", "Alt", "memberFormHandedOver" to false, "testMembership" to true)
        val ben = member("Ben", "Berg", "memberFormHandedOver" to false, "testMembership" to true)
        openMembers()
        type("Suche", "ann")
        waitForText("Mitglieder (1)")
        clickText("Mitgliedsformular abgegeben (Auswahl)")
        waitForText("Formularstatus aktualisiert.")
        clickText("Probemitgliedschaft beenden (Auswahl)")
        waitForText("Testmitgliedschaften aktualisiert.")
        val members = db.t("members")
        assertEquals(listOf(true, false), listOf(members[anna]!!.b("memberFormHandedOver"), members[anna]!!.b("testMembership")))
        assertEquals(listOf(false, true), listOf(members[ben]!!.b("memberFormHandedOver"), members[ben]!!.b("testMembership")))
    }

    @Test
    fun ratingsUpdatedFromMyTischtennis() = runApp(backend) {
        join()
        member("Anna", "Alt")
        openMembers()
        clickText("TTR/QTTR von myTischtennis aktualisieren")
        waitForText("Ratings aktualisiert.")
        assertEquals("rating_updates", db.t("schedulerRuns").all().single().s("job"))
    }

    @Test
    fun memberTransferConfiguredInSettingsThenRun() = runApp(backend) {
        join()
        member("Anna", "Alt")
        openMembers()
        clickText("Mitgliedstransfer")
        waitForText("Es ist keine Transfer-Konfiguration hinterlegt", substring = true)
        clickText("Zurück")
        clickText("Einstellungen")
        clickText("Mitgliedstransfer")
        waitForText("Noch keine Konfiguration.")
        type("Server", "https://verband.example")
        type("Endpoint", "/api/import")
        type("Vorlage (JSON)", "{\"name\": \"{{firstName}}\"}")
        clickText("Speichern")
        waitForText("Konfiguration gespeichert.")
        assertEquals("/api/import", db.t("memberTransferConfigs").all().single().s("transferEndpoint"))
        clickText("Zurück")
        clickText("Mitglieder")
        clickText("Mitgliedstransfer")
        waitForText("Endpoint: /api/import")
        clickText("Transfer starten")
        // The server's own message with its counts.
        waitForText("Transfer abgeschlossen (Stand-in, nichts gesendet) (1 / 1)")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShadowPdfDocument::class])
    fun phoneListSharedAsPdf() = runApp(backend) { activity ->
        join()
        member("Anna", "Alt", "phone" to "0711 1234")
        member("Ben", "Berg")
        openMembers()
        clickText("Telefonliste (alle)")
        eventually { shadowOf(activity).peekNextStartedActivity() != null }
        // The started activity carries the actual send intent in EXTRA_INTENT, and that is what is
        // checked here.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val file = File(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.path!!)
        assertEquals("telefonliste-alle.pdf", file.name)
        val pdf = file.readBytes().decodeToString()
        // "/Count 1" means the two-member list fits on a single page.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("/Count 1"))
    }

    @Test
    fun memberOrderEditedAndSaved() = runApp(backend) {
        join()
        val anna = member("Anna", "Alt")
        val order = db.t("memberOrders").add(
            mapOf("clubId" to clubId, "memberId" to anna, "item" to "Trikot", "status" to "requested", "cost" to 0.0, "paidAmount" to 0.0, "budget" to 0.0, "paidConfirmed" to false, "createdAt" to "2026-01-01T10:00:00"),
        ).i("id")!!
        openMembers()
        clickText("Alt, Anna")
        waitForText("Trikot")
        clickText("Bestellt")
        type("Kosten", "12,5")
        clickText("Speichern")
        eventually { db.t("memberOrders")[order]!!.s("status") == "ordered" }
        assertEquals(12.5, db.t("memberOrders")[order]!!.d("cost")!!, 0.0)
    }

    @Test
    fun trainingTimesAddedEditedAndDeletedAndRefusedWhenEndingBeforeStart() = runApp(backend) {
        join()
        group("Jugend")
        openSetting("Trainingsgruppen, -zeiten und -ausfälle")
        clickText("Trainingszeiten")
        clickText("Zeit hinzufügen")
        clickText("Montag")
        clickText("Mittwoch")
        type("Beginn", "20:00")
        type("Ende", "18:00")
        clickText("Speichern")
        waitForText("Die Endzeit muss nach der Startzeit liegen")
        assertEquals(emptyList<Any>(), db.t("trainingTimes").all())
        type("Beginn", "18:00")
        type("Ende", "20:00")
        clickText("Speichern")
        waitForText("18:00 – 20:00")
        val time = db.t("trainingTimes").all().single()
        assertEquals(3, time.i("weekday"))
        clickText("Bearbeiten")
        type("Ende", "21:30")
        clickText("Speichern")
        waitForText("18:00 – 21:30")
        clickText("Löschen")
        // As with groups, the second "Löschen" confirms the deletion.
        clickText("Löschen", 1)
        waitForText("Keine Trainingszeiten definiert")
        assertEquals(emptyList<Any>(), db.t("trainingTimes").all())
    }

    @Test
    fun trainingCancellationOfOneDayAddedAndDeleted() = runApp(backend) {
        join()
        val day = "${LocalDate.now().year}-10-03"
        openSetting("Trainingsgruppen, -zeiten und -ausfälle")
        clickText("Trainingsausfälle")
        type("Von (JJJJ-MM-TT)", day)
        type("Grund (optional)", "Feiertag")
        clickText("Ausfall eintragen")
        waitForText("$day · Feiertag")
        // A blank end date makes it a one-day cancellation.
        assertEquals(day, db.t("trainingCancellations").all().single().s("endDate"))
        clickText("Löschen")
        waitForText("Keine Trainingsausfälle.")
        assertEquals(emptyList<Any>(), db.t("trainingCancellations").all())
    }

    @Test
    fun readOnlyMembersSeeNoWriteActions() = runApp(backend) {
        join("team_manager")
        member("Anna", "Alt")
        group("Jugend")
        openMembers()
        waitForText("Alt, Anna")
        assertEquals(0, onAllNodesWithText("Neues Mitglied").fetchSemanticsNodes().size)
        clickText("Alt, Anna")
        waitForText("Anna Alt")
        assertEquals(0, onAllNodesWithText("Bearbeiten").fetchSemanticsNodes().size + onAllNodesWithText("Profilbild hochladen").fetchSemanticsNodes().size)
        clickText("Zurück")
        clickText("Einstellungen")
        clickText("Trainingsgruppen, -zeiten und -ausfälle")
        waitForText("Jugend")
        assertEquals(0, onAllNodesWithText("Gruppe anlegen").fetchSemanticsNodes().size + onAllNodesWithText("Mitglied hinzufügen").fetchSemanticsNodes().size)
    }

    @Test
    fun ttAgeClassesFollowTheSeasonsCutoffDates() {
        // Only birthDate and gender vary. The id is a fixed 1 that the checks do not use.
        fun m(birth: String?, gender: String? = null) = Member(id = 1, birthDate = birth, gender = gender)
        // Season 2024: J9 from 2016-01-01, J11 from 2014-01-01, …, J19 from 2006-01-01; the cutoff day belongs to the class.
        assertEquals("J9", getExclusiveJugendClass(m("2016-01-01"), 2024))
        assertEquals("J11", getExclusiveJugendClass(m("2015-12-31"), 2024))
        // A date with a time part is still read by its date, so it stays in J19.
        assertEquals("J19", getExclusiveJugendClass(m("2006-01-01T00:00:00"), 2024))
        assertEquals("adult", getExclusiveJugendClass(m("2005-12-31"), 2024))
        // M classes are the girls' form of the J class; without a birth date only "all" matches.
        assertEquals(listOf(true, false, true), listOf(
            memberMatchesTtAgeClass(m("2012-03-01", "female"), "M13", 2024),
            memberMatchesTtAgeClass(m("2012-03-01", "male"), "M13", 2024),
            memberMatchesTtAgeClass(m("2012-03-01", "male"), "J13", 2024),
        ))
        // The empty class string matches a member without a birth date, while "adult" does not.
        assertEquals(listOf(true, false), listOf(memberMatchesTtAgeClass(m(null), "", 2024), memberMatchesTtAgeClass(m(null), "adult", 2024)))
    }

    companion object {
        /**
         * Shared by the seeded user row and signIn(), so the two must stay equal.
         */
        const val EMAIL = "mitglieder@example.org"
        const val PASSWORD = "geheim123"
    }
}
