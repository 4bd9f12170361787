/*
 * Two Compose screens for a club's member area: one lists, uploads and deletes group photos, the
 * other shows the member-transfer configuration and starts a transfer. Each screen loads its data
 * in a LaunchedEffect keyed on clubId, keeps the result in Compose state, and turns failures into
 * a text line instead of letting them escape. Uploads, deletes and the transfer run in
 * dependencies.applicationScope, and each one sets a busy flag first and clears it afterwards,
 * which disables the related inputs and buttons in the meantime. The permission flags from the
 * caller decide which controls appear, and both screens route the system back gesture to the same
 * onBack as the header button.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferConfigEnvelope
import de.elronex.tt_tagebuch.shared.api.toAbsoluteUrl
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

/**
 * Side padding shared by both screens so their content lines up.
 */
private val MembersExtraHorizontalPadding = 20.dp

/**
 * Minimum height for the full-width buttons, matching the 48dp touch target that Material
 * guidelines recommend.
 */
private val MembersExtraTouchMin = 48.dp

/**
 * When canReadMembers is false, the list and the upload controls are hidden. canWriteMembers adds
 * the crop button, the title and description fields, the picker and a delete button per photo.
 * onOpenPortraitCrop defaults to a no-op, so the crop button does nothing unless the caller passes
 * a handler.
 */
@Composable
fun MemberGroupPhotoManageRoute(
    clubId: Int,
    dependencies: AppDependencies,
    canReadMembers: Boolean,
    canWriteMembers: Boolean,
    onBack: () -> Unit,
    onOpenPortraitCrop: () -> Unit = {},
) {
    // Language code used for every MobileStrings lookup below; each lookup carries a German
    // fallback text.
    val lang = LocalLanguageCode.current

    BackHandler(onBack = onBack)

    val appContext = LocalContext.current
    // The photo list, busy flag and error use remember, so they are reset when the screen is
    // recreated and the LaunchedEffect below loads them again. The typed title and description use
    // rememberSaveable and survive configuration changes such as rotation.
    var groupPhotos by remember { mutableStateOf<List<MemberGroupPhotoDto>>(emptyList()) }
    var groupPhotoBusy by remember { mutableStateOf(false) }
    var newGroupPhotoTitle by rememberSaveable { mutableStateOf("") }
    var newGroupPhotoDescription by rememberSaveable { mutableStateOf("") }
    var loadError by remember { mutableStateOf<String?>(null) }

    // Runs on first composition and again whenever clubId changes, which cancels a load still in
    // progress. A failure leaves an empty list and stores e.message, which can be null, and then
    // no error line appears.
    LaunchedEffect(clubId) {
        groupPhotoBusy = true
        loadError = null
        groupPhotos = runCatching {
            dependencies.diaryManager.listMemberGroupPhotos(clubId)
        }.getOrElse { e ->
            loadError = e.message
            emptyList()
        }
        groupPhotoBusy = false
    }

    // Photo picker launcher. A null uri means the user closed the picker without choosing, and
    // then nothing happens. canWriteMembers is checked again here even though the picker button
    // only exists when it is true.
    val pickGroupPhoto =
        rememberLauncherForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri ->
            if (uri != null && canWriteMembers) {
                // The title is captured before the coroutine starts. A blank or whitespace-only
                // entry falls back to the fixed text, so "  " becomes "Gruppenfoto". The
                // description, in contrast, is read inside the coroutine.
                val title =
                    newGroupPhotoTitle
                        .trim()
                        .ifBlank { "Gruppenfoto" }
                // The result callback is not a composable context, so the coroutine comes from the
                // scope held in dependencies.
                dependencies.applicationScope.launch {
                    groupPhotoBusy = true
                    // Any failure here (read, upload or reload) is caught and its message is
                    // shown as loadError. The list and the typed title and description stay as
                    // they were, and busy is cleared below.
                    runCatching {
                        // The whole image is read into memory. If the resolver returns no stream,
                        // the block returns early: nothing is uploaded, both fields keep their
                        // text and no error is shown.
                        val bytes =
                            appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                                ?: return@runCatching
                        dependencies.diaryManager.uploadMemberGroupPhoto(
                            clubId,
                            bytes,
                            title,
                            newGroupPhotoDescription.trim(),
                        )
                        newGroupPhotoTitle = ""
                        newGroupPhotoDescription = ""
                        // The list is fetched again rather than extended locally, so it always
                        // matches what listMemberGroupPhotos returns after the upload.
                        groupPhotos = dependencies.diaryManager.listMemberGroupPhotos(clubId)
                    }.onFailure { e -> loadError = e.message ?: e.toString() }
                    groupPhotoBusy = false
                }
            }
        }

    // The whole column scrolls. imePadding keeps the focused field above the keyboard, and
    // navigationBarsPadding keeps the last card clear of the system navigation bar.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .imePadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = MembersExtraHorizontalPadding, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row with the title on the left and a back button on the right; the button calls
        // the same onBack as the BackHandler.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                MobileStrings.get(lang, "members.groupPhotoTitle", "Gruppenfoto"),
                style = MaterialTheme.typography.h6,
            )
            TextButton(onClick = onBack) {
                Text(MobileStrings.get(lang, "mobile.back", "Zurück"))
            }
        }
        Text(
            text =
                MobileStrings.get(
                    lang,
                    "members.groupPhotoMobileHint",
                    "Gruppenfotos werden im Verein gespeichert (wie im Tagebuch). Einzelportraits legst du pro Mitglied unter „Profilbild“ fest.",
                ),
            modifier = Modifier.padding(bottom = 12.dp),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
            style = MaterialTheme.typography.body2,
        )
        // The crop action only hands control to the caller through onOpenPortraitCrop; this screen
        // does no cropping itself.
        if (canWriteMembers) {
            OutlinedButton(
                onClick = onOpenPortraitCrop,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                        .heightIn(min = MembersExtraTouchMin),
            ) {
                Text(
                    MobileStrings.get(
                        lang,
                        "members.openPortraitCrop",
                        "Portrait aus Bild zuschneiden",
                    ),
                )
            }
        }
        // The load above runs whatever canReadMembers is, so an error from it is shown above the
        // no-permission text.
        loadError?.let {
            Text(
                it,
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colors.error,
            )
        }
        if (!canReadMembers) {
            Text(MobileStrings.get(lang, "members.noReadPermission", "Keine Berechtigung."))
            // return@Column ends the Column content here, so the fields, the spinner and the list
            // are never composed for users who cannot read members.
            return@Column
        }
        // The picker button sits between the two fields, but the upload reads both values once a
        // photo is picked. The description therefore has to be typed before choosing the photo.
        if (canWriteMembers) {
            OutlinedTextField(
                value = newGroupPhotoTitle,
                onValueChange = { newGroupPhotoTitle = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !groupPhotoBusy,
                label = { Text(MobileStrings.get(lang, "diary.groupPhotoTitle", "Titel")) },
                singleLine = true,
            )
            OutlinedButton(
                onClick = {
                    pickGroupPhoto.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                    )
                },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .heightIn(min = MembersExtraTouchMin),
                enabled = !groupPhotoBusy,
            ) {
                Text(MobileStrings.get(lang, "diary.uploadGroupPhoto", "Foto wählen"))
            }
            OutlinedTextField(
                value = newGroupPhotoDescription,
                onValueChange = { newGroupPhotoDescription = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                enabled = !groupPhotoBusy,
                label = {
                    Text(
                        MobileStrings.get(
                            lang,
                            "diary.groupPhotoDescription",
                            "Beschreibung (optional)",
                        ),
                    )
                },
                maxLines = 3,
            )
        }
        // One spinner covers the initial load, an upload and a delete, because all three share
        // groupPhotoBusy.
        if (groupPhotoBusy) {
            CircularProgressIndicator(
                modifier =
                    Modifier
                        .padding(16.dp)
                        .align(Alignment.CenterHorizontally),
            )
        }
        // The empty text is hidden while busy, so it does not flash during the first load. While
        // busy with an empty list, the else branch runs and simply draws no cards.
        if (groupPhotos.isEmpty() && !groupPhotoBusy) {
            Text(
                MobileStrings.get(lang, "diary.noGroupPhotos", "Keine Gruppenfotos."),
                modifier = Modifier.padding(top = 12.dp),
            )
        } else {
            // Fetched once per composition and passed to every card's image below.
            val portraitHeaders = dependencies.diaryAuthHeaders()
            // Each photo gets a card. A relative imageUrl is made absolute with the API config,
            // and a photo without imageUrl gets a card with text only.
            groupPhotos.forEach { gp ->
                val imgUrl =
                    gp.imageUrl?.let { url ->
                        toAbsoluteUrl(dependencies.apiConfig, url)
                    }
                Card(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                    elevation = 1.dp,
                ) {
                    Column(modifier = Modifier.padding(8.dp)) {
                        Text(
                            gp.title.orEmpty(),
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The description line appears only for non-blank text, so a description
                        // of just spaces adds no empty caption.
                        if (!gp.description.isNullOrBlank()) {
                            Text(
                                gp.description.orEmpty(),
                                style = MaterialTheme.typography.caption,
                            )
                        }
                        // AuthenticatedAsyncImage receives the headers fetched above, and the
                        // photo title doubles as its accessibility description.
                        if (imgUrl != null) {
                            AuthenticatedAsyncImage(
                                imageUrl = imgUrl,
                                authHeaders = portraitHeaders,
                                contentDescription = gp.title,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .height(200.dp)
                                        .padding(top = 6.dp),
                            )
                        }
                        // Each delete button captures its own gp.id, and all of them are disabled
                        // while any upload, delete or load is running.
                        if (canWriteMembers) {
                            TextButton(
                                onClick = {
                                    dependencies.applicationScope.launch {
                                        groupPhotoBusy = true
                                        runCatching {
                                            // After deleting by id, the list is reloaded from the
                                            // server. If either call throws, the list stays as it
                                            // was and the message goes to loadError.
                                            dependencies.diaryManager.deleteMemberGroupPhoto(clubId, gp.id)
                                            groupPhotos = dependencies.diaryManager.listMemberGroupPhotos(clubId)
                                        }.onFailure { e -> loadError = e.message ?: e.toString() }
                                        // Cleared after success and failure alike, so the buttons
                                        // and fields are enabled again either way.
                                        groupPhotoBusy = false
                                    }
                                },
                                enabled = !groupPhotoBusy,
                            ) {
                                Text(MobileStrings.get(lang, "common.delete", "Löschen"))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Without canWriteMembers only a notice is shown, although the configuration is still loaded. With
 * it, the screen shows the loaded settings, optional login fields and a button that starts
 * memberTransferRun.
 */
@Composable
fun MemberTransferRunRoute(
    clubId: Int,
    dependencies: AppDependencies,
    canWriteMembers: Boolean,
    onBack: () -> Unit,
) {
    val lang = LocalLanguageCode.current

    BackHandler(onBack = onBack)

    var loading by remember { mutableStateOf(true) }
    var envelope by remember { mutableStateOf<MemberTransferConfigEnvelope?>(null) }
    var configError by remember { mutableStateOf<String?>(null) }
    // Busy, login and status are kept as MutableState holders, not only as delegates, because
    // memberTransferRun receives the holders and can read and write them. The delegate vals below
    // read them in this composable.
    val transferBusyState = remember { mutableStateOf(false) }
    val transferBusy by transferBusyState
    // The login name and password use rememberSaveable and keep their values across configuration
    // changes; busy and status do not.
    val loginUserState = rememberSaveable { mutableStateOf("") }
    var loginUser by loginUserState
    val loginPassState = rememberSaveable { mutableStateOf("") }
    var loginPass by loginPassState
    val statusTextState = remember { mutableStateOf<String?>(null) }
    val statusText by statusTextState

    // Any load failure leaves a null envelope, and its message is shown in place of the
    // "no configuration" text.
    LaunchedEffect(clubId) {
        // The spinner shows until this load finishes, and any earlier error is cleared before a
        // reload.
        loading = true
        configError = null
        envelope =
            runCatching {
                dependencies.memberTransferConfigApi.get(clubId)
            }.getOrElse { e ->
                configError = e.message ?: e.toString()
                null
            }
        loading = false
    }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .imePadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = MembersExtraHorizontalPadding, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Local helper that shortens the many string lookups on this screen to s(key, fallback).
        fun s(key: String, fb: String) = MobileStrings.get(lang, key, fb)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                s("members.transferMembers", "Mitgliedstransfer"),
                style = MaterialTheme.typography.h6,
            )
            TextButton(onClick = onBack) {
                Text(s("mobile.back", "Zurück"))
            }
        }
        // The checks go in this order: missing write permission wins over loading, and loading
        // wins over the configuration checks.
        if (!canWriteMembers) {
            Text(
                s("members.transferNoWrite", "Keine Schreibberechtigung für Mitglieder."),
            )
        } else if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(24.dp)
                    .align(Alignment.CenterHorizontally),
            )
        } else {
            // For example, a config with server and endpoint set but a blank template counts as
            // not ready and shows the missing-configuration text.
            val cfg = envelope?.config
            // A transfer needs endpoint, template and server to be configured.
            val ready =
                cfg != null &&
                    !cfg.transferEndpoint.isNullOrBlank() &&
                    !cfg.transferTemplate.isNullOrBlank() &&
                    !cfg.server.isNullOrBlank()
            if (!ready) {
                Text(
                    configError ?: s(
                        "members.transferConfigMissing",
                        "Es ist keine Transfer-Konfiguration hinterlegt. Lege sie unter „Mehr“ → Vereinsstammdaten → Mitgliedstransfer an.",
                    ),
                    modifier = Modifier.padding(top = 8.dp),
                )
            } else {
                // The remaining Text calls use cfg without null checks; this compiles only because
                // ready includes cfg != null, which lets the compiler smart-cast cfg inside this
                // branch.
                Text(
                    s(
                        "members.transferActiveOnlyHint",
                        "Es werden nur aktive Mitglieder übertragen (serverseitig).",
                    ),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.caption,
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
                )
                // Server, endpoint, method and mode are shown read-only; this screen cannot edit
                // them.
                Text(
                    "${s("memberTransferDialog.server", "Server")}: ${cfg.server}",
                    style = MaterialTheme.typography.body2,
                )
                Text(
                    "${s("memberTransferDialog.endpoint", "Endpoint")}: ${cfg.transferEndpoint}",
                    style = MaterialTheme.typography.body2,
                )
                // "POST" is the label shown when no method is set, and the method the run then uses.
                Text(
                    "${s("memberTransferDialog.method", "Methode")}: ${cfg.transferMethod ?: "POST"}",
                    style = MaterialTheme.typography.body2,
                )
                // Bulk is shown only when useBulkMode is exactly true; a null or false value shows
                // single mode.
                Text(
                    "${s("memberTransferDialog.mode", "Modus")}: ${
                        if (cfg.useBulkMode == true) {
                            s("memberTransferDialog.bulkImport", "Bulk")
                        } else {
                            s("memberTransferDialog.single", "Einzeln")
                        }
                    }",
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = MaterialTheme.typography.body2,
                )
                // The login fields appear only when a login endpoint is configured. The heading
                // marks them as optional, so they may stay empty.
                if (!cfg.loginEndpoint.isNullOrBlank()) {
                    Text(
                        s("memberTransferDialog.loginDataOverride", "Login (optional)"),
                        fontWeight = FontWeight.SemiBold,
                    )
                    OutlinedTextField(
                        value = loginUser,
                        onValueChange = { loginUser = it },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 6.dp),
                        enabled = !transferBusy,
                        singleLine = true,
                        label = {
                            Text(
                                s(
                                    "memberTransferDialog.usernameEmail",
                                    "Benutzername / E-Mail",
                                ),
                            )
                        },
                    )
                    OutlinedTextField(
                        value = loginPass,
                        onValueChange = { loginPass = it },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 6.dp),
                        enabled = !transferBusy,
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        label = {
                            Text(
                                s(
                                    "memberTransferDialog.passwordPlaceholder",
                                    "Passwort",
                                ),
                            )
                        },
                    )
                }
                // The status line stays empty until memberTransferRun writes statusTextState.
                statusText?.let { line ->
                    Text(
                        line,
                        modifier = Modifier.padding(top = 12.dp),
                        color = MaterialTheme.colors.primary,
                    )
                }
                // The coroutine comes from applicationScope because onClick is not a composable
                // context. cfg is the non-null configuration from this composition, and the login
                // values reach memberTransferRun as state holders.
                Button(
                    onClick = {
                        dependencies.applicationScope.launch {
                            // Busy disables the button and both login fields for the whole
                            // transfer; the status line shows the server's message and counts, or its error.
                            memberTransferRun(transferBusyState, statusTextState, cfg, dependencies, clubId, loginUserState, loginPassState, lang)
                        }
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .heightIn(min = MembersExtraTouchMin),
                    enabled = !transferBusy,
                ) {
                    // The button label follows the same busy flag that disables the button, so a
                    // transfer cannot be started twice while one is running.
                    Text(
                        if (transferBusy) {
                            s(
                                "memberTransferDialog.transferring",
                                "Übertrage…",
                            )
                        } else {
                            s("memberTransferDialog.transfer", "Transfer starten")
                        },
                    )
                }
            }
        }
    }
}
