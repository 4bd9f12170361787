/*
 * Drives the app's top-level navigation in Compose. AppRoot reads the auth, club and
 * unauthorized-event state and picks one of four screens. SignInFlow switches among five account
 * pages that share their input fields. ClubChoiceScreen lists clubs to open, request or create.
 * MainTabs filters its tabs by permission, holds a socket connection per club and routes socket
 * events. SettingsTab opens each of its sub-flows in place of its own list. Actions run in
 * coroutines tied to the composition, and each screen passes its own MutableState holders to the
 * helper it calls, so that helper can report progress and errors back into the screen.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadApprovals
import de.elronex.tt_tagebuch.shared.api.models.canReadClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadClubSettings
import de.elronex.tt_tagebuch.shared.api.models.canReadDiary
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers
import de.elronex.tt_tagebuch.shared.api.models.canReadSchedule
import de.elronex.tt_tagebuch.shared.api.models.canReadStatistics
import de.elronex.tt_tagebuch.shared.api.models.canReadTeams
import de.elronex.tt_tagebuch.shared.api.models.canReadTournaments
import kotlinx.coroutines.launch

/**
 * The app's root: restores session, language and club, then shows sign-in, the club choice or the
 * main tabs. An expired session (a 401 anywhere) resets the app to sign-in.
 */
@Composable
fun AppRoot(dependencies: AppDependencies) {
    // collectAsState turns each manager's state flow into Compose state, so any change re-runs the
    // when below.
    val auth by dependencies.authManager.state.collectAsState()
    val club by dependencies.clubManager.state.collectAsState()
    val unauthorized by dependencies.unauthorizedEvents.collectAsState()
    // Keyed on Unit, so it runs once while AppRoot stays composed: language first, then the stored
    // session.
    LaunchedEffect(Unit) {
        dependencies.languageManager.hydrate()
        dependencies.authManager.hydrate()
    }
    // Reruns only when the login flag flips, and loads the club only on a change to logged in; a
    // logout leaves club state to other code.
    LaunchedEffect(auth.isLoggedIn) { if (auth.isLoggedIn) dependencies.clubManager.hydrate() }
    // Restarts for every new value of the unauthorized flow, and also once at first composition
    // with whatever value it holds then; resetAppState receives that value.
    LaunchedEffect(unauthorized) { resetAppState(dependencies, unauthorized) }
    val clubId = club.currentClubId
    val perms = club.currentPermissions
    val lang = LocalLanguageCode.current
    // The order matters: hydration comes first so that a stored session does not briefly show
    // sign-in, and club checks come only after login. The main tabs need both a club id and its
    // permissions.
    when {
        auth.isHydrating -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(lang.translate("common.loading", "Laden…")) }
        !auth.isLoggedIn -> SignInFlow(dependencies)
        clubId == null || perms == null -> ClubChoiceScreen(dependencies)
        else -> MainTabs(dependencies, clubId, perms)
    }
}

/**
 * Pages of the sign-in flow; their declaration order is also the order of the links to the other
 * pages.
 */
private enum class SignInPage { Login, Register, Activate, Forgot, Reset }

@Composable
private fun SignInFlow(dependencies: AppDependencies) {
    // Not keyed, so the current page survives recomposition but starts at Login whenever
    // SignInFlow re-enters composition.
    var page by remember { mutableStateOf(SignInPage.Login) }
    val scope = rememberCoroutineScope()
    // Email, password and code are shared by all pages, so an address typed on Register is still
    // filled in on Login.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    // Keyed on page, so switching pages clears the success hint and both error slots.
    val done = remember(page) { mutableStateOf(false) }
    val error = remember(page) { mutableStateOf<String?>(null) }
    val errorText = remember(page) { mutableStateOf("") }
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = lang.translate(key, fallback)
    // Clears both error slots, marks loading and launches the block. run never resets isLoading;
    // each block below gets isLoading passed in for that.
    fun run(block: suspend () -> Unit) {
        error.value = null
        errorText.value = ""
        isLoading.value = true
        // The scope belongs to this composition, so leaving the sign-in flow cancels an unfinished
        // request.
        scope.launch { block() }
    }
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("TT-Tagebuch", style = MaterialTheme.typography.h5)
        when (page) {
            SignInPage.Login -> {
                Field(email, tr("auth.email", "E-Mail"), KeyboardType.Email)
                Field(password, tr("auth.password", "Passwort"), KeyboardType.Password)
                // Disabled while a request is running, which keeps a second tap from sending the
                // same request twice.
                Button(onClick = {
                    run { submitLogin({ e, p -> dependencies.authManager.login(e, p) }, email, password, tr("auth.loginFailed", "Anmeldung fehlgeschlagen"), error, isLoading) }
                }, enabled = !isLoading.value) { Text(tr("auth.login", "Anmelden")) }
            }
            SignInPage.Register -> {
                Field(email, tr("auth.email", "E-Mail"), KeyboardType.Email)
                Field(password, tr("auth.password", "Passwort"), KeyboardType.Password)
                if (done.value) Text(tr("auth.registeredHint", "Registriert. Den Aktivierungscode aus der E-Mail unter „Konto aktivieren“ eingeben."))
                Button(onClick = {
                    run { registerAccount(dependencies, email, password, done, tr("auth.registerFailed", "Registrierung fehlgeschlagen"), errorText, isLoading) }
                }, enabled = !isLoading.value) { Text(tr("auth.register", "Registrieren")) }
            }
            SignInPage.Activate -> {
                Field(code, tr("auth.activationCode", "Aktivierungscode"))
                if (done.value) Text(tr("auth.accountActivated", "Konto aktiviert. Jetzt anmelden."))
                Button(onClick = {
                    run { activateAccount(dependencies, code, done, tr("auth.activationFailed", "Aktivierung fehlgeschlagen"), error, isLoading) }
                }, enabled = !isLoading.value) { Text(tr("auth.activate", "Aktivieren")) }
            }
            SignInPage.Forgot -> {
                Field(email, tr("auth.email", "E-Mail"), KeyboardType.Email)
                if (done.value) Text(tr("auth.resetCodeSent", "Wenn das Konto existiert, ist eine E-Mail mit dem Code unterwegs."))
                Button(onClick = {
                    run { forgotPasswordScreenCoroutine(dependencies, email, done, tr("auth.requestFailed", "Anfrage fehlgeschlagen"), error, isLoading) }
                }, enabled = !isLoading.value) { Text(tr("auth.requestCode", "Code anfordern")) }
            }
            SignInPage.Reset -> {
                Field(code, tr("auth.codeFromEmail", "Code aus der E-Mail"))
                Field(password, tr("auth.newPassword", "Neues Passwort"), KeyboardType.Password)
                if (done.value) Text(tr("auth.passwordChanged", "Passwort geändert. Jetzt anmelden."))
                Button(onClick = {
                    run { resetPasswordAction(dependencies, code, password, done, tr("auth.resetFailed", "Zurücksetzen fehlgeschlagen"), errorText, isLoading) }
                }, enabled = !isLoading.value) { Text(tr("auth.setPassword", "Passwort setzen")) }
            }
        }
        (error.value ?: errorText.value.ifBlank { null })?.let { Text(it, color = MaterialTheme.colors.error) }
        // Shows one link for each page other than the current one, four in all.
        SignInPage.entries.filter { it != page }.forEach { other ->
            TextButton(onClick = { page = other }) {
                Text(
                    when (other) {
                        SignInPage.Login -> tr("auth.toLogin", "Zur Anmeldung")
                        SignInPage.Register -> tr("auth.createAccount", "Konto anlegen")
                        SignInPage.Activate -> tr("auth.activateAccount", "Konto aktivieren")
                        SignInPage.Forgot -> tr("auth.forgotPassword", "Passwort vergessen")
                        SignInPage.Reset -> tr("auth.resetPassword", "Passwort zurücksetzen")
                    },
                )
            }
        }
    }
}

/**
 * A single-line text field bound directly to the given state; the password keyboard type also
 * masks the input.
 */
@Composable
private fun Field(state: MutableState<String>, label: String, type: KeyboardType = KeyboardType.Text) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = type),
        visualTransformation = if (type == KeyboardType.Password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun ClubChoiceScreen(dependencies: AppDependencies) {
    // Collected here as well, so the list, error and names refresh when loadClubs or another
    // action updates the club state.
    val club by dependencies.clubManager.state.collectAsState()
    val scope = rememberCoroutineScope()
    val newName = remember { mutableStateOf("") }
    val creating = remember { mutableStateOf(false) }
    val requested = remember { mutableStateOf<Int?>(null) }
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = lang.translate(key, fallback)
    // Loads the club list once, when this screen enters composition.
    LaunchedEffect(Unit) { dependencies.clubManager.loadClubs() }
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(tr("club.chooseClub", "Verein wählen"), style = MaterialTheme.typography.h5)
        club.error?.let { Text(it, color = MaterialTheme.colors.error) }
        // Shows the club's name once the list contains it, otherwise the bare id.
        requested.value?.let { id -> Text("${tr("club.accessRequested", "Zugriff angefragt")}: ${club.clubs.firstOrNull { it.id == id }?.name ?: id}") }
        // weight(1f) lets the list take the remaining height, so the buttons below stay on screen
        // with a long list.
        LazyColumn(Modifier.weight(1f)) {
            // Keyed by club id, so rows keep their identity when the list reloads.
            items(club.clubs, key = { it.id }) { item ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(item.name, Modifier.weight(1f))
                    TextButton(onClick = ChooseClubAction(dependencies, item)) { Text(tr("club.open", "Öffnen")) }
                    TextButton(onClick = { scope.launch { requestClubAccess(dependencies, item, requested) } }) { Text(tr("club.requestAccess", "Zugriff anfragen")) }
                }
            }
        }
        // The inline create form replaces the button until creating is reset; createClubAndClose
        // receives the name and flag states to do that.
        if (creating.value) {
            Field(newName, tr("club.clubName", "Name des Vereins"))
            Button(onClick = { scope.launch { createClubAndClose(dependencies, newName.value, newName, creating) } }) { Text(tr("club.createClub", "Verein anlegen")) }
        } else {
            TextButton(onClick = { creating.value = true }) { Text(tr("club.createNewClub", "Neuen Verein anlegen")) }
        }
        TextButton(onClick = { scope.launch { logoutAndReset(dependencies) } }) { Text(tr("auth.logout", "Abmelden")) }
    }
}

/** Which tabs a user may open; Home, Calendar and Settings are always there. */
internal fun visibleMainTabs(perms: UserClubPermissions): List<MainTab> = MainTab.entries.filter {
    // An exhaustive when over MainTab, so adding a tab forces a decision here. The result keeps
    // declaration order; a user who may read only the schedule, for example, gets Home, Calendar,
    // Settings, Schedule and FriendlyMatches in MainTab order.
    when (it) {
        MainTab.Diary -> canReadDiary(perms)
        MainTab.Members -> canReadMembers(perms)
        MainTab.Schedule, MainTab.FriendlyMatches -> canReadSchedule(perms)
        MainTab.Stats -> canReadStatistics(perms)
        MainTab.Tournaments, MainTab.OfficialParticipations -> canReadTournaments(perms)
        MainTab.Home, MainTab.Calendar, MainTab.Settings -> true
    }
}

/**
 * Composable only because the default language is read from LocalLanguageCode.
 */
@Composable
internal fun mainTabTitle(tab: MainTab, lang: String = LocalLanguageCode.current): String = when (tab) {
    MainTab.Home -> lang.translate("navigation.home", "Start")
    MainTab.Diary -> lang.translate("navigation.diary", "Tagebuch")
    MainTab.Members -> lang.translate("members.title", "Mitglieder")
    MainTab.Schedule -> lang.translate("navigation.matchSchedule", "Spielplan")
    MainTab.FriendlyMatches -> lang.translate("navigation.friendlyMatches", "Freundschaftsspiele")
    MainTab.Calendar -> lang.translate("navigation.calendar", "Kalender")
    MainTab.Stats -> lang.translate("navigation.statistics", "Statistik")
    MainTab.Tournaments -> lang.translate("navigation.clubTournaments", "Turniere")
    MainTab.OfficialParticipations -> lang.translate("officialTournaments.participations", "Turnierteilnahmen")
    MainTab.Settings -> lang.translate("navigation.settings", "Einstellungen")
}

@Composable
private fun MainTabs(dependencies: AppDependencies, clubId: Int, perms: UserClubPermissions) {
    val club by dependencies.clubManager.state.collectAsState()
    val auth by dependencies.authManager.state.collectAsState()
    val scope = rememberCoroutineScope()
    // Recomputed only when the permissions object changes.
    val tabs = remember(perms) { visibleMainTabs(perms) }
    // Keyed on clubId: switching clubs returns to Home. A permission change keeps the selection
    // even when that tab is no longer listed.
    var selected by remember(clubId) { mutableStateOf(MainTab.Home) }
    var menuOpen by remember { mutableStateOf(false) }
    val showDeleteAccountDialog = remember { mutableStateOf(false) }
    val sessionStatus = remember { mutableStateOf("") }
    val sessionLoading = remember { mutableStateOf(false) }
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = lang.translate(key, fallback)
    // Reloads the tab data whenever the club or its permissions change.
    LaunchedEffect(clubId, perms) { mainTabsInitialLoad(perms, dependencies, clubId) }
    // A restored club comes without the club list that names it.
    LaunchedEffect(clubId) { if (club.clubs.none { it.id == clubId }) dependencies.clubManager.loadClubs() }
    // Connects the socket for this club. The result of SocketDisposable is disposed when clubId
    // changes or MainTabs leaves composition, before the next connect.
    DisposableEffect(clubId) {
        dependencies.socketService.connect(clubId)
        SocketDisposable(dependencies)
    }
    // The collection runs until the keys change; restarting it on new permissions means the
    // handler always sees the current perms and club.
    LaunchedEffect(clubId, perms) {
        dependencies.socketService.events.collect { handleMainTabsEvent(it, perms, dependencies, clubId) }
    }
    Column(Modifier.fillMaxSize()) {
        // The club's name once the club list has loaded, otherwise the selected tab's title.
        TopAppBar(
            title = { Text(club.clubs.firstOrNull { it.id == clubId }?.name ?: mainTabTitle(selected)) },
            actions = {
                TextButton(onClick = { scope.launch { mainTabsRefreshLoad(perms, dependencies, clubId) } }) {
                    // Runs mainTabsRefreshLoad with the current permissions and club.
                    Text(tr("common.refresh", "Aktualisieren"), color = MaterialTheme.colors.onPrimary)
                }
                TextButton(onClick = { menuOpen = true }) { Text(tr("mobile.menu", "Menü"), color = MaterialTheme.colors.onPrimary) }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // Each menu item closes the menu first, then starts its action.
                    DropdownMenuItem(onClick = {
                        menuOpen = false
                        scope.launch { clearClubSelectionFromMenu(dependencies) }
                    }) { Text(tr("club.switchClub", "Verein wechseln")) }
                    // Loading is set before the coroutine starts; checkSessionStatus gets the
                    // three result texts plus both states and fills in the status line.
                    DropdownMenuItem(onClick = {
                        menuOpen = false
                        sessionLoading.value = true
                        scope.launch {
                            checkSessionStatus(dependencies, tr("mobile.sessionValid", "Session gültig"), tr("mobile.sessionInvalid", "Session ungültig"), tr("mobile.sessionCheckFailed", "Session-Prüfung fehlgeschlagen"), sessionStatus, sessionLoading)
                        }
                    }) { Text(tr("mobile.checkSession", "Session prüfen")) }
                    DropdownMenuItem(onClick = {
                        menuOpen = false
                        scope.launch { logoutAndReset(dependencies) }
                    }) { Text(tr("auth.logout", "Abmelden")) }
                    // Only opens the confirmation dialog; nothing is deleted until it is
                    // confirmed.
                    DropdownMenuItem(onClick = {
                        menuOpen = false
                        showDeleteAccountDialog.value = true
                    }) { Text(tr("auth.deleteAccount", "Konto löschen")) }
                }
            },
        )
        // Once a check has run, its result stays visible until a later check replaces it.
        if (sessionStatus.value.isNotEmpty()) Text(sessionStatus.value, Modifier.padding(8.dp))
        // indexOf gives -1 when the selected tab is not in the visible list, for example after a
        // permission change; coerceAtLeast(0) then highlights the first tab.
        ScrollableTabRow(selectedTabIndex = tabs.indexOf(selected).coerceAtLeast(0)) {
            tabs.forEach { tab -> Tab(selected = tab == selected, onClick = { selected = tab }, text = { Text(mainTabTitle(tab)) }) }
        }
        Box(Modifier.fillMaxSize()) {
            when (selected) {
                MainTab.Settings -> SettingsTab(dependencies, perms, auth.username.orEmpty())
                // HomeTab may select any tab directly, while the Calendar callback below ignores
                // tabs the user cannot see.
                MainTab.Home -> HomeTab(perms) { selected = it }
                MainTab.Calendar -> CalendarTab(dependencies, clubId) { if (it in tabs) selected = it }
                MainTab.Stats -> TrainingStatsTab(dependencies, clubId)
                MainTab.Diary -> DiaryTab(dependencies, clubId, perms)
                MainTab.Members -> MembersTab(dependencies, clubId, perms)
                MainTab.Schedule -> ScheduleScreen(dependencies)
                MainTab.FriendlyMatches -> ScheduleScreen(dependencies, friendlyOnly = true)
                MainTab.Tournaments -> TournamentsScreen(dependencies)
                MainTab.OfficialParticipations -> OfficialParticipationsTab(dependencies, clubId)
                else -> Text(mainTabTitle(selected), Modifier.padding(16.dp), style = MaterialTheme.typography.h6)
            }
        }
    }
    // Drawn after the column, as a dialog over the tabs; the flag is cleared by cancel, by
    // dismissal or by the delete helper, which receives it.
    if (showDeleteAccountDialog.value) DeleteAccountDialog(dependencies, showDeleteAccountDialog)
}

/**
 * Password and error live only while the dialog is shown, so reopening it starts empty.
 */
@Composable
private fun DeleteAccountDialog(dependencies: AppDependencies, showDeleteAccountDialog: MutableState<Boolean>) {
    val scope = rememberCoroutineScope()
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = lang.translate(key, fallback)
    // The confirm action passes the typed password and an error callback to the helper, so a
    // failed deletion shows its message inside the dialog.
    AlertDialog(
        onDismissRequest = { showDeleteAccountDialog.value = false },
        title = { Text(tr("auth.deleteAccount", "Konto löschen")) },
        text = {
            Column {
                Field(password, tr("auth.password", "Passwort"), KeyboardType.Password)
                error.value?.let { Text(it, color = MaterialTheme.colors.error) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                scope.launch { deleteAccountAndClearData(dependencies, password.value, showDeleteAccountDialog) { error.value = it } }
            }) { Text(tr("auth.deletePermanently", "Endgültig löschen")) }
        },
        dismissButton = { TextButton(onClick = { showDeleteAccountDialog.value = false }) { Text(tr("common.cancel", "Abbrechen")) } },
    )
}

/** One entry of the Settings tab: a title and the flow it opens (given a way back). */
private class SettingsEntry(val title: String, val open: @Composable (onBack: () -> Unit) -> Unit)

/**
 * Lists the settings entries the user may open and shows the opened one in place of the list.
 */
@Composable
private fun SettingsTab(dependencies: AppDependencies, perms: UserClubPermissions, username: String) {
    val scope = rememberCoroutineScope()
    /**
     * Holds the opened entry itself, including its composable, so the open screen stays as it was
     * while the tab recomposes.
     */
    var opened by remember { mutableStateOf<SettingsEntry?>(null) }
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = lang.translate(key, fallback)
    /**
     * Rebuilt on every recomposition; the order of the add calls is the display order. Orders, API
     * logs, language and the account links need no permission.
     */
    val entries = buildList<SettingsEntry> {
        // Each area adds its flows here.
        if (canReadMembers(perms)) add(SettingsEntry(tr("settings.trainingSetup", "Trainingsgruppen, -zeiten und -ausfälle")) { onBack -> ClubTrainingSetupScreen(dependencies, perms, onBack) })
        if (canReadMembers(perms)) add(SettingsEntry(tr("members.transferMembers", "Mitgliedstransfer")) { onBack -> MemberTransferConfigScreen(dependencies, perms, onBack) })
        if (canReadTeams(perms)) add(SettingsEntry(tr("mobile.teams", "Mannschaften")) { onBack -> TeamManagementScreen(dependencies, onBack) })
        add(SettingsEntry(tr("orders.title", "Bestellungen")) { onBack -> BillingOrdersFlowScreen(BillingOrdersSection.Orders, dependencies, onBack) })
        if (canReadMembers(perms)) add(SettingsEntry(tr("billing.title", "Abrechnung")) { onBack -> BillingOrdersFlowScreen(BillingOrdersSection.Billing, dependencies, onBack) })
        if (canReadApprovals(perms)) add(SettingsEntry(tr("mobile.pendingApprovals", "Ausstehende Freigaben")) { onBack -> ClubAdminFlowScreen(ClubAdminSettingsSection.Pending, dependencies, onBack) })
        if (canReadClubPermissions(perms)) add(SettingsEntry(tr("mobile.permissionsAdmin", "Berechtigungen")) { onBack -> ClubAdminFlowScreen(ClubAdminSettingsSection.Permissions, dependencies, onBack) })
        add(SettingsEntry(tr("mobile.apiLogs", "API-Logs")) { onBack -> ClubAdminFlowScreen(ClubAdminSettingsSection.Logs, dependencies, onBack) })
        if (canReadClubSettings(perms)) add(SettingsEntry(tr("mobile.clubSettings", "Vereinseinstellungen")) { onBack -> ClubSettingsScreen(dependencies, perms, onBack) })
        add(SettingsEntry(tr("settings.language", "Sprache")) { onBack -> PersonalHubFlowScreen(PersonalHubDestination.PersonalLanguage, dependencies, onBack) })
        add(SettingsEntry(tr("settings.myTischtennisAccount", "myTischtennis-Konto")) { onBack -> PersonalHubFlowScreen(PersonalHubDestination.MyTischtennisAccount, dependencies, onBack) })
        add(SettingsEntry(tr("settings.clickTtAccount", "click-TT-Konto")) { onBack -> PersonalHubFlowScreen(PersonalHubDestination.ClickTtAccount, dependencies, onBack) })
        add(SettingsEntry(tr("settings.clickTt", "click-TT")) { onBack -> PersonalHubFlowScreen(PersonalHubDestination.ClickTtBrowser, dependencies, onBack) })
    }
    /**
     * An opened entry replaces the whole tab and the return skips the list; its onBack clears
     * opened, which shows the list again.
     */
    opened?.let { entry ->
        entry.open { opened = null }
        return
    }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(mainTabTitle(MainTab.Settings), style = MaterialTheme.typography.h6)
        Text("${tr("settings.loggedInAs", "Angemeldet als")} $username")
        entries.forEach { entry -> TextButton(onClick = { opened = entry }) { Text(entry.title) } }
        // This button calls clearClubSelection, while the top-bar menu calls
        // clearClubSelectionFromMenu.
        TextButton(onClick = { scope.launch { clearClubSelection(dependencies) } }) { Text(tr("club.switchClub", "Verein wechseln")) }
    }
}
