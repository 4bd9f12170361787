/*
 * Adds or removes one member as a training participant of a diary entry, then replaces the
 * participant list with a fresh one from the server. The busy flag is always cleared afterwards,
 * even when an exception propagates.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member

/** Adds [member] to or removes it from the diary entry, then reloads the participant list. */
internal suspend fun toggleTrainingParticipant(
    wantAdd: Boolean,
    dependencies: AppDependencies,
    entry: DiaryDate,
    member: Member,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    participantMutating: MutableState<Boolean>,
) {
    // If add, remove or the reload throws, the exception reaches the caller and participants keeps
    // its previous value.
    try {
        if (wantAdd) {
            dependencies.diaryManager.addTrainingParticipant(entry.id, member.id)
        } else {
            dependencies.diaryManager.removeTrainingParticipant(entry.id, member.id)
        }
        participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
    } finally {
        // This only resets the flag; the function never sets it to true.
        participantMutating.value = false
    }
}
