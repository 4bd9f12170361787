/*
 * Runs the Members tab as a small stack of screens selected by a MembersStackRoute value: the
 * browse list, a member's detail, the edit form, transfer run, group photo management and portrait
 * cropping. MembersTab holds the route and gives each screen callbacks that set the next route.
 * MembersBrowse filters the member list from the members manager state, offers bulk and sharing
 * actions, and opens detail screens through MemberListRow. All action results and failures are
 * reported in one shared note line.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers
import de.elronex.tt_tagebuch.shared.api.models.canWriteMembers
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.MembersState
import kotlinx.coroutines.launch

/** The Members tab: the member list and the screens of [MembersStackRoute] it leads to. */
@Composable
internal fun MembersTab(dependencies: AppDependencies, clubId: Int, perms: UserClubPermissions) {
    // Keyed on clubId, so changing the club resets the tab to the browse list.
    var route by remember(clubId) { mutableStateOf<MembersStackRoute>(MembersStackRoute.Browse) }
    val state by dependencies.membersManager.state.collectAsState()
    val canWrite = perms.canWriteMembers()
    // Shared back callback for the screens that return to the list.
    val toBrowse = { route = MembersStackRoute.Browse }
    // Detail leads to Edit for the same id, while Edit with a null id creates a new member. After
    // saving, the edit form goes to the detail of the returned id, or to the list when no id comes
    // back. Backing out of Edit returns to Detail when an id exists and to Browse otherwise.
    when (val r = route) {
        MembersStackRoute.Browse -> MembersBrowse(dependencies, clubId, canWrite, state) { route = it }
        is MembersStackRoute.Detail -> MemberDetailScreen(dependencies, clubId, r.memberId, canWrite, toBrowse) { route = MembersStackRoute.Edit(r.memberId) }
        is MembersStackRoute.Edit -> MemberFormScreen(
            dependencies,
            clubId,
            state.members.firstOrNull { it.id == r.memberId },
            onBack = { route = r.memberId?.let { MembersStackRoute.Detail(it) } ?: MembersStackRoute.Browse },
        ) { id -> route = id?.let { MembersStackRoute.Detail(it) } ?: MembersStackRoute.Browse }
        MembersStackRoute.TransferRun -> MemberTransferRunRoute(clubId, dependencies, canWrite, toBrowse)
        // Group photo management opens the crop screen with returnToGroupPhotoManage = true so
        // that the crop screen comes back here.
        MembersStackRoute.GroupPhoto -> MemberGroupPhotoManageRoute(clubId, dependencies, perms.canReadMembers(), canWrite, toBrowse) {
            route = MembersStackRoute.GroupPhotoPortraitCrop(returnToGroupPhotoManage = true)
        }
        is MembersStackRoute.GroupPhotoPortraitCrop -> MemberGroupPortraitCropRoute(clubId, state.members, dependencies, canWrite) {
            // The crop screen returns to group photo management or to the list, depending on the
            // flag it was opened with.
            route = if (r.returnToGroupPhotoManage) MembersStackRoute.GroupPhoto else MembersStackRoute.Browse
        }
    }
}

/** TT age classes to filter by (MembersTtAge): all, adults, youth classes and their girls' form. */
private val ageClassKeys = listOf("", "adult", "J9", "J11", "J13", "J15", "J19", "M9", "M11", "M13", "M15", "M19")

/**
 * Shows a filter and action header followed by the filtered member list, all inside one
 * LazyColumn.
 */
@Composable
private fun MembersBrowse(
    dependencies: AppDependencies,
    clubId: Int,
    canWrite: Boolean,
    state: MembersState,
    open: (MembersStackRoute) -> Unit,
) {
    val lang = LocalLanguageCode.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val club by dependencies.clubManager.state.collectAsState()
    // Empty when the club is not in the loaded club list.
    val clubName = club.clubs.firstOrNull { it.id == clubId }?.name.orEmpty()
    // Search, age class and active-only survive configuration changes through rememberSaveable;
    // the open state of the age menu does not.
    var query by rememberSaveable { mutableStateOf("") }
    var ageClass by rememberSaveable { mutableStateOf("") }
    var activeOnly by rememberSaveable { mutableStateOf(true) }
    var ageMenu by remember { mutableStateOf(false) }
    val membersActionNote = remember { mutableStateOf<String?>(null) }
    val ratingsBusy = remember { mutableStateOf(false) }
    // Computed once and remembered, so the season used for age classes stays fixed while this
    // screen is in composition.
    val season = remember { getSeasonStartYearFromDateToday() }
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    // A member is shown only if it passes all three filters. The query is trimmed and matched
    // case-insensitively anywhere in "first last". For example, " x mu " becomes "x mu" and
    // matches a member whose joined name is "Max Muster".
    val shown = state.members.filter { m ->
        (!activeOnly || m.active) &&
            (query.isBlank() || "${m.firstName} ${m.lastName}".contains(query.trim(), ignoreCase = true)) &&
            memberMatchesTtAgeClass(m, ageClass, season)
    }
    // The empty key shows a translated "all age classes" label; every other key is shown as it is.
    fun ageClassLabel(key: String) = if (key.isEmpty()) tr("members.allAgeClasses", "Alle Altersklassen") else key
    // All controls sit in the first lazy item, so they scroll away together with the list.
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("${tr("members.title", "Mitglieder")} (${shown.size})", style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
                // Any failure of this reload is caught here and is not reported in this screen.
                TextButton(onClick = { scope.launch { runCatching { reloadMembers(dependencies, clubId) } } }) { Text(tr("mobile.refresh", "Neu laden")) }
            }
            // The progress bar covers a running ratings update as well as member loading.
            if (state.isLoading || ratingsBusy.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            state.errorMessage?.let { Text(it, color = MaterialTheme.colors.error) }
            if (state.isStale) Text(tr("members.stale", "Liste nicht aktuell (Laden fehlgeschlagen)."), style = MaterialTheme.typography.caption)
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                label = { Text(tr("mobile.search", "Suche")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                CheckboxRow(activeOnly, tr("members.activeOnly", "Nur aktive")) { activeOnly = it }
                Box {
                    TextButton(onClick = { ageMenu = true }) { Text(ageClassLabel(ageClass)) }
                    DropdownMenu(expanded = ageMenu, onDismissRequest = { ageMenu = false }) {
                        ageClassKeys.forEach { key ->
                            DropdownMenuItem(onClick = {
                                ageClass = key
                                ageMenu = false
                            }) { Text(ageClassLabel(key)) }
                        }
                    }
                }
            }
            // The create, bulk, ratings and transfer actions are shown only with write permission.
            if (canWrite) {
                TextButton(onClick = { open(MembersStackRoute.Edit(null)) }) { Text(tr("members.new", "Neues Mitglied")) }
                TextButton(onClick = {
                    scope.launch {
                        // Acts on the currently shown members whose form is not marked as handed
                        // over; a null flag counts as not handed over.
                        runCatching { bulkFormsHandedOver(shown.filter { it.memberFormHandedOver != true }, dependencies, clubId, lang, membersActionNote, MobileStrings::get) }
                            .onFailure { membersActionNote.value = it.message }
                    }
                }) { Text(tr("members.bulkForms", "Mitgliedsformular abgegeben (Auswahl)")) }
                TextButton(onClick = {
                    scope.launch {
                        // Only shown members whose test membership is exactly true are passed.
                        runCatching { bulkTestMembershipOff(shown.filter { it.testMembership == true }, dependencies, clubId, lang, membersActionNote, MobileStrings::get) }
                            .onFailure { membersActionNote.value = it.message }
                    }
                }) { Text(tr("members.bulkTestOff", "Probemitgliedschaft beenden (Auswahl)")) }
                // Disabled while ratingsBusy is true, so this button cannot start a second update.
                TextButton(
                    onClick = { scope.launch { updateRatings(ratingsBusy, membersActionNote, dependencies, clubId, lang, MobileStrings::get) } },
                    enabled = !ratingsBusy.value,
                ) { Text(tr("members.updateRatings", "TTR/QTTR von myTischtennis aktualisieren")) }
                TextButton(onClick = { open(MembersStackRoute.TransferRun) }) { Text(tr("members.transferMembers", "Mitgliedstransfer")) }
            }
            TextButton(onClick = { open(MembersStackRoute.GroupPhoto) }) { Text(tr("members.groupPhotoTitle", "Gruppenfoto")) }
            if (canWrite) {
                TextButton(onClick = { open(MembersStackRoute.GroupPhotoPortraitCrop()) }) {
                    Text(tr("members.openPortraitCrop", "Portrait aus Bild zuschneiden"))
                }
            }
            // Uses the whole member list and ignores the filters, unlike the selection variant
            // below, which uses shown.
            TextButton(onClick = {
                scope.launch { sharePhoneList(context, clubName, state.members, lang, membersActionNote, MobileStrings::get) }
            }) { Text(tr("members.phoneListAll", "Telefonliste (alle)")) }
            TextButton(onClick = { membersPhoneListShare(context, clubName, shown, lang, membersActionNote) }) {
                Text(tr("members.phoneListSelection", "Telefonliste (Auswahl)"))
            }
            membersActionNote.value?.let { Text(it, color = MaterialTheme.colors.primary, modifier = Modifier.padding(vertical = 4.dp)) }
            Divider()
        }
        // Hidden while loading, so an empty list during the first load does not read as "no
        // members".
        if (shown.isEmpty() && !state.isLoading) {
            item { Text(tr("members.none", "Keine Mitglieder."), Modifier.padding(vertical = 12.dp)) }
        }
        // Items are keyed by member id, so rows keep their identity when the filters change.
        items(shown, key = { it.id }) { m -> MemberListRow(m, season, lang) { open(MembersStackRoute.Detail(m.id)) } }
    }
}

/**
 * One clickable list row: the name in semibold and, below it, a caption of facts.
 */
@Composable
private fun MemberListRow(m: Member, season: Int, lang: String, onClick: () -> Unit) {
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text("${m.lastName}, ${m.firstName}", fontWeight = FontWeight.SemiBold)
        // Null entries are dropped, the adult class is left out, and lastTraining is cut to its
        // first ten characters. A null testMembership counts as not a test member, and a null form
        // flag counts as a missing form.
        val facts = listOfNotNull(
            getExclusiveJugendClass(m, season)?.takeIf { it != "adult" },
            m.ttr?.let { "TTR $it" },
            m.qttr?.let { "QTTR $it" },
            tr("members.inactive", "Inaktiv").takeIf { !m.active },
            tr("members.testMembership", "Probemitglied").takeIf { m.testMembership == true },
            tr("members.formMissing", "Formular fehlt").takeIf { m.memberFormHandedOver != true },
            m.lastTraining?.let { "${tr("members.lastTraining", "Zuletzt im Training")}: ${it.take(10)}" },
        )
        // The caption is omitted when no fact applies.
        if (facts.isNotEmpty()) Text(facts.joinToString(" · "), style = MaterialTheme.typography.caption)
    }
    Divider()
}
