/*
 * Handles an attendance button press for one member on one diary date by choosing diary manager
 * calls from the pressed and target status and whether a participant row exists, then reloading
 * the participant list.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

// Anwesenheitsknopf geklickt:
// - gleicher Status: nur als Teilnehmer anlegen.
// - noch kein Teilnehmer-Eintrag: anlegen und Status setzen.
// - sonst: nur den Status setzen.
// Danach wird die Teilnehmerliste neu geladen.
internal suspend fun setStatus(statusKey: String, targetStatus: String, dependencies: AppDependencies, entry: de.elronex.tt_tagebuch.shared.api.models.DiaryDate, member: de.elronex.tt_tagebuch.shared.api.models.Member, pRow: de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant?, participants: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant>>, participantMutating: androidx.compose.runtime.MutableState<Boolean>) {
    try {
        if (statusKey == targetStatus) {
            dependencies.diaryManager.addTrainingParticipant(entry.id, member.id)
        } else if (pRow == null) {
            // With a null pRow the member is added first and the status is set afterwards, so both
            // calls run in this fixed order.
            dependencies.diaryManager.addTrainingParticipant(entry.id, member.id)
            dependencies.diaryManager.setTrainingParticipantAttendanceStatus(
                entry.id,
                member.id,
                targetStatus,
            )
        } else {
            dependencies.diaryManager.setTrainingParticipantAttendanceStatus(
                entry.id,
                member.id,
                targetStatus,
            )
        }
        // The reload runs after every branch, but only if no earlier call threw; the finally
        // clears participantMutating even on failure, leaving participants unchanged.
        participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
    } finally { participantMutating.value = false }
}
