/*
 * Runs the quick-add flow for a test member: it saves the member, reloads the club's members, then
 * looks the new member up in the refreshed manager state and adds them to the training day's
 * participants. The caller's busy and error states are shared with this function, and busy stays
 * true for the whole run.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.MemberSetBody

/**
 * Saves a new test member, adds the newest matching member to the training day's
 * participants and closes the dialog; failures are shown in [error].
 */
internal suspend fun diaryQuickAddMemberDialogCoroutine(
    dependencies: AppDependencies,
    clubId: Int,
    diaryDateId: Int,
    onParticipantsUpdated: (List<DiaryTrainingParticipant>) -> Unit,
    onDismiss: () -> Unit,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    birthDate: MutableState<String>,
    gender: MutableState<String>,
) {
    busy.value = true
    error.value = null
    try {
        val membersManager = dependencies.membersManager
        membersManager.saveMember(
            clubId,
            MemberSetBody(
                firstname = firstName.value.trim(),
                lastname = lastName.value.trim(),
                testMembership = true,
                active = true,
                birthdate = birthDate.value.trim().ifBlank { null },
                gender = gender.value,
            ),
        )
        // Reloading is needed because the lookup below reads the manager's state rather than the
        // save result, so without it the new member would not be found.
        membersManager.loadMembers(clubId)
        val created =
            dependencies.membersManager.state.value.members
                .filter {
                    // Earlier test members with the same trimmed names also match, so the highest
                    // id wins; for example, with ids 12 and 40 it picks 40.
                    it.firstName == firstName.value.trim() &&
                        it.lastName == lastName.value.trim() &&
                        it.testMembership == true
                }.maxByOrNull { it.id }
        // When nothing matches, no participant is added and no error is shown, but the dialog
        // still closes.
        if (created != null) {
            dependencies.diaryManager.addTrainingParticipant(diaryDateId, created.id)
            onParticipantsUpdated(dependencies.diaryManager.listTrainingParticipants(diaryDateId))
        }
        onDismiss()
    } catch (t: Throwable) {
        // Catching Throwable also catches coroutine cancellation, and a null message leaves the
        // error text empty.
        error.value = t.message
    } finally {
        busy.value = false
    }
}
