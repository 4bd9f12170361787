/*
 * Brings the server's member activity links for one activity item in line with the participant IDs
 * currently selected in UI state, sending only the difference. A busy flag brackets the calls.
 * Errors land in the error state, and the assigning item is cleared only when every call succeeds.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/**
 * Reconciles member activity links for [assignItem] with current selection in [assigningParticipantIds].
 */
internal suspend fun diaryDetailAssignParticipants(
    dependencies: AppDependencies,
    clubId: Int,
    assignItem: DiaryDateActivityItem,
    assignParticipantsBusy: MutableState<Boolean>,
    assignParticipantsError: MutableState<String?>,
    assigningParticipantIds: MutableState<Set<Int>>,
    assigningParticipantsItem: MutableState<DiaryDateActivityItem?>,
) {
    assignParticipantsBusy.value = true
    assignParticipantsError.value = null
    try {
        val existing = dependencies.diaryManager.listMemberActivityLinks(clubId, assignItem.id)
            .map { it.participantId }
            .toSet()
        val target = assigningParticipantIds.value
        // Set differences: with existing {1,2} and target {2,3}, toAdd is {3} and toRemove is {1},
        // so unchanged IDs cause no call.
        val toAdd = target - existing
        val toRemove = existing - target
        if (toAdd.isNotEmpty()) {
            dependencies.diaryManager.addParticipantsToMemberActivity(clubId, assignItem.id, toAdd.toList())
        }
        // Removals go one request per ID, after the batched add.
        toRemove.forEach { pid ->
            dependencies.diaryManager.removeParticipantFromMemberActivity(clubId, assignItem.id, pid)
        }
        // Reached only if every call succeeded; on failure the item stays set, with the error
        // shown.
        assigningParticipantsItem.value = null
    } catch (t: Throwable) {
        assignParticipantsError.value = t.message
    } finally {
        // Runs on success and failure alike, so busy never stays true.
        assignParticipantsBusy.value = false
    }
}
