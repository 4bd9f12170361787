/*
 * Adds or removes a member as training participant of a diary date, then reloads the participant
 * list into Compose state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member

private suspend fun toggleDiaryTrainingParticipant(
    wantAdd: Boolean,
    dependencies: AppDependencies,
    entry: DiaryDate,
    member: Member,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    participantMutating: MutableState<Boolean>
) {
    try {
        if (wantAdd) {
            dependencies.diaryManager.addTrainingParticipant(entry.id, member.id)
        } else {
            dependencies.diaryManager.removeTrainingParticipant(entry.id, member.id)
        }
        // Reloaded only after the add or remove call succeeded.
        participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
    } finally {
        // Runs even when a call throws, so the busy flag never stays set; the exception still
        // propagates.
        participantMutating.value = false
    }
}
