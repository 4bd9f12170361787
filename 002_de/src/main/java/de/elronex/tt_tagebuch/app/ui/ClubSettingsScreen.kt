/*
 * Shows and edits one club's settings as a form of text fields, a switch and five required-data
 * checkboxes, each backed by remembered state. When the screen opens or the current club changes,
 * the club detail is fetched once and copied into that state. After that, edits change only the
 * local state until Save launches saveClubSettings with every holder. Without the write
 * permission, every control is disabled and Save is hidden. A load error shows under the header,
 * and the saved hint shows at the bottom.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Club
import de.elronex.tt_tagebuch.shared.api.models.MemberDataQualityRequirements
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteClubSettings
import kotlinx.coroutines.launch

/** All five flags are always present in the typed class, so the requirements go out as they are. */
internal fun MemberDataQualityRequirements.normalizeQuality(): MemberDataQualityRequirements = this

/**
 * ClubStammdatenSection.ClubSettings (ClubSettingsWebTab.Settings): the chosen club's master data,
 * loaded with ClubManager.fetchClubDetail and saved with saveClubSettings; read-only without the
 * settings write permission.
 */
@Composable
internal fun ClubSettingsScreen(dependencies: AppDependencies, perms: UserClubPermissions, onBack: () -> Unit) {
    // System back calls onBack, the same as the Back button in the header.
    BackHandler(onBack = onBack)
    // With no club chosen, the screen renders nothing. collectAsState makes it recompose when the
    // chosen club changes.
    val clubId = dependencies.clubManager.state.collectAsState().value.currentClubId ?: return
    // A single permission check decides both whether each control is enabled and whether Save
    // exists.
    val canWrite = perms.canWriteClubSettings()
    val lang = LocalLanguageCode.current
    val scope = rememberCoroutineScope()
    // Null until the detail arrives or if loading fails; here only its name is read, for the
    // title.
    val club = remember { mutableStateOf<Club?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    val savedHint = remember { mutableStateOf(false) }
    // The form fields hold empty strings instead of null, so a text field always gets a value;
    // loaded nulls become empty strings through orEmpty.
    val greeting = remember { mutableStateOf("") }
    val associationNumber = remember { mutableStateOf("") }
    val countryCode = remember { mutableStateOf("") }
    val stateCode = remember { mutableStateOf("") }
    val myTtNickname = remember { mutableStateOf("") }
    val autoFetch = remember { mutableStateOf(false) }
    val quality = remember { mutableStateOf(MemberDataQualityRequirements()) }
    // Keyed on clubId: switching clubs reloads and overwrites every field, which drops unsaved
    // edits. A failure leaves the fields unchanged and only sets loadError.
    LaunchedEffect(clubId) {
        runCatching { dependencies.clubManager.fetchClubDetail(clubId) }
            .onSuccess { c ->
                club.value = c
                greeting.value = c.greetingText.orEmpty()
                associationNumber.value = c.associationMemberNumber.orEmpty()
                countryCode.value = c.countryCode.orEmpty()
                stateCode.value = c.stateCode.orEmpty()
                myTtNickname.value = c.myTischtennisFedNickname.orEmpty()
                // Only an explicit true turns the switch on; null counts as off.
                autoFetch.value = c.autoFetchRankings == true
                // A club without stored requirements starts from a default instance, so the
                // checkboxes always have an object to copy.
                quality.value = c.memberDataQualityRequirements ?: MemberDataQualityRequirements()
            }
            .onFailure { loadError.value = it.message }
    }
    // The whole form, header included, scrolls as one column with 6 dp between rows.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Falls back to the translated screen title until the club has loaded, and also keeps
            // that title if loading failed.
            Text(club.value?.name ?: lang.translate("mobile.clubSettings", "Vereinseinstellungen"), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
            TextButton(onClick = onBack) { Text(lang.translate("common.back", "Zurück")) }
        }
        loadError.value?.let { Text(it, color = MaterialTheme.colors.error) }
        SettingsField(greeting, lang.translate("club.greetingText", "Begrüßungstext"), canWrite, singleLine = false)
        SettingsField(associationNumber, lang.translate("club.associationMemberNumber", "Vereinsnummer (Verband)"), canWrite)
        SettingsField(countryCode, lang.translate("club.countryCode", "Land"), canWrite)
        SettingsField(stateCode, lang.translate("club.stateCode", "Bundesland"), canWrite)
        SettingsField(myTtNickname, lang.translate("club.myTischtennisFedNickname", "myTischtennis-Verbandskürzel"), canWrite)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = autoFetch.value, onCheckedChange = { autoFetch.value = it }, enabled = canWrite)
            Text(lang.translate("club.autoFetchRankings", "Ranglisten automatisch abrufen"))
        }
        Text(lang.translate("club.memberDataQuality", "Pflichtangaben für Mitglieder"), style = MaterialTheme.typography.subtitle2)
        // q is this composition's snapshot. Each lambda copies it with one flag changed, so a tap
        // replaces the whole requirements object and keeps the other four flags. For example, if q
        // has requireCity true, tapping the phone box stores q.copy(requirePhone = true) with
        // requireCity still true.
        val q = quality.value
        listOf(
            Triple(lang.translate("club.requireStreet", "Straße"), q.requireStreet) { v: Boolean -> q.copy(requireStreet = v) },
            Triple(lang.translate("club.requirePostalCode", "PLZ"), q.requirePostalCode) { v: Boolean -> q.copy(requirePostalCode = v) },
            Triple(lang.translate("club.requireCity", "Ort"), q.requireCity) { v: Boolean -> q.copy(requireCity = v) },
            Triple(lang.translate("club.requirePhone", "Telefon"), q.requirePhone) { v: Boolean -> q.copy(requirePhone = v) },
            Triple(lang.translate("club.requireEmail", "E-Mail"), q.requireEmail) { v: Boolean -> q.copy(requireEmail = v) },
        ).forEach { (label, checked, change) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox writes the new object straight into quality; nothing goes to the
                // backend until Save.
                Checkbox(checked = checked, onCheckedChange = { quality.value = change(it) }, enabled = canWrite)
                Text(label)
            }
        }
        // Save exists only for writers; readers see the same values with every control disabled.
        if (canWrite) {
            // Disabled while saving is true, and its label becomes an ellipsis in the meantime.
            // Nothing in this composable writes saving; the holder is handed to saveClubSettings.
            Button(
                onClick = {
                    scope.launch {
                        // Every field is passed as a holder rather than a value, so the save reads
                        // the values current when the coroutine runs, together with the club,
                        // loadError and savedHint holders.
                        saveClubSettings(saving, savedHint, dependencies, clubId, greeting, associationNumber, countryCode, stateCode, myTtNickname, autoFetch, quality, club, loadError)
                    }
                },
                enabled = !saving.value,
            ) { Text(if (saving.value) "…" else lang.translate("common.save", "Speichern")) }
        }
        // This screen never resets savedHint itself, so once set, the hint stays as long as the
        // holder stays true.
        if (savedHint.value) Text(lang.translate("mobile.saved", "Gespeichert."), color = MaterialTheme.colors.primary)
    }
}

/**
 * Text field bound directly to a String state, written on every keystroke; a disabled field still
 * shows the loaded value. singleLine defaults to true, and only the greeting field passes false.
 */
@Composable
private fun SettingsField(state: MutableState<String>, label: String, enabled: Boolean, singleLine: Boolean = true) {
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, enabled = enabled, singleLine = singleLine, modifier = Modifier.fillMaxWidth())
}
