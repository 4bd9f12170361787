/*
 * Renders the club administration area as three screens, picked by a section value, for pending
 * approval requests, per-member permission overrides and paged API logs. Each screen reads a
 * manager's state flow from AppDependencies and starts a load in a LaunchedEffect. Button clicks
 * call the manager's suspend functions in a remembered coroutine scope, and a thrown exception's
 * message becomes on-screen error text. The permissions screen keeps a local tri-state map keyed
 * by permKey, fills it from the selected member's JSON with readTri and turns it back into a
 * payload with overridesToJson on save. The logs screen pages by offset and limit taken from the
 * manager state and opens a dialog with one entry's detail.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.RolePermissionMatrix
import de.elronex.tt_tagebuch.shared.api.models.ApiLogDetailDto
import de.elronex.tt_tagebuch.shared.api.models.ClubPermissionMemberDto
import de.elronex.tt_tagebuch.shared.api.models.PermissionResourceDto
import de.elronex.tt_tagebuch.shared.api.models.canReadApprovals
import de.elronex.tt_tagebuch.shared.api.models.canReadClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteApprovals
import de.elronex.tt_tagebuch.shared.api.models.canWriteClubPermissions
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject

/**
 * Horizontal padding shared by all three admin screens.
 */
private val ClubAdminPad = 20.dp
/**
 * Minimum height for the tappable buttons on these screens; internal, so other files in the module
 * can reuse the same value.
 */
internal val ClubAdminTouchMin = 48.dp

/**
 * Vereinsadministrations-Flow mit eigenem Back-Button
 * (Freigaben, Berechtigungen, API-Logs).
 */
@Composable
fun ClubAdminFlowScreen(
    destination: ClubAdminSettingsSection,
    dependencies: AppDependencies,
    onBack: () -> Unit
) {
    // Routes the system back gesture to the same onBack the top bar's button uses, so both leave
    // the flow the same way.
    BackHandler(onBack = onBack)
    // Each section maps to one screen, and all of them get the same onBack.
    when (destination) {
        ClubAdminSettingsSection.Pending -> ClubAdminPendingScreen(dependencies, onBack)
        ClubAdminSettingsSection.Permissions -> ClubAdminPermissionsScreen(dependencies, onBack)
        ClubAdminSettingsSection.Logs -> ClubAdminLogsScreen(dependencies, onBack)
    }
}

/**
 * Draws a back button and the title in one row, then an 8dp Spacer placed after the Row, so the
 * gap falls below the bar in the caller's Column.
 */
@Composable
private fun ClubAdminTopBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            // The content description comes from MobileStrings for the current language code, with
            // a German fallback when the key is missing.
            MaterialIcon(
                code = "\uEF5F",
                contentDescription = MobileStrings.get(LocalLanguageCode.current, "mobile.backButton", "Zur\u00fcck")
            )
        }
        Text(
            text = title,
            style = MaterialTheme.typography.h6,
            fontWeight = FontWeight.SemiBold
        )
    }
    Spacer(Modifier.height(8.dp))
}

/** Liest einen dreistufigen Override-Wert ("true" erlaubt, "false" verweigert, "null" erbt). */
private fun readTri(root: JsonObject?, resource: String, action: String): Boolean? {
    // Returns null (inherit) when there is no root, the resource is absent, or its entry is not a
    // JSON object.
    val node = root?.get(resource) as? JsonObject ?: return null
    val v = node[action] ?: return null
    // An explicit JSON null is treated the same as a missing action: inherit.
    if (v is JsonNull) return null
    // Non-primitive values and primitives whose content is not a boolean also yield null, so
    // malformed entries fall back to inherit.
    return (v as? JsonPrimitive)?.booleanOrNull
}

/** Baut das Payload-Override-Objekt für die bearbeiteten Vereinsrechte. */
internal fun overridesToJson(
    structure: Map<String, PermissionResourceDto>,
    overrides: Map<String, Boolean?>
): JsonObject = buildJsonObject {
    // Iterates the structure, not the overrides, so map entries for resources or actions absent
    // from the structure are never sent.
    for ((resource, def) in structure) {
        val inner = buildJsonObject {
            for (action in def.actions) {
                // A null or missing entry writes nothing, and the action inherits. For example,
                // with actions read and write and overrides {"diary#read": true, "diary#write":
                // null}, the result is {"diary":{"read":true}}.
                when (overrides[permKey(resource, action)]) {
                    true -> put(action, JsonPrimitive(true))
                    false -> put(action, JsonPrimitive(false))
                    null -> Unit
                }
            }
        }
        // A resource with no explicit override is left out entirely, so an all-inherit map
        // produces an empty object.
        if (inner.isNotEmpty()) put(resource, inner)
    }
}

/**
 * Builds the single key shared by the dialog's override map, the fill effect and overridesToJson;
 * all three must build it the same way to line up.
 */
private fun permKey(resource: String, action: String) = "$resource#$action"

/**
 * Lists pending join requests for the current club with approve and reject buttons, shown only to
 * users with write access.
 */
@Composable
private fun ClubAdminPendingScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val lang = LocalLanguageCode.current
    // Local helper that closes over lang, so every label resolves through MobileStrings in the
    // current language.
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)

    val clubState by dependencies.clubManager.state.collectAsState()
    val pendingState by dependencies.pendingApprovalsManager.state.collectAsState()
    // With no current club selected, the composable returns early and renders nothing.
    val clubId = clubState.currentClubId ?: return
    val permissions = clubState.currentPermissions
    // Unknown permissions (null) count as no write access, so buttons stay hidden until
    // permissions are known.
    val canWrite = permissions != null && canWriteApprovals(permissions)
    val scope = rememberCoroutineScope()
    // Holds the message of the last failed approve or reject. It lives only as long as this
    // composition.
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on clubId, so switching clubs triggers a fresh load for the new club.
    LaunchedEffect(clubId) {
        dependencies.pendingApprovalsManager.load(clubId)
    }

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = ClubAdminPad, vertical = 16.dp)
    ) {
        ClubAdminTopBar(title = tr("mobile.pendingApprovals", "Ausstehende Freigaben"), onBack = onBack)
        error?.let {
            Text(it, color = MaterialTheme.colors.error, modifier = Modifier.padding(bottom = 8.dp))
        }
        // The access check applies only when permissions are known; with null permissions the list
        // is still shown, just without buttons. The return inside the inline Column lambda ends
        // the whole screen function.
        if (permissions != null && !canReadApprovals(permissions)) {
            Text(tr("mobile.noAccess", "Keine Berechtigung."), modifier = Modifier.padding(top = 8.dp))
            return
        }
        // The spinner replaces the list only while the first load is running; later reloads keep
        // the existing entries visible.
        if (pendingState.isLoading && pendingState.pending.isEmpty()) {
            CircularProgressIndicator(Modifier.padding(top = 24.dp))
            return
        }
        // Shows the manager's own load error, separate from the local error set by the buttons.
        pendingState.error?.let {
            Text(it, color = MaterialTheme.colors.error)
        }
        if (pendingState.pending.isEmpty()) {
            Text(tr("mobile.pendingEmpty", "Keine ausstehenden Anträge."), modifier = Modifier.padding(top = 16.dp))
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Items are keyed by userId, which Compose requires to be unique within the list.
                items(pendingState.pending, key = { it.userId }) { item ->
                    Column(Modifier.fillMaxWidth()) {
                        Text("User ${item.userId}", fontWeight = FontWeight.SemiBold)
                        if (canWrite) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Button(
                                    onClick = {
                                        scope.launch {
                                            // Clears the previous message before each attempt, so
                                            // only the latest failure is shown.
                                            error = null
                                            try {
                                                dependencies.pendingApprovalsManager.approve(clubId, item.userId)
                                            } catch (t: Throwable) {
                                                // If the exception has no message, error stays null
                                                // and no error text appears.
                                                error = t.message
                                            }
                                        }
                                    },
                                    modifier = Modifier.heightIn(min = ClubAdminTouchMin)
                                ) {
                                    Text(tr("mobile.approve", "Freigeben"))
                                }
                                OutlinedButton(
                                    onClick = {
                                        scope.launch {
                                            error = null
                                            try {
                                                // Same pattern as approve: a failure's message goes
                                                // to the screen-level error.
                                                dependencies.pendingApprovalsManager.reject(clubId, item.userId)
                                            } catch (t: Throwable) {
                                                error = t.message
                                            }
                                        }
                                    },
                                    modifier = Modifier.heightIn(min = ClubAdminTouchMin)
                                ) {
                                    Text(tr("mobile.reject", "Ablehnen"))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lists club members and opens a dialog for editing one member's per-action permission overrides.
 */
@Composable
private fun ClubAdminPermissionsScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)

    val clubState by dependencies.clubManager.state.collectAsState()
    // The State object itself is kept so it can be passed to PermissionItem, while permState
    // delegates to it for reading here.
    val adminState = dependencies.permissionsAdminManager.state.collectAsState()
    val permState by adminState
    val clubId = clubState.currentClubId ?: return
    val permissions = clubState.currentPermissions
    // As with approvals, null permissions mean no write access.
    val canWrite = permissions != null && canWriteClubPermissions(permissions)
    val scope = rememberCoroutineScope()

    var busyUserId by remember { mutableStateOf<Int?>(null) }
    // This holder, customizeForState and errorState are passed as State objects to PermissionItem
    // rather than as current values.
    val roleMenuFor = remember { mutableStateOf<Int?>(null) }
    val customizeForState = remember { mutableStateOf<ClubPermissionMemberDto?>(null) }
    var customizeFor by customizeForState
    // Maps permKey to true (allow), false (deny) or null (inherit). It is a snapshot state map, so
    // toggling an entry recomposes the dialog rows.
    var overrides = remember { mutableStateMapOf<String, Boolean?>() }
    // True while a save is running; it disables both dialog buttons and blocks dismissal.
    var saving by remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState

    // Reloads members and the permission structure whenever the club changes.
    LaunchedEffect(clubId) {
        dependencies.permissionsAdminManager.load(clubId)
    }

    // Lokalen Edit-State beim Öffnen des Dialogs (bzw. bei geänderter Rechtestruktur)
    // aus den Overrides des gewählten Mitglieds befüllen.
    LaunchedEffect(customizeFor, permState.permissionStructure) {
        val member = customizeFor ?: return@LaunchedEffect
        val structure = permState.permissionStructure
        // If the structure has not loaded yet, the map is left alone; the effect reruns once
        // permissionStructure changes.
        if (structure.isEmpty()) return@LaunchedEffect
        // Clearing first drops entries left over from a previously opened member.
        overrides.clear()
        for ((resource, def) in structure) {
            for (action in def.actions) {
                // Inherit values are stored as null entries, which read the same as missing keys.
                overrides[permKey(resource, action)] = readTri(member.permissions, resource, action)
            }
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = ClubAdminPad, vertical = 16.dp)
    ) {
        ClubAdminTopBar(title = tr("mobile.permissionsAdmin", "Berechtigungen"), onBack = onBack)
        error?.let {
            Text(it, color = MaterialTheme.colors.error, modifier = Modifier.padding(bottom = 8.dp))
        }
        // The read check blocks the list only when permissions are known.
        if (permissions != null && !canReadClubPermissions(permissions)) {
            Text(tr("mobile.noAccess", "Keine Berechtigung."))
            return
        }
        // The spinner shows only when nothing has loaded yet.
        if (permState.isLoading && permState.members.isEmpty()) {
            CircularProgressIndicator(Modifier.padding(top = 24.dp))
            return
        }
        permState.error?.let {
            Text(it, color = MaterialTheme.colors.error)
        }

        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The label falls back to the user id when the member has no email. Members are keyed
            // by userId, which must be unique.
            items(permState.members, key = { it.userId }) { member ->
                PermissionItem(member.user?.email ?: "User ${member.userId}", member, lang, canWrite, roleMenuFor, adminState, scope, dependencies, clubId, errorState, customizeForState)
            }
        }
    }

    // Copied into a local val so it is smart-cast to non-null inside the dialog's lambdas.
    val member = customizeFor
    if (member != null) {
        AlertDialog(
            onDismissRequest = { if (!saving) customizeFor = null },
            title = { Text(member.user?.email ?: "User ${member.userId}") },
            text = {
                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .heightIn(max = 420.dp)
                ) {
                    // Rows follow the structure's iteration order, one section per resource.
                    for ((resource, def) in permState.permissionStructure) {
                        Text(
                            def.label.ifEmpty { resource },
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
                        )
                        for (action in def.actions) {
                            val key = permKey(resource, action)
                            val cur = overrides[key]
                            // The role default is used only to label the inherit state, such as
                            // "Standard (Ja)". It is never written into the payload.
                            val defaultAllowed = RolePermissionMatrix.defaultAction(member.role, resource, action)
                            val label = when (cur) {
                                null -> "${tr("mobile.permInherit", "Standard")} (${if (defaultAllowed) tr("mobile.yes", "Ja") else tr("mobile.no", "Nein")})"
                                true -> tr("mobile.permAllow", "Erlaubt")
                                false -> tr("mobile.permDeny", "Verweigert")
                            }
                            TextButton(
                                onClick = {
                                    overrides[key] = when (cur) {
                                        null -> true
                                        true -> false
                                        false -> null
                                    }
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Column(Modifier.fillMaxWidth()) {
                                    Text(action, style = MaterialTheme.typography.caption)
                                    Text(label)
                                }
                            }
                            Divider()
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            // Order matters: set saving, clear the old error, then send the
                            // request. On success the dialog closes; on failure it stays open with
                            // the edited map intact.
                            saving = true
                            error = null
                            try {
                                dependencies.permissionsAdminManager.saveCustomPermissions(
                                    clubId,
                                    member.userId,
                                    overridesToJson(permState.permissionStructure, overrides)
                                )
                                customizeFor = null
                            } catch (t: Throwable) {
                                // The message goes to the screen-level error text rendered above
                                // the member list, not inside the dialog.
                                error = t.message
                            } finally {
                                // Runs on both success and failure, so the buttons re-enable
                                // either way.
                                saving = false
                            }
                        }
                    },
                    enabled = !saving
                ) {
                    Text(tr("common.save", "Speichern"))
                }
            },
            dismissButton = {
                TextButton(onClick = { customizeFor = null }, enabled = !saving) {
                    Text(tr("common.cancel", "Abbrechen"))
                }
            }
        )
    }
}

/**
 * Shows API logs in pages, with a path filter and a detail dialog for one entry.
 */
@Composable
private fun ClubAdminLogsScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)

    val logsState by dependencies.apiLogsManager.state.collectAsState()
    val scope = rememberCoroutineScope()

    // Typing alone triggers no reload; the text is used only when Apply or a paging button is
    // pressed.
    var filter by remember { mutableStateOf("") }
    // A non-null selectedId opens the detail dialog; detail and detailLoading hold that entry's
    // fetch result and progress.
    var selectedId by remember { mutableStateOf<Int?>(null) }
    var detail by remember { mutableStateOf<ApiLogDetailDto?>(null) }
    var detailLoading by remember { mutableStateOf(false) }

    // Loads once each time the screen enters composition, starting from the first page.
    LaunchedEffect(Unit) {
        dependencies.apiLogsManager.load(resetOffset = true)
    }

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = ClubAdminPad, vertical = 16.dp)
    ) {
        ClubAdminTopBar(title = tr("mobile.apiLogs", "API-Logs"), onBack = onBack)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = filter,
                onValueChange = { filter = it },
                label = { Text(tr("mobile.logPathFilter", "Pfad enthält")) },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            Button(
                onClick = {
                    scope.launch {
                        // A blank filter is sent as null; for example, "  " applies no path
                        // filter.
                        dependencies.apiLogsManager.load(
                            pathContains = filter.takeIf { it.isNotBlank() },
                            method = null,
                            statusCode = null,
                            resetOffset = true
                        )
                    }
                },
                modifier = Modifier.heightIn(min = ClubAdminTouchMin)
            ) {
                Text(tr("mobile.apply", "Anwenden"))
            }
        }
        logsState.error?.let {
            Text(
                it,
                color = MaterialTheme.colors.error,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedButton(
                onClick = {
                    scope.launch {
                        // Reads the flow's current value at click time rather than the captured
                        // logsState, so paging uses the latest offset and limit.
                        val current = dependencies.apiLogsManager.state.value
                        dependencies.apiLogsManager.load(
                            pathContains = filter.takeIf { it.isNotBlank() },
                            method = null,
                            statusCode = null,
                            resetOffset = false,
                            offsetOverride = (current.offset - current.limit).coerceAtLeast(0)
                        )
                    }
                },
                enabled = !logsState.isLoading && logsState.offset > 0,
                modifier = Modifier.heightIn(min = ClubAdminTouchMin)
            ) {
                Text(tr("mobile.prevPage", "Zurück"))
            }
            // Shows the visible range: offset 0 with 25 logs and total 25 reads "1–25 / 25". An
            // empty result at offset 0 reads "1–0 / 0" because of the coerceAtLeast.
            Text(
                "${logsState.offset + 1}–${(logsState.offset + logsState.logs.size).coerceAtLeast(logsState.offset)} / ${logsState.total}",
                style = MaterialTheme.typography.caption
            )
            OutlinedButton(
                onClick = {
                    scope.launch {
                        val current = dependencies.apiLogsManager.state.value
                        dependencies.apiLogsManager.load(
                            pathContains = filter.takeIf { it.isNotBlank() },
                            method = null,
                            statusCode = null,
                            resetOffset = false,
                            offsetOverride = current.offset + current.limit
                        )
                    }
                },
                enabled = !logsState.isLoading && logsState.offset + logsState.logs.size < logsState.total,
                modifier = Modifier.heightIn(min = ClubAdminTouchMin)
            ) {
                Text(tr("mobile.nextPage", "Weiter"))
            }
        }
        // The spinner appears only when there are no logs to show yet.
        if (logsState.isLoading && logsState.logs.isEmpty()) {
            CircularProgressIndicator(Modifier.padding(top = 24.dp))
        } else {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.padding(top = 8.dp)
            ) {
                // Entries are keyed by id, which must be unique in the list.
                items(logsState.logs, key = { it.id }) { log ->
                    TextButton(
                        onClick = {
                            selectedId = log.id
                            detail = null
                            detailLoading = true
                            scope.launch {
                                try {
                                    val result = dependencies.apiLogsManager.fetchDetail(log.id)
                                    // If another entry was chosen or the dialog was closed during
                                    // the fetch, the result is discarded.
                                    if (selectedId == log.id) detail = result
                                } finally {
                                    // Only the fetch for the current selection clears the loading
                                    // flag; a newer selection's own fetch clears it later.
                                    if (selectedId == log.id) detailLoading = false
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = ClubAdminTouchMin)
                    ) {
                        Text("${log.method} ${log.path}", modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }

    // Closing the dialog sets selectedId to null, which also makes any fetch still running drop
    // its result.
    if (selectedId != null) {
        AlertDialog(
            onDismissRequest = { selectedId = null },
            title = { Text(tr("mobile.logDetail", "Log-Detail")) },
            text = {
                val d = detail
                if (detailLoading) {
                    CircularProgressIndicator()
                } else if (d != null) {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The id is always printed; the other fields appear only when present.
                        Text("id=${d.id}")
                        d.method?.let { Text("method=$it") }
                        d.path?.let { Text("path=$it") }
                        d.statusCode?.let { Text("status=$it") }
                        d.executionTime?.let { Text("ms=$it") }
                        d.createdAt?.let { Text(it) }
                        // A blank error message is skipped, like a missing one.
                        d.errorMessage?.takeIf { it.isNotBlank() }?.let {
                            Text(it, color = MaterialTheme.colors.error)
                        }
                        d.ipAddress?.let { Text("ip=$it") }
                        d.userAgent?.let { Text(it, style = MaterialTheme.typography.caption) }
                    }
                } else {
                    // Shown when loading has ended and detail is still null.
                    Text(tr("mobile.logDetailFailed", "Konnte nicht geladen werden."))
                }
            },
            confirmButton = {
                TextButton(onClick = { selectedId = null }) {
                    Text(tr("common.close", "Schließen"))
                }
            }
        )
    }
}
