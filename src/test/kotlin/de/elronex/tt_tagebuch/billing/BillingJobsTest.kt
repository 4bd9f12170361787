/*
 * Drives the Settings tab's entries through the full app start: global orders, billing templates
 * and runs, pending approvals, roles and permissions, API logs and club master data. setUp seeds a
 * fresh backend with an owner trainer, the club and one member. Each test signs in through
 * openSettings, works the screen with the click and field helpers, and then polls the backend's
 * tables with awaitDb until the saved state appears. The permission tests seed extra users whose
 * memberships carry a role, an approval flag and optional permission JSON.
 */
package de.elronex.tt_tagebuch.billing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import de.elronex.tt_tagebuch.MainActivity
import de.elronex.tt_tagebuch.runApp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.RunningBackend
import stubs.backend.b
import stubs.backend.d
import stubs.backend.i
import stubs.backend.o
import stubs.backend.s
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Global orders, club billing, club administration and club settings, each through the Settings tab. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    private lateinit var backend: RunningBackend
    private var clubId = 0
    private var memberId = 0
    private val db get() = backend.db
    /**
     * Holds the current month as "yyyy-MM", the first seven characters of the ISO date, which is
     * the form the billing month fields use.
     */
    private val month = LocalDate.now().toString().take(7)

    @Before
    fun setUp() {
        // The owner is the first user seeded, so later seeded users are never the owner.
        backend = Backend.start()
        val user = db.t("users").add(mapOf("email" to "trainer@example.org", "password" to "geheim1", "active" to true))
        clubId = db.t("clubs").add(mapOf("name" to "TTC Test")).i("id")!!
        db.t("userClubs").add(mapOf("userId" to user.i("id"), "clubId" to clubId, "role" to "admin", "isOwner" to true, "approved" to true))
        memberId = db.t("members").add(mapOf("clubId" to clubId, "firstName" to "Anna", "lastName" to "Arm", "active" to true)).i("id")!!
    }

    private fun user(email: String, role: String, approved: Boolean = true, permissions: JsonObject? = null): Int {
        val id = db.t("users").add(mapOf("email" to email, "password" to "geheim1", "active" to true)).i("id")!!
        // Seeds another user with a membership in the test club; isOwner is always false here, and
        // permissions may be null so that the role's defaults apply.
        db.t("userClubs").add(mapOf("userId" to id, "clubId" to clubId, "role" to role, "isOwner" to false, "approved" to approved, "permissions" to permissions))
        return id
    }

    /**
     * Seeds an open order of 20.0 for the seeded member. The extra pairs are added to the map
     * last, so they replace the defaults: order("Hose", "status" to "handed_over") stores status
     * handed_over instead of ordered.
     */
    private fun order(item: String, vararg fields: Pair<String, Any?>) = db.t("memberOrders").add(
        mapOf("clubId" to clubId, "memberId" to memberId, "item" to item, "status" to "ordered", "cost" to 20.0, "paidAmount" to 0.0,
            "budget" to 0.0, "paidConfirmed" to false, "orderDate" to "2025-03-01", "createdAt" to "2025-03-01T10:00:00") + fields,
    ).i("id")!!

    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = true) =
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Checks the current tree once, without waiting; callers wait on their own first when a node
     * has to disappear.
     */
    private fun ComposeUiTest.gone(text: String) = onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()

    /** Clicks the [index]th clickable node showing exactly [text] (or the one inside the dialog), scrolled into view. */
    private fun ComposeUiTest.click(text: String, index: Int = 0, inDialog: Boolean = false) {
        // The match needs the exact text and a click action, so labels and headings with the same
        // text are never clicked.
        var m = hasText(text) and hasClickAction()
        if (inDialog) m = m and hasAnyAncestor(isDialog())
        // Waits until there are more than index matches, so asking for index 1 waits for a second
        // node to appear.
        waitUntil(timeoutMillis = 15_000) { onAllNodes(m).fetchSemanticsNodes().size > index }
        val node = onAllNodes(m)[index]
        // Scrolling fails for nodes outside a scrollable container, so its failure is ignored and
        // the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun ComposeUiTest.field(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        waitUntil(timeoutMillis = 15_000) { onAllNodes(matcher and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Only editable nodes match, so a label text such as "20.0" finds the text field that
        // shows it rather than any plain text.
        return onNode(matcher and hasSetTextAction()).also { runCatching { it.performScrollTo() } }
    }

    /**
     * Backend writes happen asynchronously after a click, so checks on the tables poll with the
     * same 15 second limit.
     */
    private fun ComposeUiTest.awaitDb(check: () -> Boolean) = waitUntil(timeoutMillis = 15_000) { check() }

    /** Signs in as [email], opens the club and the Settings tab. */
    private fun ComposeUiTest.openSettings(email: String = "trainer@example.org") {
        // Sign-in uses the seeded password "geheim1", which every user from setUp and user()
        // shares.
        waitForText("Anmelden")
        onNodeWithText("E-Mail").performTextInput(email)
        onNodeWithText("Passwort").performTextInput("geheim1")
        onNodeWithText("Anmelden").performClick()
        click("Öffnen")
        click("Einstellungen")
    }

    private fun ComposeUiTest.openEntry(entry: String) {
        openSettings()
        click(entry)
    }

    /**
     * Returns null once the membership row is removed, which the reject test relies on.
     */
    private fun membership(userId: Int) = db.t("userClubs").first { it.i("userId") == userId && it.i("clubId") == clubId }

    @Test
    fun editAndSaveAnOrderInTheGlobalOrdersList() = runApp(backend) {
        val id = order("Trikot")
        openEntry("Bestellungen")
        waitForText("Trikot")
        waitForText("Anna Arm")
        // The field shows the stored cost as "20.0"; the comma input "25,5" must be saved as 25.5.
        field(hasText("20.0")).performTextReplacement("25,5")
        // Clicking the status "Bestellt" moves the order on, and after saving the test expects
        // handed_over and today's handover date in dd.MM.yyyy.
        click("Bestellt")
        click("Speichern")
        awaitDb { db.t("memberOrders")[id]!!.s("status") == "handed_over" }
        val saved = db.t("memberOrders")[id]!!
        assertEquals(25.5, saved.d("cost")!!, 0.0)
        waitForText("Übergeben am: " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))
    }

    @Test
    fun orderRowsCompareAmountsNormalisedAndHideCompletedOrders() = runApp(backend) {
        order("Trikot")
        order("Hose", "status" to "handed_over", "paidConfirmed" to true)
        openEntry("Bestellungen")
        waitForText("Trikot")
        // Hose is handed over and confirmed paid, so it counts as complete and stays hidden by
        // default.
        assertTrue(gone("Hose"))
        // "20,00" is the stored 20.0, so nothing changed; "20,01" is a change.
        field(hasText("20.0")).performTextReplacement("20,00")
        onNode(hasText("Speichern") and hasClickAction()).assertIsNotEnabled()
        field(hasText("20,00")).performTextReplacement("20,01")
        onNode(hasText("Speichern") and hasClickAction()).assertIsEnabled()
        // The only toggle on this screen shows the completed orders again.
        onNode(isToggleable()).performClick()
        waitForText("Hose")
        // The lower-case "hose" must still find "Hose", so the search is expected to ignore case.
        field(hasText("Suche", substring = true)).performTextInput("hose")
        waitUntil(timeoutMillis = 5_000) { gone("Trikot") }
    }

    @Test
    fun aPaidOrderSetToHandedOverStaysUntilSaved() = runApp(backend) {
        val id = order("Trikot", "paidConfirmed" to true)
        openEntry("Bestellungen")
        waitForText("Trikot")
        // Paid and handed over is complete, and completed orders are hidden, but only once saved.
        click("Bestellt")
        click("Speichern")
        awaitDb { db.t("memberOrders")[id]!!.s("status") == "handed_over" }
        waitUntil(timeoutMillis = 5_000) { gone("Trikot") }
    }

    @Test
    fun pickUploadAndDeleteABillingTemplate() = runApp(backend) { activity ->
        val pdf = File.createTempFile("vorlage", ".pdf").apply { writeBytes("%PDF-1.4 vorlage".toByteArray()) }
        openEntry("Abrechnung")
        field(hasText("Name der Vorlage", substring = true)).performTextInput("Standard")
        click("PDF auswählen")
        // Answers the GET_CONTENT request started by "PDF auswählen" with the file's URI, as a
        // file picker would.
        pickFile(activity, pdf)
        waitForText("PDF ausgewählt.")
        click("Vorlage hochladen")
        awaitDb { db.t("billingTemplates").all().any { it.s("name") == "Standard" } }
        val t = db.t("billingTemplates").all().single()
        // The uploaded bytes must reach the backend's blob store unchanged.
        assertEquals("%PDF-1.4 vorlage", db.blobs[t.i("fileId")]!!.decodeToString())
        waitForText("Vorlage gespeichert.")
        click("Löschen")
        // The first "Löschen" opens a confirmation; the second one, inside the dialog, confirms
        // it.
        click("Löschen", inDialog = true)
        awaitDb { db.t("billingTemplates").all().isEmpty() }
        waitForText("Keine Vorlagen.")
    }

    private fun pickFile(activity: MainActivity, file: File) {
        // Takes the pending request off Robolectric's queue and checks that it asks for content
        // before returning RESULT_OK with the file.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun seedTemplateAndTrainings() {
        // Two trainings from 18:00 to 20:00 give the 4,00 h over 2 dates that the run form shows.
        db.t("billingTemplates").add(mapOf("clubId" to clubId, "name" to "Standard", "version" to 1))
        listOf("05", "12").forEach { day ->
            db.t("diaryDates").add(mapOf("clubId" to clubId, "date" to "$month-$day", "trainingStart" to "18:00:00", "trainingEnd" to "20:00:00"))
        }
    }

    @Test
    fun createARunGenerateAndShareItsPdfThenDeleteIt() = runApp(backend) { activity ->
        seedTemplateAndTrainings()
        openEntry("Abrechnung")
        waitForText("Stunden aus Tagebuch: 4,00 h (2 Termine)")
        field(hasText("Stundensatz", substring = true)).performTextInput("12,50")
        click("Abrechnung erstellen")
        awaitDb { db.t("billingRuns").all().isNotEmpty() }
        val run = db.t("billingRuns").all().single()
        assertEquals(12.5, run.d("hourlyRate")!!, 0.0)
        // An empty start-month field means the run covers the current month.
        assertEquals(month, run.s("periodStart"))
        click("PDF")
        awaitDb { db.t("billingRuns")[run.i("id")]!!.s("status") == "generated" }
        // The share intent is started asynchronously after the PDF is generated, so the test waits
        // for it before taking it off the queue.
        waitUntil(timeoutMillis = 15_000) { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent is a chooser; the actual send intent is its EXTRA_INTENT, and
        // EXTRA_STREAM is the file path that is checked here.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = File(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertEquals("application/pdf", send.type)
        // ISO-8859-1 maps every byte to a character, so the binary PDF can be read as text without
        // decoding errors.
        assertTrue(shared.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
        // The template row has the first "Löschen", the run card the second.
        click("Löschen", 1)
        click("Löschen", inDialog = true)
        awaitDb { db.t("billingRuns").all().isEmpty() }
        waitForText("Keine Läufe.")
    }

    @Test
    fun runFormChecksMonthsAndOnlyDeletableRunsOfferDelete() = runApp(backend) {
        seedTemplateAndTrainings()
        // Seeds a run that has already been sent, which must show up in the list without a delete
        // button.
        db.t("billingRuns").add(mapOf("clubId" to clubId, "userId" to 1, "templateId" to 1, "periodStart" to month, "periodEnd" to month,
            "selfRecipientName" to "Versendet", "hourlyRate" to 10.0, "status" to "sent"))
        openEntry("Abrechnung")
        waitForText("Versendet")
        field(hasText("Stundensatz", substring = true)).performTextInput("10")
        onNode(hasText("Abrechnung erstellen") and hasClickAction()).assertIsEnabled()
        // The matcher needs both the month text and the "Von" label, so only the start-month field
        // matches; "2025-5" lacks a two-digit month.
        field(hasText(month) and hasText("Von", substring = true)).performTextReplacement("2025-5")
        onNode(hasText("Abrechnung erstellen") and hasClickAction()).assertIsNotEnabled()
        // After the invalid month, no diary dates are counted and the hours show a dash.
        waitForText("Stunden aus Tagebuch: – h (0 Termine)")
        // Only the template row offers delete; a sent run does not.
        assertEquals(1, onAllNodes(hasText("Löschen") and hasClickAction()).fetchSemanticsNodes().size)
    }

    @Test
    fun approveAndRejectPendingRequests() = runApp(backend) {
        val first = user("neu1@example.org", "member", approved = false)
        val second = user("neu2@example.org", "member", approved = false)
        openEntry("Ausstehende Freigaben")
        // The second user's row appears last, so once it is shown both requests are listed.
        waitForText("User $second")
        click("Freigeben", 0)
        awaitDb { membership(first)!!.b("approved") == true }
        waitUntil(timeoutMillis = 15_000) { gone("User $first") }
        // After the first request is approved its row disappears, so index 0 is now the second
        // user's reject button.
        click("Ablehnen", 0)
        awaitDb { membership(second) == null }
        waitForText("Keine ausstehenden Anträge.")
    }

    @Test
    fun changeRoleApprovalAndCustomPermissionsOfAMember() = runApp(backend) {
        val player = user("spieler@example.org", "member")
        openEntry("Berechtigungen")
        waitForText("spieler@example.org")
        // Clicking the current role opens the role choice; picking Trainer is saved right away.
        click("Mitglied")
        click("Trainer")
        awaitDb { membership(player)!!.s("role") == "trainer" }
        // The owner's switch comes first and is locked.
        waitUntil(timeoutMillis = 15_000) { onAllNodes(isToggleable() and isEnabled()).fetchSemanticsNodes().size == 1 }
        onNode(isToggleable() and isEnabled()).performClick()
        awaitDb { membership(player)!!.b("approved") == false }
        // The owner's row is disabled, so only the player's button matches.
        onNode(hasText("Rechte im Detail anpassen") and isEnabled()).performClick()
        // Diary read: inherit (trainer default yes) -> allowed; diary write: inherit -> allowed -> denied.
        click("Standard (Ja)", 0)
        click("Standard (Ja)", 0)
        // Index 0 of "Erlaubt" is diary read now; index 1 is diary write, which is switched on to
        // denied.
        click("Erlaubt", 1)
        click("Speichern", inDialog = true)
        awaitDb { membership(player)!!.o("permissions") != null }
        assertEquals("""{"diary":{"read":true,"write":false}}""", membership(player)!!.o("permissions").toString())
    }

    @Test
    fun lockedOwnerAndFailedSaveKeepTheDialogWithItsError() = runApp(backend) {
        val player = user("spieler@example.org", "member")
        openEntry("Berechtigungen")
        waitForText("spieler@example.org")
        // Exactly one row can be edited, because the owner's row is locked.
        assertEquals(1, onAllNodes(hasText("Rechte im Detail anpassen") and isEnabled()).fetchSemanticsNodes().size)
        onNode(hasText("Rechte im Detail anpassen") and isEnabled()).performClick()
        click("Standard (Nein)", 0)
        // Deleting the membership while the dialog is open makes the save fail on the backend.
        db.t("userClubs").removeWhere { it.i("userId") == player }
        click("Speichern", inDialog = true)
        waitForText("Benutzer ist nicht im Verein")
        // The dialog stays open and keeps the edited choice, which now reads "Erlaubt".
        waitForText("Erlaubt")
    }

    @Test
    fun listFilterPageAndOpenApiLogs() = runApp(backend) {
        // Sixty logs exceed one page, and the test expects 50 rows per page.
        repeat(60) { db.t("apiLogs").add(mapOf("userId" to 1, "method" to "GET", "path" to "/api/test/$it", "statusCode" to 200, "logType" to "api")) }
        openEntry("API-Logs")
        waitForText("1–50 /", substring = true)
        click("Weiter")
        waitForText("51–", substring = true)
        // Of the paths 0 to 59, only path 7 contains "/api/test/7", so exactly one row must remain
        // after the filter.
        field(hasText("Pfad enthält", substring = true)).performTextInput("/api/test/7")
        click("Anwenden")
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasText("GET /api/", substring = true)).fetchSemanticsNodes().size == 1 }
        click("GET /api/test/7")
        waitForText("path=/api/test/7")
        waitForText("status=200")
    }

    @Test
    fun aLogThatCannotBeLoadedSaysSo() = runApp(backend) {
        val id = db.t("apiLogs").add(mapOf("userId" to 1, "method" to "GET", "path" to "/api/test/weg", "statusCode" to 200, "logType" to "api")).i("id")
        openEntry("API-Logs")
        waitForText("GET /api/test/weg")
        // The row is deleted after the list has loaded, so opening it must fail.
        db.t("apiLogs").remove(id)
        click("GET /api/test/weg")
        waitForText("Konnte nicht geladen werden.")
    }

    @Test
    fun editAndSaveTheClubMasterData() = runApp(backend) {
        openEntry("Vereinseinstellungen")
        waitForText("TTC Test")
        field(hasText("Begrüßungstext", substring = true)).performTextInput("Willkommen")
        field(hasText("Bundesland", substring = true)).performTextInput("NW")
        // Toggles: auto fetch, then street, postal code, city, phone, e-mail.
        onAllNodes(isToggleable())[4].apply { runCatching { performScrollTo() } }.performClick()
        click("Speichern")
        // The greeting is polled because it is the first sign that the save has reached the
        // backend.
        awaitDb { db.t("clubs")[clubId]!!.s("greetingText") == "Willkommen" }
        val club = db.t("clubs")[clubId]!!
        assertEquals("NW", club.s("stateCode"))
        // The fifth toggle, the phone requirement, was switched off before saving.
        assertEquals(false, club.o("memberDataQualityRequirements")!!.b("requirePhone"))
        // A field the user never touched is saved as null.
        assertEquals(null, club.s("myTischtennisFedNickname"))
        waitForText("Gespeichert.")
    }

    @Test
    fun aMemberWithSettingsReadSeesOnlyItsEntriesAndReadOnlyMasterData() = runApp(backend) {
        // Gives this user only read access to settings.
        user("leser@example.org", "member", permissions = JsonObject(mapOf("settings" to JsonObject(mapOf("read" to JsonPrimitive(true))))))
        openSettings("leser@example.org")
        waitForText("Vereinseinstellungen")
        // The entries for billing, approvals and permissions must all be absent for this user.
        listOf("Abrechnung", "Ausstehende Freigaben", "Berechtigungen").forEach { assertTrue(it, gone(it)) }
        click("Vereinseinstellungen")
        waitForText("TTC Test")
        // Without write access the master data shows no save button.
        assertTrue(gone("Speichern"))
    }
}
