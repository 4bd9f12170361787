/*
 * Builds a member save body from Compose form state, sends it through the members manager, reloads
 * the club's members and reports the saved member's id through onSaved. Text fields are trimmed
 * and blank optional ones become null, while the legacy phone and email are only blanked, not
 * trimmed. A failure stores the exception message in saveError, and the saving flag is cleared on
 * every exit through finally.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberContactSetBody
import de.elronex.tt_tagebuch.shared.api.models.toSetBody

@Suppress("LongParameterList")
internal suspend fun saveMemberFromForm(
    seedMember: Member?,
    clubId: Int,
    legacyPhone: String,
    legacyEmail: String,
    contactsBody: List<MemberContactSetBody>,
    dependencies: AppDependencies,
    onSaved: (Int?) -> Unit,
    firstName: androidx.compose.runtime.MutableState<String>,
    lastName: androidx.compose.runtime.MutableState<String>,
    street: androidx.compose.runtime.MutableState<String>,
    city: androidx.compose.runtime.MutableState<String>,
    postalCode: androidx.compose.runtime.MutableState<String>,
    birthDate: androidx.compose.runtime.MutableState<String>,
    active: androidx.compose.runtime.MutableState<Boolean>,
    testMembership: androidx.compose.runtime.MutableState<Boolean>,
    picsOk: androidx.compose.runtime.MutableState<Boolean>,
    gender: androidx.compose.runtime.MutableState<String>,
    formHanded: androidx.compose.runtime.MutableState<Boolean>,
    adultRelease: androidx.compose.runtime.MutableState<Boolean>,
    adultReserve: androidx.compose.runtime.MutableState<Boolean>,
    saveError: androidx.compose.runtime.MutableState<String?>,
    saving: androidx.compose.runtime.MutableState<Boolean>,
) {
    try {
        // Editing starts from the seed member; creating starts from a blank Member with id 0 bound
        // to this club.
        val base = seedMember ?: Member(id = 0, clubId = clubId)
        val body = base.toSetBody(
            firstname = firstName.value.trim(),
            lastname = lastName.value.trim(),
            street = street.value.trim().ifBlank { null },
            city = city.value.trim().ifBlank { null },
            postalCode = postalCode.value.trim().ifBlank { null },
            birthdate = birthDate.value.trim().ifBlank { null },
            phone = legacyPhone.ifBlank { null },
            email = legacyEmail.ifBlank { null },
            active = active.value,
            testMembership = testMembership.value,
            picsInInternetAllowed = picsOk.value,
            gender = gender.value,
            memberFormHandedOver = formHanded.value,
            adultReleaseApproved = adultRelease.value,
            adultReserveApproved = adultReserve.value,
            contacts = contactsBody,
        )
        dependencies.membersManager.saveMember(clubId, body)
        // The reload must follow the save so the name lookup below can see a newly created member.
        dependencies.membersManager.loadMembers(clubId)
        // A newly created member is found by name; the highest id is the latest one.
        val targetId = seedMember?.id
            ?: dependencies.membersManager.state.value.members
                .filter {
                    // Both sides are trimmed, so a stored "Anna " matches form input " Anna"; with
                    // no match targetId is null.
                    it.firstName.trim() == firstName.value.trim() &&
                        it.lastName.trim() == lastName.value.trim()
                }.maxByOrNull { it.id }?.id
        onSaved(targetId)
    } catch (e: Throwable) {
        // Any failure, whether in saveMember or in the reload, skips onSaved; an exception without
        // a message leaves saveError null.
        saveError.value = e.message
    } finally {
        saving.value = false
    }
}
