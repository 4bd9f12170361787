/*
 * Renders the club billing screen: uploading PDF templates, creating billing runs from diary
 * hours, and listing or deleting templates and runs. One Compose function holds all form state in
 * remembered holders, and two LaunchedEffects feed it: one reloads templates, runs and saved
 * settings whenever reloadKey or the club changes, the other refreshes the hours preview whenever
 * the month range changes. Every successful write (upload, create, delete) increments reloadKey,
 * so the lists are always refetched from the server rather than patched locally. The error,
 * reload-key and delete-target holders are passed as State objects to BillingRunContent, so each
 * run card works on the same state as the screen.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.BillingCreateRunBody
import de.elronex.tt_tagebuch.shared.api.models.BillingRunDto
import de.elronex.tt_tagebuch.shared.api.models.BillingTemplateDto
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers
import de.elronex.tt_tagebuch.shared.api.models.canWriteMembers
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Outer padding shared by the permission-denied view and the main scrolling column.
 */
private val HubPad = 16.dp
/**
 * Minimum height for the two primary action buttons, so they keep a comfortable touch target even
 * with short labels.
 */
private val TouchMin = 48.dp

/**
 * Shows nothing when no club is selected, and only a message plus a back button when permissions
 * are missing or lack member read access. Write actions (template upload, run creation, deletes,
 * form editing) are further gated by canWriteMembers. Every remembered holder below is reached
 * only after those two early returns, so losing the club or the permission drops all form state
 * from composition.
 */
@Composable
internal fun BillingClubScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val lang = LocalLanguageCode.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clubState by dependencies.clubManager.state.collectAsState()
    val authState by dependencies.authManager.state.collectAsState()

    // Looks up a localized string for the current language code through MobileStrings, passing
    // along the inline German text as the fallback.
    fun tr(key: String, fallback: String): String =
        MobileStrings.get(lang, key, fallback)

    val clubId = clubState.currentClubId ?: return
    val perms = clubState.currentPermissions
    if (perms == null || !perms.canReadMembers()) {
        Column(Modifier.fillMaxSize().padding(HubPad)) {
            Text(
                tr("mobile.billingNoPermission", "Keine Berechtigung f\u00fcr Abrechnung."),
                color = MaterialTheme.colors.error
            )
            TextButton(onClick = onBack) {
                Text(tr("common.back", "Zur\u00fcck"))
            }
        }
        return
    }
    val canWrite = perms.canWriteMembers()

    // Starts true so the first frame shows the spinner until the reload effect finishes its first
    // pass.
    var loading by remember { mutableStateOf(true) }
    // Kept as a State object as well as a delegated var, because errState itself is handed to
    // BillingRunContent and must be the same holder this screen renders.
    val errState = remember { mutableStateOf<String?>(null) }
    var err by errState
    var info by remember { mutableStateOf<String?>(null) }
    // Incremented to trigger a reload of templates, runs and settings.
    val reloadKeyState = remember { mutableIntStateOf(0) }
    var reloadKey by reloadKeyState
    // Replaced wholesale by each successful reload; a failed reload leaves the previous lists in
    // place.
    var templates by remember { mutableStateOf(emptyList<BillingTemplateDto>()) }
    var runs by remember { mutableStateOf(emptyList<BillingRunDto>()) }
    var newTemplateName by remember { mutableStateOf("") }
    var newTemplateDescription by remember { mutableStateOf("") }
    // Raw bytes of the chosen PDF; null means nothing is picked, which keeps the upload button
    // disabled.
    var pickedPdf by remember { mutableStateOf<ByteArray?>(null) }
    var uploading by remember { mutableStateOf(false) }
    // The ISO form of today's date is yyyy-MM-dd, so its first seven characters are the yyyy-MM
    // month, used as the default for both ends of the range.
    val currentMonth = remember { LocalDate.now().toString().take(7) }
    var monthFrom by remember { mutableStateOf(currentMonth) }
    var monthTo by remember { mutableStateOf(currentMonth) }
    var selectedTemplateId by remember { mutableStateOf<Int?>(null) }
    var selfName by remember { mutableStateOf("") }
    var iban by remember { mutableStateOf("") }
    var ibanWithoutCountry by remember { mutableStateOf(false) }
    var hourlyRate by remember { mutableStateOf("") }
    var purpose by remember { mutableStateOf("") }
    var locationText by remember { mutableStateOf("") }
    // Defaults to today's full ISO date; remember fixes it at first composition, so it does not
    // advance if the screen stays open past midnight.
    var dateText by remember { mutableStateOf(LocalDate.now().toString()) }
    var sameAccount by remember { mutableStateOf(false) }
    var omitSelfName by remember { mutableStateOf(false) }
    var omitIban by remember { mutableStateOf(false) }
    var omitLocation by remember { mutableStateOf(false) }
    var omitDate by remember { mutableStateOf(false) }
    var omitPurpose by remember { mutableStateOf(false) }
    // Null means no valid preview; the hint line then shows a dash instead of a number.
    var previewTotal by remember { mutableStateOf<Double?>(null) }
    var previewSessions by remember { mutableStateOf(0) }
    var creatingRun by remember { mutableStateOf(false) }
    // Not read in this function; it only exists here so its state outlives the run cards it is
    // passed to.
    val busyRunIds = remember { mutableStateOf(emptySet<Int>()) }
    // Written to null by the dialog below; its only other writer is BillingRunContent, through
    // this State object.
    val runToDeleteState = remember { mutableStateOf<BillingRunDto?>(null) }
    var runToDelete by runToDeleteState
    var templateToDelete by remember { mutableStateOf<BillingTemplateDto?>(null) }

    // GetContent yields a null uri when the picker is cancelled, which is ignored. The file is
    // read on the IO dispatcher, and any read error ends up in err. If the resolver returns no
    // stream, bytes is null, so pickedPdf stays empty and upload stays disabled.
    val pdfPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    }
                }.onSuccess { bytes ->
                    pickedPdf = bytes
                    info = tr("billing.pdfPicked", "PDF ausgew\u00e4hlt.")
                }.onFailure { e ->
                    err = e.message
                }
            }
        }
    }

    // Restarts whenever reloadKey or clubId changes, cancelling any pass still in flight. The
    // three requests run one after another; if any throws, the rest are skipped, err shows the
    // message and no lists are changed.
    LaunchedEffect(reloadKey, clubId) {
        loading = true
        err = null
        runCatching {
            val templatesEnvelope = dependencies.billingApi.listTemplates(clubId)
            val runsEnvelope = dependencies.billingApi.listRuns(clubId)
            val settingsEnvelope = dependencies.billingApi.getSettings(clubId)
            // Both lists are assigned only after all three calls have returned, so a failing
            // settings call leaves templates and runs untouched.
            templates = templatesEnvelope.templates
            runs = runsEnvelope.runs
            val settings = settingsEnvelope.settings
            if (settings != null) {
                // Saved settings only fill fields that are still blank, so values the user already
                // typed survive a reload after upload, create or delete.
                if (hourlyRate.isBlank() && settings.lastHourlyRate != null) {
                    hourlyRate = settings.lastHourlyRate.toString()
                }
                // A saved name that is null or only whitespace falls back to the signed-in
                // username, and to an empty string when there is none.
                if (selfName.isBlank()) {
                    selfName = (settings.lastSelfRecipientName?.trim() ?: "")
                        .ifBlank { authState.username ?: "" }
                }
                if (locationText.isBlank()) {
                    locationText = settings.lastLocationText ?: ""
                }
            }
            // Covers the case where the server returned no settings object at all.
            if (selfName.isBlank()) {
                selfName = authState.username ?: ""
            }
            // Keeps an existing choice; after the selected template is deleted its id is cleared
            // below, so this picks the first remaining template on the next reload.
            if (selectedTemplateId == null && templates.isNotEmpty()) {
                selectedTemplateId = templates.first().id
            }
        }.onFailure { e ->
            err = e.message
        }
        // Reached on both success and failure, so the spinner never stays up after an error.
        loading = false
    }

    // Keyed on the raw month texts, so every keystroke restarts it and cancels the previous
    // request. Any text that fails the month check, or any failed request, resets the preview to
    // no total and zero sessions instead of leaving stale numbers.
    LaunchedEffect(clubId, monthFrom, monthTo) {
        if (!monthYyyyMmOrNull(monthFrom) || !monthYyyyMmOrNull(monthTo)) {
            previewTotal = null
            previewSessions = 0
            return@LaunchedEffect
        }
        runCatching {
            val preview = dependencies.billingApi.hoursPreview(clubId, monthFrom, monthTo)
            // The total comes from the server's computed figure, while the count is simply the
            // number of session entries returned.
            previewTotal = preview.computedHoursTotal
            previewSessions = preview.sessions.size
        }.onFailure {
            previewTotal = null
            previewSessions = 0
        }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(HubPad)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.Default.ArrowBack, contentDescription = tr("common.back", "Zur\u00fcck"))
            }
            Column(Modifier.weight(1f)) {
                Text(tr("billing.title", "Abrechnung"), style = MaterialTheme.typography.h6)
                Text(
                    tr("billing.subtitle", "PDF-Abrechnung aus Tagebuch-Zeiten."),
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.caption
                )
            }
        }
        info?.let {
            Text(it, Modifier.padding(top = 8.dp), color = MaterialTheme.colors.primary)
        }
        err?.let {
            Text(it, Modifier.padding(top = 8.dp), color = MaterialTheme.colors.error)
        }
        // Returning from the Column lambda after the header keeps info and err visible while the
        // rest of the form is hidden during a reload.
        if (loading) {
            CircularProgressIndicator(Modifier.padding(top = 24.dp))
            return@Column
        }

        Text(
            tr("billing.templateSection", "Vorlagen"),
            Modifier.padding(top = 16.dp),
            fontWeight = FontWeight.SemiBold
        )
        // Template creation controls appear only for users with write access; others just see the
        // template list.
        if (canWrite) {
            OutlinedTextField(
                value = newTemplateName,
                onValueChange = { newTemplateName = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(tr("billing.templateName", "Name der Vorlage")) },
                singleLine = true
            )
            OutlinedTextField(
                value = newTemplateDescription,
                onValueChange = { newTemplateDescription = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(tr("billing.templateDescription", "Beschreibung")) },
                singleLine = true
            )
            OutlinedButton(
                onClick = { pdfPicker.launch("application/pdf") },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
            ) {
                Text(tr("billing.pickPdf", "PDF ausw\u00e4hlen"))
            }
            Button(
                onClick = {
                    val bytes = pickedPdf
                    if (bytes != null) {
                        scope.launch {
                            // Disables the button for the duration of the request, which blocks a
                            // second upload from a double tap.
                            uploading = true
                            err = null
                            runCatching {
                                dependencies.billingApi.uploadTemplate(
                                    clubId,
                                    newTemplateName.trim(),
                                    newTemplateDescription.trim(),
                                    bytes
                                )
                            }.onSuccess {
                                // The form is cleared only on success; after a failure the name,
                                // description and PDF stay so the user can retry.
                                newTemplateName = ""
                                newTemplateDescription = ""
                                pickedPdf = null
                                info = tr("billing.templateUploaded", "Vorlage gespeichert.")
                                reloadKey++
                            }.onFailure { e ->
                                err = e.message
                            }
                            // Runs after either outcome, re-enabling the button.
                            uploading = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp).heightIn(min = TouchMin),
                enabled = !uploading && pickedPdf != null && newTemplateName.isNotBlank()
            ) {
                Text(
                    if (uploading) tr("billing.uploading", "Wird hochgeladen\u2026")
                    else tr("billing.uploadTemplate", "Vorlage hochladen")
                )
            }
        }
        // Templates come from the last successful reload and are shown in server order; deleting
        // only opens the confirmation dialog.
        for (template in templates) {
            Card(Modifier.fillMaxWidth().padding(vertical = 4.dp), elevation = 1.dp) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(template.name, Modifier.weight(1f))
                    if (canWrite) {
                        TextButton(onClick = { templateToDelete = template }) {
                            Text(tr("common.delete", "L\u00f6schen"))
                        }
                    }
                }
            }
        }
        if (templates.isEmpty()) {
            Text(tr("billing.noTemplates", "Keine Vorlagen."), style = MaterialTheme.typography.caption)
        }

        Text(
            tr("billing.runSection", "Abrechnung erstellen"),
            Modifier.padding(top = 20.dp),
            fontWeight = FontWeight.SemiBold
        )
        Text(
            tr("billing.step2", "Schritt 2"),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.65f),
            style = MaterialTheme.typography.caption
        )
        // Month fields are read-only without write access, but the preview still runs for whatever
        // they hold.
        OutlinedTextField(
            value = monthFrom,
            onValueChange = { monthFrom = it },
            modifier = Modifier.fillMaxWidth(),
            enabled = canWrite,
            label = { Text(tr("billing.monthFrom", "Von (JJJJ-MM)")) },
            singleLine = true
        )
        OutlinedTextField(
            value = monthTo,
            onValueChange = { monthTo = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite,
            label = { Text(tr("billing.monthTo", "Bis (JJJJ-MM)")) },
            singleLine = true
        )
        // German locale formatting gives a comma separator and two decimals, so a total of 12.5
        // shows as 12,50; with no preview the placeholder is an en dash.
        val hoursText = previewTotal?.let { String.format(Locale.GERMANY, "%.2f", it) } ?: "\u2013"
        // Placeholders are replaced by plain text substitution, so a translation that omits
        // {hours} or {count} simply drops that value.
        Text(
            tr("billing.hoursAutoHint", "Stunden aus Tagebuch: {hours} h ({count} Termine)")
                .replace("{hours}", hoursText)
                .replace("{count}", previewSessions.toString()),
            Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.caption
        )
        // Declared after the loading return, so each reload removes it from composition and the
        // menu always comes back closed.
        var templateMenuOpen by remember { mutableStateOf(false) }
        Text(tr("billing.template", "Vorlage"), style = MaterialTheme.typography.caption)
        Box {
            TextButton(
                onClick = { if (canWrite) templateMenuOpen = true },
                modifier = Modifier.fillMaxWidth(),
                enabled = canWrite && templates.isNotEmpty()
            ) {
                // Shows the selected template's name, or the prompt when nothing is selected or
                // the selected id is no longer in the list.
                Text(
                    templates.firstOrNull { it.id == selectedTemplateId }?.name
                        ?: tr("billing.chooseTemplate", "Vorlage w\u00e4hlen")
                )
            }
            DropdownMenu(
                expanded = templateMenuOpen,
                onDismissRequest = { templateMenuOpen = false }
            ) {
                for (template in templates) {
                    DropdownMenuItem(onClick = {
                        selectedTemplateId = template.id
                        templateMenuOpen = false
                    }) {
                        Text(template.name)
                    }
                }
            }
        }
        // Omit switches only disable the field; its text is kept and is dropped only when the
        // request body is built.
        OutlinedTextField(
            value = selfName,
            onValueChange = { selfName = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite && !omitSelfName,
            label = { Text(tr("billing.selfName", "Name")) },
            singleLine = true
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = omitSelfName, onCheckedChange = { omitSelfName = it }, enabled = canWrite)
            Text(tr("billing.omitField", "Feld auslassen"), Modifier.padding(start = 8.dp))
        }
        OutlinedTextField(
            value = iban,
            onValueChange = { iban = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite && !omitIban,
            label = { Text(tr("billing.iban", "IBAN")) },
            singleLine = true
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(
                checked = ibanWithoutCountry,
                onCheckedChange = { ibanWithoutCountry = it },
                enabled = canWrite && !omitIban
            )
            Text(tr("billing.ibanWithoutCountry", "IBAN ohne L\u00e4ndercode"), Modifier.padding(start = 8.dp))
        }
        // Unlike the other omit switches, turning this one on also clears the IBAN text, so
        // turning it off again starts with an empty field.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(
                checked = omitIban,
                onCheckedChange = {
                    omitIban = it
                    if (it) iban = ""
                },
                enabled = canWrite
            )
            Text(tr("billing.omitField", "IBAN auslassen"), Modifier.padding(start = 8.dp))
        }
        OutlinedTextField(
            value = hourlyRate,
            onValueChange = { hourlyRate = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite,
            label = { Text(tr("billing.hourlyRate", "Stundensatz")) },
            singleLine = true
        )
        OutlinedTextField(
            value = purpose,
            onValueChange = { purpose = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite && !omitPurpose,
            label = { Text(tr("billing.purpose", "Verwendungszweck")) },
            singleLine = true
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = omitPurpose, onCheckedChange = { omitPurpose = it }, enabled = canWrite)
            Text(tr("billing.omitField", "Feld auslassen"), Modifier.padding(start = 8.dp))
        }
        OutlinedTextField(
            value = locationText,
            onValueChange = { locationText = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite && !omitLocation,
            label = { Text(tr("billing.location", "Ort")) },
            singleLine = true
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = omitLocation, onCheckedChange = { omitLocation = it }, enabled = canWrite)
            Text(tr("billing.omitField", "Feld auslassen"), Modifier.padding(start = 8.dp))
        }
        OutlinedTextField(
            value = dateText,
            onValueChange = { dateText = it },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            enabled = canWrite && !omitDate,
            label = { Text(tr("billing.date", "Datum")) },
            singleLine = true
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = omitDate, onCheckedChange = { omitDate = it }, enabled = canWrite)
            Text(tr("billing.omitField", "Feld auslassen"), Modifier.padding(start = 8.dp))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = sameAccount, onCheckedChange = { sameAccount = it }, enabled = canWrite)
            Text(tr("billing.sameAccountCheckbox", "Gleiches Konto"), Modifier.padding(start = 8.dp))
        }
        // Omitted fields are sent as null rather than as empty strings. The hourly rate goes out
        // as a number (comma or dot), and the months go out exactly as typed. The IBAN-format flag
        // and the same-account flag are sent even when the IBAN itself is omitted.
        Button(
            onClick = {
                val templateId = selectedTemplateId
                if (templateId != null) {
                    scope.launch {
                        // Clears both messages first, so only the outcome of this attempt is
                        // shown.
                        creatingRun = true
                        err = null
                        info = null
                        runCatching {
                            dependencies.billingApi.createRun(clubId, BillingCreateRunBody(
                                templateId = templateId,
                                monthFrom = monthFrom,
                                monthTo = monthTo,
                                hourlyRate = hourlyRate.trim().replace(',', '.').toDouble(),
                                selfRecipientName = if (omitSelfName) null else selfName.trim(),
                                iban = if (omitIban) null else iban.trim(),
                                ibanWithoutCountry = ibanWithoutCountry,
                                sessionLabel = if (omitPurpose) null else purpose.trim(),
                                locationText = if (omitLocation) null else locationText.trim(),
                                documentDate = if (omitDate) null else dateText.trim(),
                                sameAccountCheckbox = sameAccount
                            ))
                        }.onSuccess {
                            info = tr("billing.runCreated", "Abrechnung erstellt.")
                            // Reloading also refreshes saved settings, but those only refill
                            // fields that are blank.
                            reloadKey++
                        }.onFailure { e ->
                            err = e.message
                        }
                        // Reset after success or failure so the button becomes usable again.
                        creatingRun = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp).heightIn(min = TouchMin),
            enabled = canWrite &&
                !creatingRun &&
                selectedTemplateId != null &&
                hourlyRate.isNotBlank() &&
                monthYyyyMmOrNull(monthFrom) &&
                monthYyyyMmOrNull(monthTo)
        ) {
            Text(
                if (creatingRun) tr("billing.creatingRun", "Wird erstellt\u2026")
                else tr("billing.createRun", "Abrechnung erstellen")
            )
        }

        Text(
            tr("billing.runsTitle", "L\u00e4ufe"),
            Modifier.padding(top = 20.dp),
            fontWeight = FontWeight.SemiBold
        )
        if (runs.isEmpty()) {
            Text(tr("billing.noRuns", "Keine L\u00e4ufe."), style = MaterialTheme.typography.caption)
        }
        // Each card receives the screen's scope and shared state holders, so actions inside a card
        // report errors and trigger reloads exactly like the ones on this screen.
        for (run in runs) {
            Card(Modifier.fillMaxWidth().padding(vertical = 4.dp), elevation = 1.dp) {
                BillingRunContent(run, lang, scope, dependencies, context, canWrite, busyRunIds, errState, reloadKeyState, runToDeleteState)
            }
        }
        Spacer(Modifier.height(24.dp))
        Divider(Modifier.padding(vertical = 8.dp))
        Text(
            tr(
                "mobile.billingWebOptionalHint",
                "PDF-Vorlagen mit interaktiver Feldzuordnung bearbeiten (Webbrowser)."
            ),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.65f),
            style = MaterialTheme.typography.caption
        )
    }

    // The dialog is shown while runToDelete is set. Confirming clears it first, so the dialog
    // closes right away, and the delete then runs in the background; success triggers a reload and
    // failure sets err.
    runToDelete?.let { run ->
        AlertDialog(
            onDismissRequest = { runToDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    runToDelete = null
                    scope.launch {
                        runCatching { dependencies.billingApi.deleteRun(run.id) }
                            .onSuccess {
                                info = tr("billing.runDeleted", "Lauf gel\u00f6scht.")
                                reloadKey++
                            }
                            .onFailure { e -> err = e.message }
                    }
                }) {
                    Text(tr("common.delete", "L\u00f6schen"))
                }
            },
            dismissButton = {
                TextButton(onClick = { runToDelete = null }) {
                    Text(tr("common.cancel", "Abbrechen"))
                }
            },
            title = { Text(tr("billing.deleteRunTitle", "Lauf l\u00f6schen?")) },
            text = { Text(tr("billing.deleteRunConfirm", "Dieser Lauf wird endg\u00fcltig gel\u00f6scht.")) }
        )
    }
    // Same confirm-then-delete flow as for runs. On success, a selection that pointed at the
    // deleted template is cleared, so the following reload selects the first remaining template
    // instead of keeping a stale id.
    templateToDelete?.let { template ->
        AlertDialog(
            onDismissRequest = { templateToDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    templateToDelete = null
                    scope.launch {
                        runCatching { dependencies.billingApi.deleteTemplate(template.id) }
                            .onSuccess {
                                if (selectedTemplateId == template.id) selectedTemplateId = null
                                info = tr("billing.templateDeleted", "Vorlage gel\u00f6scht.")
                                reloadKey++
                            }
                            .onFailure { e -> err = e.message }
                    }
                }) {
                    Text(tr("common.delete", "L\u00f6schen"))
                }
            },
            dismissButton = {
                TextButton(onClick = { templateToDelete = null }) {
                    Text(tr("common.cancel", "Abbrechen"))
                }
            },
            title = { Text(tr("billing.deleteTemplateTitle", "Vorlage l\u00f6schen?")) },
            text = { Text(tr("billing.deleteTemplateConfirm", "Diese Vorlage wird endg\u00fcltig gel\u00f6scht.")) }
        )
    }
}
