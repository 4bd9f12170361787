/*
 * Assigns a member to a plan group for one diary date, then reloads that date's participants so
 * the shown list reflects what the diary manager now reports.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun assignTrainingParticipantGroup(
    dependencies: AppDependencies,
    entry: DiaryDate,
    member: Member,
    group: DiaryPlanGroup,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    participantMutating: MutableState<Boolean>
) {
    try {
        dependencies.diaryManager.setTrainingParticipantGroup(entry.id, member.id, group.id)
        participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
    } finally {
        // This runs even if setting or reloading throws, so the busy flag always drops. The
        // exception still propagates, and participants keep their previous value.
        participantMutating.value = false
    }
}
