/*
 * Clears a member's group for a diary date by passing null as the group id, then reloads that
 * date's participant list.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun resetTrainingParticipantGroup(
    dependencies: AppDependencies,
    entry: DiaryDate,
    member: Member,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    participantMutating: MutableState<Boolean>
) {
    try {
        // Uses the same call as assignTrainingParticipantGroup, with null where a group id would
        // go.
        dependencies.diaryManager.setTrainingParticipantGroup(entry.id, member.id, null)
        participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
    } finally {
        // This runs in finally, so the busy flag is cleared even if the update or reload throws.
        participantMutating.value = false
    }
}
