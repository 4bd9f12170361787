package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberContactSetBody
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

/**
 * MembersStackRoute.Edit: creates a member (seed null) or edits one, with its phone and e-mail
 * contacts and flags. The first primary (else first) phone and e-mail also go out as the member's
 * single phone and e-mail.
 */
@Composable
internal fun MemberFormScreen(
    dependencies: AppDependencies,
    clubId: Int,
    seedMember: Member?,
    onBack: () -> Unit,
    onSaved: (Int?) -> Unit,
) {
    BackHandler(onBack = onBack)
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    fun text(value: String?) = mutableStateOf(value.orEmpty())
    fun flag(value: Boolean?) = mutableStateOf(value == true)
    val firstName = remember { text(seedMember?.firstName) }
    val lastName = remember { text(seedMember?.lastName) }
    val street = remember { text(seedMember?.street) }
    val postalCode = remember { text(seedMember?.postalCode) }
    val city = remember { text(seedMember?.city) }
    val birthDate = remember { text(seedMember?.birthDate?.take(10)) }
    val gender = remember { mutableStateOf(seedMember?.gender ?: "unknown") }
    val active = remember { mutableStateOf(seedMember?.active ?: true) }
    val testMembership = remember { flag(seedMember?.testMembership) }
    val picsOk = remember { flag(seedMember?.picsInInternetAllowed) }
    val formHanded = remember { flag(seedMember?.memberFormHandedOver) }
    val adultRelease = remember { flag(seedMember?.adultReleaseApproved) }
    val adultReserve = remember { flag(seedMember?.adultReserveApproved) }
    val saveError = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    fun rows(type: String, legacy: String?) = mutableStateOf(
        seedMember?.contacts.orEmpty().filter { it.type == type }
            .map { MemberContactEditRow(it.value, it.isParent, it.parentName.orEmpty(), it.isPrimary) }
            .ifEmpty { listOfNotNull(legacy?.takeIf { it.isNotBlank() }?.let { MemberContactEditRow(it, isPrimary = true) }) },
    )
    val phones = remember { rows("phone", seedMember?.phone) }
    val emails = remember { rows("email", seedMember?.email) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (seedMember == null) tr("members.newMember", "Neues Mitglied") else tr("members.editMember", "Mitglied bearbeiten"),
                style = MaterialTheme.typography.h6,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = onBack) { Text(tr("common.cancel", "Abbrechen")) }
        }
        FormField(firstName, tr("members.firstName", "Vorname"))
        FormField(lastName, tr("members.lastName", "Nachname"))
        FormField(birthDate, tr("members.birthDateIso", "Geburtsdatum (JJJJ-MM-TT)"))
        FormField(street, tr("members.street", "Straße"))
        FormField(postalCode, tr("members.postalCode", "PLZ"))
        FormField(city, tr("members.city", "Ort"))
        Row {
            listOf("male" to "männlich", "female" to "weiblich", "diverse" to "divers", "unknown" to "unbekannt").forEach { (key, label) ->
                TextButton(onClick = { gender.value = key }) {
                    Text((if (gender.value == key) "✓ " else "") + tr("members.gender.$key", label))
                }
            }
        }
        FormFlag(active, tr("members.active", "Aktiv"))
        FormFlag(testMembership, tr("members.testMembership", "Probemitglied"))
        FormFlag(picsOk, tr("members.picsInInternetAllowed", "Fotos im Internet erlaubt"))
        FormFlag(formHanded, tr("members.memberFormHandedOver", "Mitgliedsformular abgegeben"))
        FormFlag(adultRelease, tr("members.adultReleaseApproved", "Einverständnis Datenweitergabe (volljährig)"))
        FormFlag(adultReserve, tr("members.adultReserveApproved", "Einverständnis Adressvorhaltung (volljährig)"))
        ContactRows(phones, tr("members.phones", "Telefon"), lang)
        ContactRows(emails, tr("members.emails", "E-Mail"), lang)
        saveError.value?.let { Text(it, color = MaterialTheme.colors.error) }
        Button(
            onClick = {
                saving.value = true
                saveError.value = null
                fun legacy(list: List<MemberContactEditRow>) =
                    (list.firstOrNull { it.isPrimary && it.value.isNotBlank() } ?: list.firstOrNull { it.value.isNotBlank() })?.value?.trim().orEmpty()
                fun body(type: String, list: List<MemberContactEditRow>) = list.filter { it.value.isNotBlank() }.map {
                    MemberContactSetBody(type, it.value.trim(), it.isParent, it.parentName.trim().ifBlank { null }, it.isPrimary)
                }
                scope.launch {
                    saveMemberFromForm(
                        seedMember, clubId, legacy(phones.value), legacy(emails.value),
                        body("phone", phones.value) + body("email", emails.value),
                        dependencies, onSaved, firstName, lastName, street, city, postalCode, birthDate, active,
                        testMembership, picsOk, gender, formHanded, adultRelease, adultReserve, saveError, saving,
                    )
                }
            },
            enabled = !saving.value,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(tr("common.save", "Speichern")) }
    }
}

@Composable
private fun FormField(state: MutableState<String>, label: String) {
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun FormFlag(state: MutableState<Boolean>, label: String) = CheckboxRow(state.value, label) { state.value = it }

/** A checkbox with its label; a tap on either toggles it. */
@Composable
internal fun CheckboxRow(checked: Boolean, label: String, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    Row(Modifier.toggleable(checked, enabled = enabled, role = Role.Checkbox, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = null, enabled = enabled)
        Text(label)
    }
}

/** One kind of contact (phones or e-mails): value, parent flag and name, primary flag; add and remove. */
@Composable
private fun ContactRows(rows: MutableState<List<MemberContactEditRow>>, title: String, lang: String) {
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    Text(title, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
    rows.value.forEachIndexed { index, row ->
        fun change(new: MemberContactEditRow) {
            rows.value = rows.value.toMutableList().also { it[index] = new }
        }
        OutlinedTextField(value = row.value, onValueChange = { change(row.copy(value = it)) }, label = { Text(title) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(verticalAlignment = Alignment.CenterVertically) {
            CheckboxRow(row.isPrimary, tr("members.contactPrimary", "Haupt")) { change(row.copy(isPrimary = it)) }
            CheckboxRow(row.isParent, tr("members.contactParent", "Eltern")) { change(row.copy(isParent = it)) }
            TextButton(onClick = { rows.value = rows.value.filterIndexed { i, _ -> i != index } }) { Text(tr("common.delete", "Löschen")) }
        }
        if (row.isParent) {
            OutlinedTextField(
                value = row.parentName,
                onValueChange = { change(row.copy(parentName = it)) },
                label = { Text(tr("members.parentName", "Name Elternteil")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    TextButton(onClick = { rows.value = rows.value + MemberContactEditRow("") }) { Text("+ $title") }
}
