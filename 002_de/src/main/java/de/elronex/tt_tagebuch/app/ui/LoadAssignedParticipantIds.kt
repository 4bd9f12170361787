/*
 * Fills the selection state with participant ids linked to a nested activity, clearing the busy
 * flag even when the read throws.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies

private suspend fun loadAssignedParticipantIds(
    dependencies: AppDependencies,
    clubId: Int,
    nestedId: Int,
    assigningParticipantIds: MutableState<Set<Int>>,
    assignParticipantsBusy: MutableState<Boolean>,
) {
    // There is no catch here, so errors reach the caller and the old selection stays.
    try {
        val links = dependencies.diaryManager.listMemberActivityLinks(clubId, nestedId)
        assigningParticipantIds.value = links.map { it.participantId }.toSet()
    } finally {
        assignParticipantsBusy.value = false
    }
}
