/*
 * Loads the participant ids already linked to a diary activity item into Compose state; a failure
 * leaves an empty selection plus the exception message instead.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

internal suspend fun assignParticipantsFromItem(
    dependencies: AppDependencies,
    clubId: Int,
    item: DiaryDateActivityItem,
    assigningParticipantIds: MutableState<Set<Int>>,
    assignParticipantsError: MutableState<String?>,
    assignParticipantsBusy: MutableState<Boolean>,
) {
    try {
        val links = dependencies.diaryManager.listMemberActivityLinks(clubId, item.id)
        // Duplicate links for one participant collapse into a single id.
        assigningParticipantIds.value = links.map { it.participantId }.toSet()
    } catch (t: Throwable) {
        assignParticipantsError.value = t.message
        assigningParticipantIds.value = emptySet()
    } finally {
        // The busy flag is only cleared here and never set, so the caller must raise it before
        // calling.
        assignParticipantsBusy.value = false
    }
}
